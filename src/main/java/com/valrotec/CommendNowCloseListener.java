/*
 * Finishes the held CommendNowActivity when the view this listener is registered on is clicked.
 */
package com.valrotec;

import android.view.View;

final class CommendNowCloseListener implements View.OnClickListener
{
	final CommendNowActivity activity;
	
	/**
	 * construct
	 * @param activity - the CommendNowActivity instance
	 */
	CommendNowCloseListener(CommendNowActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}
}
