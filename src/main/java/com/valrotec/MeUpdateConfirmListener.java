package com.valrotec;

import android.content.DialogInterface;

/**
 * Confirm button of the update dialog: it closes the dialog, shows the download progress, then downloads the new APK.
 */
final class MeUpdateConfirmListener implements DialogInterface.OnClickListener {

	MeUpdateConfirmListener (MeActivity activity) {
		this.activity = activity;
	}
	
	final MeActivity activity;
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.showDownloadDialog();
		activity.downloadApk();
	}
}
