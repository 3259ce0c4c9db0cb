/*
 * Dialog click listener that dismisses the dialog for any button, since the which argument is
 * never checked.
 */
package com.valrotec;

import android.content.DialogInterface;

final class AboutDismissListener
        implements DialogInterface.OnClickListener {
    final AboutActivity activity;

    AboutDismissListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
