/*
 * Posts a parameter list to a path under the app API address on a background thread, using the
 * Tencent cloud SDK HTTP client. The response string and requestId then go to the callback on the
 * UI thread.
 */
package com.valrotec.http;

import android.content.Context;
import android.os.AsyncTask;

import com.valrotec.Common;
import com.tencent.cloudsdk.http.TAndroidHttpClient;
import com.tencent.cloudsdk.tsocket.GlobalContext;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;

public class QcloudRequstTask extends AsyncTask<String, Integer, String> {

	private RequestTaskInterface callback;

	private String path;

	private List<NameValuePair> params;

	private int requestId;

	/**
	 * This is read once when the task is created, so later changes to Common.iAppApiUrl do not
	 * affect a task that already exists.
	 */
	private String serverUrl = Common.iAppApiUrl;

	public QcloudRequstTask(RequestTaskInterface callback, Context context,
			String path, List<NameValuePair> params, int requestId) {
		GlobalContext.setContext(context);
		this.path = path;
		this.params = params;
		this.requestId = requestId;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(String... param) {
		String respString;
		// A new client is created for each execution and closed after the post.
		TAndroidHttpClient httpClient = TAndroidHttpClient.newInstance("");
		HttpClient client = httpClient.getHttpClient();
		QcloudHttpOperation qcloudHttpOperation = new QcloudHttpOperation();
		respString = qcloudHttpOperation.postWithHttpClient(serverUrl, client,
				path, params);
		httpClient.close();
		return respString;
	}

	@Override
	protected void onPostExecute(String result) {
		callback.postExecute(result, requestId);
	}

}
