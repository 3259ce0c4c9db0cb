/*
 * Single callback that receives the FDItemModel of the row just bound.
 */
package com.briveto.net.fastdevelop.listener;

import com.briveto.net.fastdevelop.bean.FDItemModel;

/**
 * FDAdapter绑定完一行数据后的回调
 */
public interface FDOnItemRenderListener {
	void onItemRender(FDItemModel itemModel);
}
