/*
 * On each page selection, records the position in lastPosition, gives slideLayout the page index
 * and its link from linkMap, and marks only the selected circle image enabled.
 */
package com.valrotec;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class DisPageChangeListener implements OnPageChangeListener {

	final DisActivity activity;

	DisPageChangeListener(DisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		activity.lastPosition = position;
		activity.slideLayout.setPageIndex(position);
		String urlString = activity.linkMap.get(position);
		activity.slideLayout.setPageImageUrl(urlString);
		// The selected circle is set enabled on every pass and each other circle disabled, so only
		// one stays enabled.
		for (int i = 0; i < activity.circleImages.length; i++) {
			activity.circleImages[position]
					.setBackgroundResource(R.drawable.enabled);
			if (position != i) {
				activity.circleImages[i]
						.setBackgroundResource(R.drawable.disabled);
			}
		}
	}
}
