/*
 * Finishes the held ChongZhiListActivity whenever the view this listener is registered on is
 * clicked.
 */
package com.valrotec;

import android.view.View;

final class ChongZhiListCloseListener implements View.OnClickListener
{
	final ChongZhiListActivity activity;
	
	/**
	 * construct
	 * @param activity - the ChongZhiListActivity instance
	 */
	ChongZhiListCloseListener(ChongZhiListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}
}
