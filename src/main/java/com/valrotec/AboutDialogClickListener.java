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
		// Dismisses the dialog, then shows the download progress before the download starts.
		dialog.dismiss();
		AboutActivity.showDownloadDialog(activity);
		AboutActivity.downloadApk(activity);
	}
}
