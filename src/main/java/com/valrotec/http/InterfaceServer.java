/*
 * Sends requests through xUtils HttpUtils from a single shared instance. The instance lives in a
 * holder class that is initialised on the first getInstance call, so class-loading rules create it
 * exactly once without locking. Calls go through requestInterface, which can wrap the caller's
 * callback in RequestCallBackProxy before sending.
 */
package com.valrotec.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class InterfaceServer {

	private static class InterfaceServerHolder {
		private static InterfaceServer interfaceServer = new InterfaceServer();
	}

	private InterfaceServer() {

	}

	public static InterfaceServer getInstance() {
		return InterfaceServerHolder.interfaceServer;
	}

	/**
	 * 默认使用post发送请求
	 * 默认走服务器拦截
	 * 使用默认的httpclient
	 * @param params
	 * @param callBack
	 * @param url
	 * @return
	 */
	public HttpHandler<String> requestInterface(RequestParams params, RequestCallBack<String> callBack,String url) {
		
		
		// Short form: POST, a fresh HttpUtils, and a wrapped callback.
		return requestInterface(HttpMethod.POST, params, null, true, callBack,url);
	}
	
	
	/**
	 * 
	 * @param method 请求方式
	 * @param params 请求参数
	 * @param callBack 用户自己的回调
	 * @param isProxy 是否使用RequestCallBackProxy包装回调
	 * @param httpUtils 额外的HttpUtils对象，为空时新建
	 * @param url 请求地址
	 * @return
	 */
	public HttpHandler<String> requestInterface(HttpMethod method,
			RequestParams params, HttpUtils httpUtils,boolean isProxy,
			RequestCallBack<String> callBack,String url) {
		HttpHandler<String> httpHandler = null;
		// With null params nothing is sent and null is returned, so callers must check the handler
		// before using it.
		if (params != null) {
			RequestCallBack<String> callbacklisten = null;
			if(isProxy){
				// When isProxy is true, the caller's callback is reached only through the wrapper.
				callbacklisten = new RequestCallBackProxy(callBack);
			}else{
				callbacklisten = callBack;
			}
			if (httpUtils != null) {
				httpHandler = httpUtils.send(method,url,params, callbacklisten);
			}else{
				// When no HttpUtils is given, a new one with a 30000 ms timeout is built for each
				// call.
				HttpUtils defaultHttpUtils = new HttpUtils(30000);
				httpHandler = defaultHttpUtils.send(method,url,params, callbacklisten);
			}
		}
		return httpHandler;
	}

}
