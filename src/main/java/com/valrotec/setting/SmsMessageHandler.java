/*
 * Handler for FindPasswordActivity that reacts to a message carrying a MessageItem. It fills the
 * code field with the activity's own verificationCode, marks SMS verification as done, and
 * resubmits password recovery. Exceptions from those steps are printed and dropped.
 */
package com.valrotec.setting;

import android.content.ContentUris;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valrotec.sms.MessageItem;
import com.valrotec.sms.SMS;

final class SmsMessageHandler extends Handler {
	private final FindPasswordActivity activity;
	private Context context;

	public SmsMessageHandler(FindPasswordActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void handleMessage(Message message) {
		// The cast runs outside the try block, so a non-MessageItem obj throws here. A null obj
		// fails at getId on the next line, which is also outside the try.
		MessageItem info = (MessageItem) message.obj;
		ContentUris.withAppendedId(SMS.CONTENT_URI, info.getId());
		try {
			activity.codeEdit.setText(activity.verificationCode);
			activity.markSmsVerified();
			activity.submitFindPassword();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
