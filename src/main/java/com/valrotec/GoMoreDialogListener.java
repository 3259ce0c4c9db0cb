/*
 * Dialog button handler that dismisses the dialog first and then calls gotoMore on the shared
 * activity instance returned by getInstant().
 */
package com.valrotec;

import android.content.DialogInterface;

final class GoMoreDialogListener implements DialogInterface.OnClickListener {
    final DialActivity activity;

    GoMoreDialogListener(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        VIVOActivity.getInstant().gotoMore();
	}
}
