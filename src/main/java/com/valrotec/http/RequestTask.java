/*
 * Sends a request whose parameters are already one string through HttpEngine on a background
 * thread. For POST it logs the parameters, URL and response. It delivers the result with requestId
 * to the callback on the UI thread.
 */
package com.valrotec.http;

import android.content.Context;
import android.os.AsyncTask;

import com.valrotec.utils.LogUtil;

public class RequestTask extends AsyncTask<String, Integer, String> {

	private RequestTaskInterface callback;

	private String method = null;
	private String url = null; // 请求地址
	private String params = null;
	private int requestId;
	private Context context = null;

	public RequestTask(RequestTaskInterface callback, String url,
			String params, String method, Context context, int requestId) {
		this.context = context;
		this.url = url;
		this.callback = callback;
		this.method = method;
		this.params = params;
		this.requestId = requestId;
	}

	@Override
	protected String doInBackground(String... param) {
		String retStr = "";
		// Any method other than "POST" or "GET" returns an empty string to the callback.
		if (method.equals("POST")) {
			LogUtil.w(" Param :" + params + "  URL :" + url);
			HttpEngine httpEngine = new HttpEngine(method, url, params);
			retStr = httpEngine.requestPost();
			LogUtil.w(" return :" + retStr);
		} else if (method.equals("GET")) {
			HttpEngine httpEngine = new HttpEngine(method, url, params);
			retStr = httpEngine.requestGet();
		}
		return retStr;
	}

	@Override
	protected void onPostExecute(String result) {
		callback.postExecute(result, requestId);
	}

}
