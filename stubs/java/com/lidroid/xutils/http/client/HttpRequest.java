/*
 * Stand-in for xUtils 2's HttpRequest (see com.lidroid.xutils.HttpUtils): only its method names,
 * of which the app uses POST.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
