/*
 * On submit, copies the number and message fields into the activity and replaces an empty message
 * with R.string.sms_content. It then shows an indeterminate progress dialog and calls
 * submitRecommend. An empty number stops at a toast, and nothing is sent.
 */
package com.valrotec;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

final class CommendNowSubmitListener implements View.OnClickListener
{
	final CommendNowActivity activity;
	
	/**
	 * construct
	 * @param activity - the CommendNowActivity instance
	 */
	CommendNowSubmitListener(CommendNowActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		activity.phoneNumber = activity.phoneEditText.getText().toString();
		if( activity.phoneNumber.length() == 0 )
		{
			Toast.makeText(activity, "请输入号码", 3000).show();
		}
		else
		{
			activity.smsContent = activity.messageEditText.getText().toString();
			if( activity.smsContent == null || activity.smsContent.length() == 0 )
			{
				activity.smsContent = activity.getString(R.string.sms_content);
			}
			// The dialog is shown before submitRecommend runs and is kept in
			// activity.progressDialog, where other code can dismiss it.
			activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.submiting), true);
			activity.submitRecommend();
		}
	}
}
