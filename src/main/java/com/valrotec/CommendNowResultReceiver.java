package com.valrotec;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

/**
 * Broadcast result handler. RESULT_OK shows a success toast, and any other result code takes one
 * of the two fallbacks below.
 */
final class CommendNowResultReceiver extends BroadcastReceiver
{
	final CommendNowActivity activity;
	
	/**
	 * construct
	 * @param activity - the CommendNowActivity instance
	 */
	CommendNowResultReceiver(CommendNowActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		Log.i(CommendNowActivity.logTag, "getResultCode = " + getResultCode());
		switch(getResultCode())
		{
			case Activity.RESULT_OK:
			{
				String str = activity.getString(R.string.now_dialog_alert_content_success);
				Toast.makeText(activity, str, 3000).show();
			}
			break;
			default:
			{
				// When smsPending is 1, number and text are re-read from the fields, with
				// R.string.sms_content as the default text, and the SMS app opens with them. Otherwise
				// the SMS is sent again.
				if( activity.smsPending == 1 )
				{
					activity.phoneNumber = activity.phoneEditText.getText().toString();
					activity.smsContent = activity.messageEditText.getText().toString();
					if( activity.smsContent == null || activity.smsContent.length() == 0 )
					{
						activity.smsContent = activity.getString(R.string.sms_content);
					}
					activity.openSmsComposer();
				}
				else
				{
					activity.sendSms();
				}
			}
			break;
		}
	}
}
