/*
 * Stand-in for xUtils 2's RequestParams (see com.lidroid.xutils.HttpUtils): the form's text and
 * file parts, sent as multipart/form-data in UTF-8 (httpmime).
 */
package com.lidroid.xutils.http;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class RequestParams {

	private final MultipartEntityBuilder builder = MultipartEntityBuilder.create();

	public void addBodyParameter(String name, String value) {
		builder.addTextBody(name, value, ContentType.create("text/plain", "UTF-8"));
	}

	public void addBodyParameter(String name, File file) {
		builder.addBinaryBody(name, file);
	}

	public HttpEntity getEntity() {
		return builder.build();
	}
}
