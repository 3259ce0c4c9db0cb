/*
 * Constants for querying the system SMS content provider: the URI for all messages, the inbox URI,
 * and the column names for row id, sender address, body and timestamp.
 */
package com.valrotec.sms;

import android.net.Uri;

/**
 * 系统短信库的地址与字段
 */
public class SMS {
	public static final Uri CONTENT_URI = Uri.parse("content://sms");
	/** 收件箱 */
	public static final Uri INBOX_URI = Uri.parse("content://sms/inbox");

	public static final String _ID = "_id";
	public static final String ADDRESS = "address";
	public static final String BODY = "body";
	public static final String DATE = "date";
}
