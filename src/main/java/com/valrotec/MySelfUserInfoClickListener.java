/*
 * Opens the user info screen only when a phone number is bound. When the number is null or empty,
 * it shows a toast asking the user to bind first.
 */
package com.valrotec;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

final class MySelfUserInfoClickListener implements View.OnClickListener {

	MySelfUserInfoClickListener(MySelfActivity activity) {
		this.activity = activity;
	}

	final MySelfActivity activity;

	@Override
	public final void onClick(View view) {
		if(TextUtils.isEmpty(Common.iMyPhoneNumber)){
			Toast.makeText(activity,"请先绑定手机！", 2000).show();
		}else{
			Intent intent = new Intent(activity,UserInfoActivity.class);
			activity.startActivity(intent);
		}
	}
}
