package com.valrotec.setting;

import android.view.View;

import com.valrotec.Common;
import com.valrotec.R;

 final class CodeRefreshListener implements View.OnClickListener {

	private final FindPasswordActivity activity;

	CodeRefreshListener(FindPasswordActivity activity) {
		this.activity = activity;
	}

	/**
	 * Clears the typed code and replaces verificationCode with a new random code. The code is appended
	 * to the SMS text before send confirmation.
	 */
	@Override
	public void onClick(View view) {
		activity.codeEdit.setText("");
		activity.verificationCode = Common.randomCode();
		activity.smsBody = activity.getString(R.string.code_information)
				+ activity.verificationCode;
		activity.requestVerificationSms();
	}

}
