/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members the app
 * calls. send() really posts the RequestParams as a multipart form through httpclient 4.5 on a
 * background thread and calls the RequestCallBack back on the main thread.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtils {

	private final int connTimeout;

	public HttpUtils() {
		this(15000);
	}

	public HttpUtils(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	/** HttpMethod has only POST, the one method the app sends. */
	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		DefaultHttpClient client = new DefaultHttpClient();
		client.getParams().setParameter("http.connection.timeout", connTimeout);
		client.getParams().setParameter("http.socket.timeout", connTimeout);
		HttpPost post = new HttpPost(url);
		post.setEntity(params.getEntity());
		HttpHandler<T> handler = new HttpHandler<T>(client, post, callBack);
		callBack.setHttpHandler(handler);
		callBack.onStart();
		new Thread(handler).start();
		return handler;
	}
}
