/*
 * Runnable for a background thread that downloads the image at Common.iOldqrcode into the
 * activity's qrBitmap, then sends message 0 so its handler shows the result.
 */
package com.valrotec.setting;

import com.valrotec.Common;

final class QrCodeFetchTask implements Runnable {
	private final TwoDimensionActivity activity;

	QrCodeFetchTask(TwoDimensionActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.qrBitmap = TwoDimensionActivity.getHttpBitmap(Common.iOldqrcode);
		activity.handler.sendEmptyMessage(0);
	}
}
