package com.valrotec.setting;

import android.view.View;
import android.widget.Toast;

import com.valrotec.R;

final class ValidateClickListener implements View.OnClickListener {
	
	private final ValidateActivity activity;
	
	ValidateClickListener(ValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// An empty code only shows a hint. sendCount is reset so each tap gets three requests.
		activity.validateCode = activity.editcode.getText().toString();
		if (activity.validateCode.length() == 0) {
			String emptyHint = activity.getString(R.string.empty_hints);
			Toast.makeText(activity.getApplicationContext(), emptyHint, 3000)
					.show();
		} else {
			activity.sendCount = 0;
			activity.sendValidateRequest(activity.account,
					activity.phoneNumber, activity.password,
					activity.validateCode, true);

		}
	}
}
