package com.valrotec.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs params as the raw request body (the callers send XML), or GETs url with params as its
 * query, and returns the reply text read as UTF-8; null when the request fails or the status is
 * not 200.
 */
public class HttpEngine {

	private String url = null;
	private String params = null;

	public HttpEngine(String method, String url, String params) {
		this.url = url;
		this.params = params;
	}

	public String requestPost() {
		return request("POST", url);
	}

	public String requestGet() {
		return request("GET", params == null ? url : url + "?" + params);
	}

	private String request(String method, String address) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod(method);
			if (method.equals("POST") && params != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(params.getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream outStream = new ByteArrayOutputStream(1024);
			byte[] data = new byte[1024];
			int count = -1;
			while ((count = in.read(data)) != -1)
				outStream.write(data, 0, count);
			in.close();
			return new String(outStream.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

}
