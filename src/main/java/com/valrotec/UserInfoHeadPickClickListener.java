/*
 * Shows a two-item menu to take a photo or choose from the album. PhotoSourceListener receives the
 * tapped index: 0 for the camera, 1 for the album.
 */
package com.valrotec;

import android.app.AlertDialog;
import android.view.View;

final class UserInfoHeadPickClickListener implements View.OnClickListener {

	UserInfoHeadPickClickListener (UserInfoActivity activity) {
		this.activity = activity;
	}

	final UserInfoActivity activity;

	@Override
	public final void onClick(View v) {
		// 弹出对话框, 拍照或相册选择
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setItems(new String[] { "拍照", "相册" }, new PhotoSourceListener(this));
		builder.create().show();
	}
}
