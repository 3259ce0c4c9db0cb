/*
 * Shows a downloaded head image in the given circular view once the download reports its file
 * path.
 */
package com.valrotec;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.valrotec.utils.DownLoadImageTask;
import com.valrotec.utils.ImageLoader;

import java.io.File;

final class HeadImageDownloadCallback implements DownLoadImageTask.CallBackForDownload {
	final UserInfoActivity activity;
	private final CircleImageView headView;
	HeadImageDownloadCallback(UserInfoActivity userInfoActivity, CircleImageView head) {
		this.activity = userInfoActivity;
		this.headView =head;
	}
	public final void postExecute(String path) {
		File sfile = new File(path);
		// If no file exists at the path, the view keeps its current image. Otherwise the bitmap is
		// loaded with a 110 by 110 size request and wrapped as a drawable.
		if (sfile.exists()) {
			Bitmap bmp = ImageLoader.loadBitmap(path, 110, 110);
			
			@SuppressWarnings("deprecation")
			BitmapDrawable bmpDraw = new BitmapDrawable(bmp);
			this.headView.setImageDrawable(bmpDraw);
		}
	}
}
