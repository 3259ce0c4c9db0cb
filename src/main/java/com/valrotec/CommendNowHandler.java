/*
 * Turns status codes sent as message what values into toasts on CommendNowActivity. Code 0 shows
 * the activity's draft text, codes 1, 2 and 3 show the success, error and network error strings,
 * and any other code is ignored.
 */
package com.valrotec;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class CommendNowHandler extends Handler
{
	final CommendNowActivity activity;
	
	/**
	 * construct
	 * @param activity - the CommendNowActivity instance
	 */
	CommendNowHandler(CommendNowActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch(msg.what)
		{
			case 0:
			{
				// draft is read when the message is handled, not when it is sent, so a later
				// change to it shows up here.
				Toast.makeText(activity, activity.draft, 3000).show();
			}
			break;
			case 1:
			{
				Toast.makeText(activity, R.string.now_dialog_alert_content_success, 3000).show();
			}
			break;
			case 2:
			{
				Toast.makeText(activity, R.string.now_dialog_alert_content_error, 3000).show();
			}
			break;
			case 3:
			{
				Toast.makeText(activity, R.string.now_dialog_alert_content_network_error, 3000).show();
			}
			break;
		}
	}
}
