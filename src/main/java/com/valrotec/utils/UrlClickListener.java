/*
 * Opens the slideshow's shared page URL with an ACTION_VIEW intent when a slide is tapped. It does
 * nothing unless the URL is http or https, and it swallows any exception from parsing the URL or
 * starting the activity.
 */
package com.valrotec.utils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;

final class UrlClickListener implements View.OnClickListener {

	final SlideImageLayout layout;

	UrlClickListener(SlideImageLayout layout) {
		this.layout = layout;
	}

	public final void onClick(View p_view) {
		try {
			if (layout.pageImageUrl == null || (!URLUtil.isHttpUrl(layout.pageImageUrl) && !URLUtil.isHttpsUrl(layout.pageImageUrl))) {
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(layout.pageImageUrl));
			layout.activity.startActivity(intent);
		} catch (Exception e) {
		}
	}
}
