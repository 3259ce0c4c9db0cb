/*
 * Watches the SMS store and, on each change, queries the inbox for the newest message whose
 * address ends with phone, whose body contains body and whose date is later than since. A match
 * goes to the handler as what 0 carrying a MessageItem of its id. The handler also delivers the
 * observer's own change callbacks.
 */
package com.valrotec.sms;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

/**
 * 监听短信库：收件箱里来了号码为phone、内容含body的新短信时，把它作为MessageItem交给handler
 */
public class SMSObserver extends ContentObserver {
	private ContentResolver resolver;
	private Handler handler;
	private String phone;
	private String body;
	/** 只看这个时间之后收到的短信 */
	private long since = System.currentTimeMillis();

	public SMSObserver(ContentResolver resolver, Handler handler, String phone, String body) {
		super(handler);
		this.resolver = resolver;
		this.handler = handler;
		this.phone = phone;
		this.body = body;
	}

	@Override
	public void onChange(boolean selfChange) {
		Cursor cursor = resolver.query(SMS.INBOX_URI,
				new String[] { SMS._ID, SMS.DATE },
				SMS.ADDRESS + " LIKE ? AND " + SMS.BODY + " LIKE ? AND " + SMS.DATE + " > ?",
				new String[] { "%" + phone, "%" + body + "%", String.valueOf(since) },
				SMS.DATE + " DESC");
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				// Moving since up to the newest match's date keeps the next change from posting
				// the same message again; only the newest match is posted, so older matches found
				// in the same query are passed over.
				since = cursor.getLong(1);
				handler.obtainMessage(0, new MessageItem(cursor.getLong(0))).sendToTarget();
			}
		} finally {
			cursor.close();
		}
	}
}
