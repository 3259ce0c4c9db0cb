/*
 * Wraps an xUtils RequestCallBack and forwards each callback to it, doing nothing when the wrapped
 * callback is null. Before a success result reaches the delegate through onSuccessBack, its JSON
 * text is rewritten: the "return" key becomes "response_code", and false values become null.
 */
package com.valrotec.http;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class RequestCallBackProxy extends RequestCallBack<String> {

	private RequestCallBack<String> delegate = null;

	public RequestCallBackProxy(RequestCallBack<String> callback) {
		this.delegate = callback;
	}

	@Override
	public void onStart() {
		if (null != this.delegate) {
			this.delegate.onStart();
		}
	}

	@Override
	public void onLoading(long total, long current,
			boolean isUploading) {
		if (null != this.delegate)
			delegate.onLoading(total, current, isUploading);
	}

	@Override
	public void onSuccessBack(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		// A null or empty result passes through unchanged.
		if (result != null && result.length() > 0) {
			// The replacement is plain text, so {"return":1,"ok":false} becomes
			// {"response_code":1,"ok":null}. Only false written right after a colon, with no
			// space, is matched, and matching text inside string values is rewritten too.
			if (result.contains("\"return\":")) {
				result = result.replace("\"return\":", "\"response_code\":");
			}
			if (result.contains("\"user_login_status\":0")) {
			}
			if (result.contains("\":false")) {
				result = result.replace("\":false", "\":null");
			}

		}
		responseInfo.result = result;
		if (null != this.delegate) {
			this.delegate.onSuccessBack(responseInfo);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// An exception thrown by the delegate's onSuccess is caught here and not rethrown.
		try {
			if (null != this.delegate)
				delegate.onSuccess(responseInfo);
		} catch (Exception e) {
			e.getCause();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (error == null)
			TextUtils.isEmpty(msg);
		else
			error.getCause();
		if (null != this.delegate) {
			this.delegate.onFailure(error, msg);
		}
	}

	@Override
	public void onFinish() {
		if (null != this.delegate)
			delegate.onFinish();
	}

	@Override
	public void cancelRequest() {
		if (null != this.delegate)
			delegate.cancelRequest();
	}

	@Override
	public HttpHandler<String> getHttpHandler() {
		// With no delegate, the base-class handler is returned; setHttpHandler never stores into
		// it, because that call only forwards.
		return (null == this.delegate) ? super.getHttpHandler() : this.delegate
				.getHttpHandler();
	}

	@Override
	public void onCancelled() {
		if (null != this.delegate)
			delegate.onCancelled();
	}

	@Override
	public void setHttpHandler(HttpHandler<String> httpHandler) {
		if (null != this.delegate)
			delegate.setHttpHandler(httpHandler);
	}
}
