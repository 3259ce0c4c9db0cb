/*
 * Stand-in for the RequestCallBack of the app's xUtils 2 (see com.lidroid.xutils.HttpUtils), with
 * the members the app overrides; HttpHandler calls them in order.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	private HttpHandler<T> httpHandler;

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public void onSuccessBack(ResponseInfo<T> responseInfo) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);

	public void onCancelled() {
	}

	public void onFinish() {
	}

	public void cancelRequest() {
		if (httpHandler != null) {
			httpHandler.cancel();
		}
	}

	public HttpHandler<T> getHttpHandler() {
		return httpHandler;
	}

	public void setHttpHandler(HttpHandler<T> httpHandler) {
		this.httpHandler = httpHandler;
	}
}
