/*
 * Handles the get-code button on BangDingActivity: a non-empty number that MobileUtil.isMobile
 * accepts starts an auth-code request, and anything else shows a toast asking for a correct phone
 * number.
 */
package com.valrotec.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valrotec.utils.MobileUtil;

final class CheckPhoneClickListener implements View.OnClickListener {

	private final BangDingActivity activity;

	CheckPhoneClickListener(BangDingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if (!TextUtils.isEmpty(activity.phoneEdit.getText().toString())
				&& MobileUtil.isMobile(activity.phoneEdit.getText().toString())) {
			// The button is made unclickable before the request, so later taps do nothing until
			// something makes it clickable again.
			activity.codeButton.setClickable(false);
			activity.codeButton.setText("正在获取验证码");
			activity.requestAuthCode();
		} else {
			Toast.makeText(activity,
					"请输入正确的手机号码", 2000).show();
		}
	}
}
