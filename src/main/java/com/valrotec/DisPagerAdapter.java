package com.valrotec;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pager adapter over a replaceable list of page views, where each page's view is its own key.
 * updatePageViews swaps the list and notifies the pager, so it reads getCount and the pages again.
 */
final class DisPagerAdapter extends PagerAdapter {

	final DisActivity activity;

	private List<View> pageViews;

	public DisPagerAdapter(DisActivity activity, List<View> pageViews) {
		super();
		this.activity = activity;
		this.pageViews = pageViews;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		if (pageViews.size() == 0) {
			return;
		}
		if (position >= pageViews.size()) {
			return;
		} else {
			((ViewPager) container).removeView((View) object);
		}
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		try {
			// While hasLink is true, every page creation resets slideLayout to page 0 with linkUrl
			// and calls startBannerTimer again; exceptions here are ignored and the view is still
			// returned.
			if (activity.hasLink) {
				String urlString = activity.linkUrl;
				activity.slideLayout.setPageIndex(0);
				activity.slideLayout.setPageImageUrl(urlString);
				DisActivity.startBannerTimer(activity);
			}
			((ViewPager) container).addView(pageViews.get(position));
		} catch (Exception e) {

		}
		return pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void updatePageViews(List<View> views) {
		pageViews = views;
		super.notifyDataSetChanged();
	}
}
