/*
 * Stand-in for xUtils 2's HttpHandler (see com.lidroid.xutils.HttpUtils): runs one request and
 * hands its outcome to the callback on the main thread: onSuccessBack then onSuccess with the same
 * ResponseInfo (reply read as UTF-8), or onFailure, or onCancelled; then onFinish.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpHandler<T> implements Runnable {

	private final DefaultHttpClient client;
	private final HttpPost request;
	private final RequestCallBack<T> callBack;
	private volatile boolean cancelled;

	public HttpHandler(DefaultHttpClient client, HttpPost request, RequestCallBack<T> callBack) {
		this.client = client;
		this.request = request;
		this.callBack = callBack;
	}

	public void cancel() {
		cancelled = true;
		request.abort();
	}

	@SuppressWarnings("unchecked")
	public void run() {
		String body = null;
		HttpException error = null;
		try {
			HttpResponse response = client.execute(request);
			String text = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() == 200) {
				body = text;
			} else {
				error = new HttpException(response.getStatusLine().toString(), null);
			}
		} catch (Exception e) {
			error = new HttpException(e.toString(), e);
		} finally {
			client.getConnectionManager().shutdown();
		}
		final ResponseInfo<T> info = new ResponseInfo<T>((T) body);
		final HttpException failure = error;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (cancelled) {
					callBack.onCancelled();
				} else if (failure != null) {
					callBack.onFailure(failure, failure.getMessage());
				} else {
					callBack.onSuccessBack(info);
					callBack.onSuccess(info);
				}
				callBack.onFinish();
			}
		});
	}
}
