/*
 * Holds only the row id of one received SMS, fixed at construction.
 */
package com.valrotec.sms;

/**
 * 收到的一条短信
 */
public class MessageItem {
	private long id;

	public MessageItem(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}
}
