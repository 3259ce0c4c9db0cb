/*
 * Stand-in for xUtils 2's RequestParams (see com.lidroid.xutils.HttpUtils): the form's text and
 * file parts, sent as multipart/form-data in UTF-8 (httpmime). A file part carries the file as it
 * stands when it is added, so lines appended while it is sent can't outgrow the declared length.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class RequestParams {

	private final MultipartEntityBuilder builder = MultipartEntityBuilder.create();

	public void addBodyParameter(String name, String value) {
		builder.addTextBody(name, value, ContentType.create("text/plain", "UTF-8"));
	}

	public void addBodyParameter(String name, File file) {
		try {
			builder.addBinaryBody(name, Files.readAllBytes(file.toPath()), ContentType.DEFAULT_BINARY, file.getName());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public HttpEntity getEntity() {
		return builder.build();
	}
}
