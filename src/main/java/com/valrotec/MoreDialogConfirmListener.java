package com.valrotec;

import android.content.DialogInterface;

/**
 * Confirm button of the update dialog: it closes the dialog, shows the download progress, then downloads the new APK.
 */
final class MoreDialogConfirmListener implements DialogInterface.OnClickListener {

	MoreDialogConfirmListener(MoreActivity activity) {
		this.activity = activity;
	}

	final MoreActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.showDownloadDialog();
		activity.downloadApk();
	}

}
