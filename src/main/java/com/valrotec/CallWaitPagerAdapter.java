/*
 * Feeds the activity's slideViews list to a ViewPager as one page per view, and each view is also
 * the key for its own page. The count, add and remove steps all read that same list, so after the
 * list changes, notifyDataSetChanged has to be called on the adapter for the pager to see the new
 * count.
 */
package com.valrotec;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class CallWaitPagerAdapter extends PagerAdapter
{
	final CallWaitActivity activity;
	
	/**
	 * construct
	 * @param activity - the CallWaitActivity instance
	 */
	CallWaitPagerAdapter(CallWaitActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void destroyItem(View container, int position, Object object)
	{
		// Positions past the end are ignored, so destroying position 3 of a 3-view list does
		// nothing.
		if( activity.slideViews.size() == 0 || position >= activity.slideViews.size() )
		{
			return ;
		}
		((ViewPager)container).removeView(activity.slideViews.get(position));
	}
	
	@Override
	public final int getCount()
	{
		return activity.slideViews.size();
	}
	
	@Override
	public final Object instantiateItem(View container, int position)
	{
		// Any exception from addView is swallowed, for example when the view already has a parent,
		// and the view is still returned as the page key.
		try
		{
			((ViewPager)container).addView(activity.slideViews.get(position));
		}
		catch( Exception e )
		{
		}
		return activity.slideViews.get(position);
	}
	
	@Override
	public final boolean isViewFromObject(View view, Object object)
	{
		// This works because instantiateItem returns the view itself as the key.
		return view == object;
	}
}
