package com.valrotec;

import android.support.v4.view.ViewPager;

/**
 * Keeps CallWaitActivity's current page, slide layout index and dot images in step with the selected
 * page.
 */
final class CallWaitPageChangeListener implements ViewPager.OnPageChangeListener {
	final CallWaitActivity activity;

	CallWaitPageChangeListener(CallWaitActivity activity) {
		this.activity = activity;
	}

	/**
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
	 */
	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	/**
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
	 */
	@Override
	public final void onPageSelected(int position) {
		this.activity.currentPage = position;
		this.activity.slideLayout.setPageIndex(position);
		for (int i = 0; i < this.activity.circleImages.length; ++i) {
			// The selected index is used directly into circleImages, so it must be below its
			// length. Every other dot gets the second image.
			this.activity.circleImages[position].setImageResource(R.drawable.dot_selected);
			if (position != i) {
				this.activity.circleImages[i].setImageResource(R.drawable.dot_none);
			}
		}
	}
}
