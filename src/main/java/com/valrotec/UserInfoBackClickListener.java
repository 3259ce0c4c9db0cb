/*
 * On back, asks whether to save when fields or the head picture have changed; otherwise the screen
 * closes at once. The dialog listeners get this listener so they can reach the activity.
 */
package com.valrotec;

import android.app.AlertDialog;
import android.view.View;

final class UserInfoBackClickListener implements View.OnClickListener {

	UserInfoBackClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	final UserInfoActivity activity;

	@Override
	public final void onClick(View v) {
		if (activity.hasUnsavedChanges() || activity.isHasModiHead) {
			new AlertDialog.Builder(activity).setMessage("是否保存个人资料的修改？")
					.setPositiveButton("好的", new UserInfoSaveConfirmListener(this))
					.setNeutralButton("不用了", new UserInfoDiscardListener(this)).create().show();
		} else {
			activity.finish();
		}
	}
}
