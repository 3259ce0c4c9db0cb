/*
 * Same signature as AdapterView.OnItemClickListener.onItemClick, declared as its own interface.
 */
package com.briveto.net.fastdevelop.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * FDListView中数据行（不含footView）的点击监听
 */
public interface FDOnItemClickListener {
	void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
