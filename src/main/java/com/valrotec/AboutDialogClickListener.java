package com.valrotec;

import android.content.DialogInterface;

final class AboutDialogClickListener implements DialogInterface.OnClickListener
{
	final AboutActivity activity;
	
	/**
	 * construct
	 * @param activity - the AboutActivity instance
	 */
	AboutDialogClickListener(AboutActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Dismisses the dialog, then calls startUpdate before installUpdate.
		dialog.dismiss();
		AboutActivity.startUpdate(activity);
		AboutActivity.installUpdate(activity);
	}
}
