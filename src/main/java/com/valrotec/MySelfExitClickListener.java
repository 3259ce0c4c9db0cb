/*
 * Asks for confirmation before logging out. Without a bound phone number it only shows a hint
 * toast. Otherwise it shows a dialog whose confirm and cancel listeners receive this listener so
 * they can reach the activity.
 */
package com.valrotec;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

final class MySelfExitClickListener implements View.OnClickListener {

	MySelfExitClickListener(MySelfActivity activity) {
		this.activity = activity;
	}

	final MySelfActivity activity;

	@Override
	public final void onClick(View view) {

		if (Common.iMyPhoneNumber.length() == 0) {
			Toast.makeText(activity, R.string.content_hint,
					Toast.LENGTH_SHORT).show();
		} else {

			new AlertDialog.Builder(activity)
					.setMessage("确定退出？")
					.setPositiveButton("退出",
							new MySelfExitConfirmListener(this))
					.setNeutralButton("取消",
							new MySelfExitCancelListener(this)).create()
					.show();
		}
	}
}
