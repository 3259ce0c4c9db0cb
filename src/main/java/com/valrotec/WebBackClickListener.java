/*
 * Steps the shop web view back one page; unlike the browser's back handler, it never closes the
 * activity.
 */
package com.valrotec;

import android.view.View;

final class WebBackClickListener implements View.OnClickListener {

	final WeishopActivity activity;
	WebBackClickListener(WeishopActivity weishopActivity) {
		activity = weishopActivity;
	}
	public final void onClick(View v) {
		this.activity.webView.goBack();
	}
}
