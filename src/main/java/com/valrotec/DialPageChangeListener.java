/*
 * Keeps DialActivity's advert indicators in step with the advert pager: on each page selection it
 * records the page, hands its index and its link from adLinks to slideLayout, and marks the
 * matching circle image enabled.
 */
package com.valrotec;

import android.support.v4.view.ViewPager;
import android.util.Log;

final class DialPageChangeListener
        implements ViewPager.OnPageChangeListener {
    final DialActivity activity;

    DialPageChangeListener(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Keeps currentAdPage and the slide layout's page and link matched to the page now shown.
        activity.currentAdPage = position;
        activity.slideLayout.setPageIndex(position);
        String urlString = activity.adLinks.get(position);
        Log.i("DialActivity", "每张图片点击链接：" + urlString);
        activity.slideLayout.setPageImageUrl(urlString);

        // After the loop the selected circle shows enabled and every other one disabled; with 4
        // circles and position 2, only circle 2 is enabled.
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
