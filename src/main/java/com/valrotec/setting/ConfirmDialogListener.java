/*
 * Dialog button handler for BangDingActivity that takes the certificate typed into the dialog's
 * text field, stores it, and submits the binding with the activity's stored phone number and
 * password.
 */
package com.valrotec.setting;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.valrotec.Common;
import com.valrotec.R;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	private final BangDingActivity activity;

	private final EditText input;

	ConfirmDialogListener(BangDingActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	public void onClick(DialogInterface dialog, int which) {

		activity.certificate = input.getText().toString();
		// The value is stored globally before the length check, so an empty entry still overwrites
		// any earlier Common.iCertification value.
		Common.iCertification = activity.certificate;

		// An empty certificate does not submit and only shows intro_empty_error.
		if (activity.certificate.length() > 0) {
			activity.submitBinding(activity.phoneNumber, activity.password);
		} else {
			Toast.makeText(activity, R.string.intro_empty_error, 3000).show();
		}
	}
}
