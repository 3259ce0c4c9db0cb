/*
 * Submits the typed SMS code. A progress dialog is shown first, then the code goes through
 * requestAuthCode. On empty input a toast appears instead, and the dialog is closed again.
 */
package com.valrotec;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

final class SmsVerifyClickListener implements View.OnClickListener {

	SmsVerifyClickListener(SMSVerificationActivity activity) {
		this.activity = activity;
	}

	final SMSVerificationActivity activity;

	@Override
	public final void onClick(View v) {
		// The dialog is kept in the activity's field, which the empty-input branch below uses to
		// dismiss it. setCancelable(true) overrides the false passed to show.
		activity.progressDialog = ProgressDialog.show(activity,
				activity.getString(R.string.sign_wait_title),
				activity.getString(R.string.sign_wait_desc), true, false);
		activity.progressDialog.setCancelable(true);

		if (TextUtils.isEmpty(activity.authCodeInput.getText().toString()) == false) {
			activity.requestAuthCode(activity.authCodeInput.getText()
					.toString());
		} else {
			Toast.makeText(activity, "请输入正确的验证码", 2000).show();

			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		}
	}
}
