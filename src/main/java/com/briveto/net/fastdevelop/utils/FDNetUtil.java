/*
 * Holds one HttpURLConnection that subclasses fill in, and lets callers drop it.
 */
package com.briveto.net.fastdevelop.utils;

import java.net.HttpURLConnection;

/**
 * 网络请求工具类，FDActivity在onDestroy()中关闭它的连接
 */
public class FDNetUtil {
	/** 当前的连接 */
	protected HttpURLConnection connection;

	/** 关闭当前的连接 */
	public void closeConnection() {
		if (connection != null) {
			connection.disconnect();
			// Cleared so a second call does nothing and a later request can store a fresh
			// connection.
			connection = null;
		}
	}
}
