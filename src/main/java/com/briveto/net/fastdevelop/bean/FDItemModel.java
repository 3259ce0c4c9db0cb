/*
 * Bundles one list row's data map, inflated view and position so that rendering code can reach
 * them together.
 */
package com.briveto.net.fastdevelop.bean;

import android.view.View;

import java.util.HashMap;

/**
 * 自定义ListView的item的Model
 * 
 * @ClassName: FDItemModel
 */
public class FDItemModel {
	/** 一行item */
	public HashMap<String, Object> map;
	/** item */
	public View itemView;
	/** 当前item的position */
	public int position;

	/**
	 * 得到对应id的view
	 */
	@SuppressWarnings("unchecked")
	public <T> T getChildView(int id) {
		// The cast is unchecked, so a mismatched T throws ClassCastException where the result is
		// used.
		return (T) itemView.findViewById(id);
	}
	
}
