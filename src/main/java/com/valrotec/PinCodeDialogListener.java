/*
 * Accepts a four-digit certification code from the dialog's input, stores it in
 * Common.iCertification and saves it. Any other input shows an error and reopens the dialog for
 * another try.
 */
package com.valrotec;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

final class PinCodeDialogListener implements DialogInterface.OnClickListener {
	final AccountManagerActivity activity;
	private final EditText codeInput;
	PinCodeDialogListener(AccountManagerActivity accountManagerActivity, EditText code) {
		activity = accountManagerActivity;
		codeInput = code;
	}
	public final void onClick(DialogInterface dialog, int whichButton) {
		this.activity.pendingCertification = codeInput.getText().toString();
		
		// Both checks must pass: "0427" is stored, "427" fails on length, and "12a4" fails
		// Common.isNumeric. The entered text stays in pendingCertification either way.
		if (Common.isNumeric(activity.pendingCertification) && activity.pendingCertification.length() == 4) {
			Common.iCertification = activity.pendingCertification;
			Common.saveUserInfo(this.activity);
		} else {
			Toast.makeText(this.activity, "请输入正确的四位数字证书", Toast.LENGTH_LONG).show();
			AccountManagerActivity.createCertificationDialog(this.activity).show();
		}
	}
}
