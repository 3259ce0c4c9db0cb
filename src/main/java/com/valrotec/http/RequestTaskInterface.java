package com.valrotec.http;

/**
 * Receives a request's reply text (null or "" when the request failed) on the UI thread, with the
 * id the caller gave the request.
 */
public interface RequestTaskInterface {

	void postExecute(String result, int requestId);

}
