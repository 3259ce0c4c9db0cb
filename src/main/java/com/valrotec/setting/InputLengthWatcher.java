package com.valrotec.setting;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Stores the text length from before each edit in loginAttempts, so it lags the latest change by
 * one edit.
 */
final class InputLengthWatcher implements TextWatcher {

	private final BangDingActivity activity;
	CharSequence s;

	InputLengthWatcher(BangDingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		this.s = s;
		activity.loginAttempts = s.length();

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
