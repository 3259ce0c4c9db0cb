/*
 * Supplies DialActivity's slideViews to a ViewPager and returns each page's view itself as the
 * page key, so isViewFromObject compares by identity.
 */
package com.valrotec;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

final class DialPagerAdapter extends PagerAdapter {
    final DialActivity activity;

    DialPagerAdapter(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Removal is skipped when the list is empty or the position no longer exists in it, as
        // after the list has shrunk.
        if (activity.slideViews.size() == 0) {
            return;
        }
        if (position >= activity.slideViews.size()) {
            return;
        } else {
            ((ViewPager) container).removeView(activity.slideViews.get(position));
            return;
        }
    }

    @Override
    public int getCount() {
        return activity.slideViews.size();
    }

    /**
     * Whenever hasAd is set, each page created points the slide layout back to page 0 and adLink,
     * and calls clearHasAd.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        // Any exception while setting up or adding the page is ignored, and the view at position
        // is returned either way.
        try {
            if (activity.hasAd) {
                String urlString = activity.adLink;
                Log.e("DialActivity", "每张图片点击链接：" + urlString);
                activity.slideLayout.setPageIndex(0);
                activity.slideLayout.setPageImageUrl(urlString);
                activity.clearHasAd();
            }
            ((ViewPager) container).addView(activity.slideViews.get(position));
        } catch (Exception e) {

        }
        return activity.slideViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
