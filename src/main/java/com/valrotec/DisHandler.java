/*
 * Handles DisActivity messages: code 0 shows the advert frame and loads adverts, code 1 hides the
 * frame, and code 2 moves the pager to the next page, wrapping from the last page to the first.
 */
package com.valrotec;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class DisHandler extends Handler {

	final DisActivity activity;

	DisHandler(DisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.frameLayout.setVisibility(View.VISIBLE);
			DisActivity.loadAdverts(activity);
			break;

		case 1:
			activity.frameLayout.setVisibility(View.GONE);
			break;

		case 2:
			if (activity.viewPager != null && activity.slideViews != null
					&& activity.slideViews.size() != 0) {
				if (activity.viewPager.getCurrentItem() == activity.slideViews
						.size() - 1) {
					activity.viewPager.setCurrentItem(0);
				} else {
					activity.viewPager.setCurrentItem(activity.viewPager
							.getCurrentItem() + 1);
				}
			}
			break;

		}
	}
}
