/*
 * Confirms an app update by closing the prompt, showing the download progress dialog and then
 * starting the APK download, in that order.
 */
package com.valrotec;

import android.content.DialogInterface;

final class VivoUpdateConfirmListener implements DialogInterface.OnClickListener {
	final VIVOActivity activity;
	VivoUpdateConfirmListener(VIVOActivity activity) {
		this.activity = activity;
	}
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
		activity.showDownloadProgressDialog();
		activity.startDownloadApk();
	}
}
