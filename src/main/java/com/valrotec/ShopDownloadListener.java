package com.valrotec;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download the shop page starts to the system, which fetches the file.
 */
final class ShopDownloadListener implements DownloadListener {
	final WeishopActivity activity;

	ShopDownloadListener(WeishopActivity weishopActivity) {
		activity = weishopActivity;
	}

	public final void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
