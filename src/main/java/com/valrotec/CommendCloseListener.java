/*
 * Finishes the held CommendActivity on any click of the view this listener is registered on.
 */
package com.valrotec;

import android.view.View;

final class CommendCloseListener implements View.OnClickListener
{
	final CommendActivity activity;
	
	/**
	 * construct
	 * @param activity - the CommendActivity instance
	 */
	CommendCloseListener(CommendActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}
}
