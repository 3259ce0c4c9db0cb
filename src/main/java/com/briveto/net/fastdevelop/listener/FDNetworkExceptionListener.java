/*
 * Four no-argument callbacks, one for each failure kind, so each can be handled separately.
 */
package com.briveto.net.fastdevelop.listener;

/**
 * 网络连接出错的回调（连接超时，网络异常，没有取到数据，网络不可用）
 */
public interface FDNetworkExceptionListener {
	void networkException();

	void resultIsNull();

	void connectionTimeOut();

	void networkDisable();
}
