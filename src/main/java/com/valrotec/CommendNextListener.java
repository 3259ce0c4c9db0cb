/*
 * Starts CommendNowActivity from the held CommendActivity on click, without finishing
 * CommendActivity, so both stay on the back stack.
 */
package com.valrotec;

import android.content.Intent;
import android.view.View;

final class CommendNextListener implements View.OnClickListener
{
	final CommendActivity activity;
	
	/**
	 * construct
	 * @param activity - the CommendActivity instance
	 */
	CommendNextListener(CommendActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(activity, CommendNowActivity.class);
		activity.startActivity(intent);
	}
}
