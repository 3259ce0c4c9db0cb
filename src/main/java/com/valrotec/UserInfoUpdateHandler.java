/*
 * Handles the server reply to a user info update and always dismisses the progress dialog first.
 * When the first "|"-separated field of the reply is "1", it stores the new nickname, sex,
 * birthday and head in Common, saves them and closes the screen.
 */
package com.valrotec;

import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class UserInfoUpdateHandler extends AsyncHttpResponseHandler {
	final UserInfoActivity activity;
	UserInfoUpdateHandler(UserInfoActivity userInfoActivity) {
		this.activity = userInfoActivity;
	}

	/**
	 * A transport failure only shows a failure toast, and nothing in Common changes.
	 */
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		Toast.makeText(activity, "设置失败！", 2000).show();
		if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
			this.activity.progressDialog.dismiss();
		}
	}

	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
			this.activity.progressDialog.dismiss();
		}

		String res = "";

		if (responseBody != null) {
			// The bytes are decoded with the platform's default charset.
			res = new String(responseBody);
		} else {
			Toast.makeText(activity, "设置失败！", 2000).show();
		}

		String[] list = Common.split(res,"|");

		// For example, "1|..." counts as success, while "0|..." or an empty first field shows the
		// failure toast and leaves the screen open.
		if (list != null && !TextUtils.isEmpty(list[0]) && list[0].equals("1")) {
			Toast.makeText(activity, "设置成功！", 2000).show();

			// Common.iHeadPath takes photoPath even when the head was not changed; only mMode's
			// head image depends on isHasModiHead.
			Common.iHeadPath = this.activity.photoPath;
			Common.iNickName = this.activity.nicknameInput.getText().toString().trim();
			// The profile fetched at start is what the more tab and user info show: it takes the
			// saved values, and a new head is the local file that they would download it to.
			if (Common.mMode != null) {
				Common.mMode.setNickname(Common.iNickName);
				Common.mMode.setSex(this.activity.originalSex);
				Common.mMode.setBirthday(this.activity.birthday);
				if (this.activity.isHasModiHead) {
					Common.mMode.setHeadimage(this.activity.photoPath);
				}
			}

			Common.saveUserInfo(this.activity);
			this.activity.finish();
		} else {
			Toast.makeText(activity, "设置失败！", 2000).show();
		}
	}
}
