/*
 * Applies a downloaded avatar when the file exists. It shows a 110 by 110 decode in the round head
 * image, blurs that bitmap for the header background, then records and saves the new head path. A
 * missing file leaves both the UI and Common untouched.
 */
package com.valrotec;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.LinearLayout;

import com.valrotec.utils.DownLoadImageTask.CallBackForDownload;
import com.valrotec.utils.ImageLoader;
import com.briveto.net.fastdevelop.utils.FDBitmapUtil;

import java.io.File;

final class MySelfHeadDownloadCallback implements CallBackForDownload {

	MySelfHeadDownloadCallback(MySelfActivity activity, CircleImageView headImage, LinearLayout blurTarget, String headPath) {
		this.activity = activity;
		this.headImage = headImage;
		this.blurTarget = blurTarget;
		this.headPath = headPath;
	}

	final MySelfActivity activity;
	private final CircleImageView headImage;
	private final LinearLayout blurTarget;
	private final String headPath;

	@Override
	public final void postExecute(String localPath) {
		// postExecute receives the local file path, and this check skips every step when no file
		// was written there.
		if (new File(localPath).exists()) {

			Bitmap bitmap = ImageLoader.loadBitmap(localPath, 110, 110);
			BitmapDrawable db = new BitmapDrawable(bitmap);
			headImage.setImageDrawable(db);
			
			// The blur runs only after the sharp copy has been set on headImage, and its result
			// replaces the local bitmap variable.
			bitmap = FastBlur.doBlur(bitmap, 30, false);
			
			blurTarget.setBackgroundDrawable(FDBitmapUtil.bitmap2drawable(bitmap));
			
			// 如果成功,改成自己的头像地址
			Common.iHeadPath = headPath;
			Common.saveUserInfo(activity);
		}
	}
}
