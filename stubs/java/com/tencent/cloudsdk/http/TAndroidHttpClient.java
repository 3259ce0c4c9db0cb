/*
 * Stand-in for the Tencent cloud SDK's TAndroidHttpClient, which no registry serves: only the
 * members the app calls, handing every request on to httpclient's DefaultHttpClient.
 */
package com.tencent.cloudsdk.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

public class TAndroidHttpClient {

	private final DefaultHttpClient client = new DefaultHttpClient();

	public static TAndroidHttpClient newInstance(String userAgent) {
		TAndroidHttpClient httpClient = new TAndroidHttpClient();
		httpClient.client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
		return httpClient;
	}

	public HttpClient getHttpClient() {
		return client;
	}

	public void close() {
		client.getConnectionManager().shutdown();
	}
}
