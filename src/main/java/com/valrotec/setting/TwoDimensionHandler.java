/*
 * Completes a QR download for TwoDimensionActivity on the thread that created the handler. On
 * message 0, a null qrBitmap shows an error toast and closes the screen; otherwise the bitmap is
 * displayed and saved to the cache file.
 */
package com.valrotec.setting;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

final class TwoDimensionHandler extends Handler {
	private final TwoDimensionActivity activity;

	TwoDimensionHandler(TwoDimensionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			if (activity.qrBitmap == null) {
				Toast.makeText(activity, "获取二维码异常",
						2000).show();
				activity.finish();
			} else {
				activity.qrImageView.setImageBitmap(activity.qrBitmap);
				// A failed save is only missing from the log. The image is still shown, and with
				// no readable cache file the next visit downloads again.
				if (activity.saveBitmap(activity.qrBitmap)) {
					Log.i(TwoDimensionActivity.logTag, "save Suc!!");
				}
			}
		}
	}

}
