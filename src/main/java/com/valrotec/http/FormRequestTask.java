/*
 * Runs one HTTP request off the UI thread and hands the response string, tagged with the caller's
 * requestId, to a RequestTaskInterface callback. POST requests go through HttpOperation with a
 * parameter map that the constructor fills with device and app fields from Common. GET requests go
 * through HttpEngine. An empty POST response flips the shared Common.iUseIpOrHost setting, retries
 * once and saves the setting, so later requests keep the flipped mode.
 */
package com.valrotec.http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.valrotec.Common;

import java.util.Map;

public class FormRequestTask extends AsyncTask<String, Integer, String> {

	private RequestTaskInterface callback;

	private String method = null;
	private String url = null; // 请求地址
	private Map params = null;
	private String extraParams = null;
	private String apnType = "";
	private int requestId;
	private Context context = null;
	private String act = null;

	public FormRequestTask(RequestTaskInterface callback, String url, Map params, String method, Context context,
			int requestId, String act) {
		// The network type is read once here and used twice: as the "apn" entry and as a separate
		// postRequest argument.
		apnType = NetWorkUtil.getAPNType(context);

		// These puts change the caller's own map and overwrite any entries it already had under
		// the same keys.
		params.put("apn", apnType);
		params.put("act", act);
		params.put("apiurl", Common.iServiceUrlNormalPRO);
		params.put("version", "2");
		params.put("cert", Common.iCertification.replace("\n", ""));
		params.put("multiAgent", Common.iMultiAgent);
		params.put("platform", "android");
		params.put("versionCode", Common.iVersionCode + "");

		this.act = act;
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
		if (method.equals("POST")) {
			HttpOperation httpOperation = new HttpOperation();
			retStr = httpOperation.postRequest(url, params, context, act, apnType);
			if (TextUtils.isEmpty(retStr)) {
				// retry once with the other addressing mode (IP vs host)
				if (Common.iUseIpOrHost.equals("0")) {
					Common.iUseIpOrHost = "1";
				} else if (Common.iUseIpOrHost.equals("1")) {
					Common.iUseIpOrHost = "0";
				}
				retStr = httpOperation.postRequest(url, params, context, act, apnType);
				// The toggled mode is saved whether or not the retry returned anything.
				Common.saveUserInfo(context);
			}
		} else if (method.equals("GET")) {
			// GET sends the extraParams field, not the params map.
			HttpEngine httpEngine = new HttpEngine(method, url, extraParams);
			retStr = httpEngine.requestGet();
		}
		return retStr;
	}

	@Override
	protected void onPostExecute(String result) {
		callback.postExecute(result, requestId);
	}

}
