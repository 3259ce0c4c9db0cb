/*
 * Stand-in for xUtils 2's ResponseInfo (see com.lidroid.xutils.HttpUtils): the reply text, which a
 * callback may rewrite before the next one reads it.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
