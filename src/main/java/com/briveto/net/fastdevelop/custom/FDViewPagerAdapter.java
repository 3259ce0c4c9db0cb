/*
 * Feeds a ViewPager from a list of prebuilt page views and binds each row's values into them when
 * a page is created. The data and views lists are the objects FDViewPager hands in, so rows and
 * views added there are seen here. Page i is views[i] filled from data[i]; with load-more on, one
 * extra view at the end has no row. from[i] names the field bound into the child whose id is
 * to[i].
 */
package com.briveto.net.fastdevelop.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briveto.net.fastdevelop.custom.FDViewPager.FDViewPagerOnClickListener;
import com.briveto.net.fastdevelop.imagecache.FDImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class FDViewPagerAdapter extends PagerAdapter{
	ArrayList<HashMap<String, Object>> data;
	Context context;
	String[] from;
	int[] to;
	private ArrayList<View> views;
	public FDImageLoader fdImageLoader;
	FDViewPagerOnClickListener fdViewPagerOnClickListener;
	/**
	 * 是否多加一个view,即：是否加载更多
	 */
	private boolean isLoadMore=false;
	public FDViewPagerAdapter(Context context,ArrayList<HashMap<String, Object>> data,ArrayList<View> views,
			String[] from, int[] to,String imgSubDirInSDCard,FDViewPagerOnClickListener fdViewPagerOnClickListener) {
		this.context=context;
		this.data=data;
		this.from=from;
		this.to=to;
		this.fdViewPagerOnClickListener=fdViewPagerOnClickListener;
		fdImageLoader=FDImageLoader.getInstance(context);
		fdImageLoader.setImageSubDirInSDCard(imgSubDirInSDCard);
		this.views=views;
	}
	
	/**
	 * 清空缓存
	 */
	public void clear()
	{
		fdImageLoader.clearMemoryCache();
	}
	
	@Override
	public void destroyItem(final ViewGroup container, final int position, Object object) {
		ViewPager root= (ViewPager) container;
		try
		{
			// Exceptions, such as an index past the end of views after the list changed, are
			// printed and ignored.
			root.removeView(views.get(position));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		// The load-more page, when on, comes after the data pages.
		return isLoadMore ? data.size() + 1 : data.size();
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {

			ViewPager root= (ViewPager) container;
			final View view=views.get(position);
			// Each time a page is created, a new listener replaces the old one; it reports the
			// page view and the position it was created for.
			view.setOnClickListener(new View.OnClickListener() 
			{
				@Override 
				public void onClick(View v) 
				{ 
					if(fdViewPagerOnClickListener!=null)
						fdViewPagerOnClickListener.fdViewPagerOnClickListener(view,position); 
				}
			});
			// The load-more view is found by being last in views, which agrees with getCount()
			// while views holds one page per row plus that view.
			if(isLoadMore&&position==views.size()-1) //最后一个显示加载更多
			{
				
			}
			else
			{
				//得到每一个item的数据
				HashMap<String, Object> rowData=data.get(position);
				//为每个view绑定值
				for (int i = 0; i < to.length; i++) 
				{
					View v=view.findViewById(to[i]);
					Object value=rowData.get(from[i]);
					// A null or missing field shows the loader's default image or clears the text;
					// values of types other than those handled below are ignored.
					if(value==null) //说明是default
					{
						if(v instanceof ImageView&&fdImageLoader!=null)fdImageLoader.displayDefaultImage(v);
						else if(v instanceof TextView)((TextView)v).setText("");;
					}
					else
					{
						// An Integer is taken as a string resource id for text and as a drawable
						// resource id for images.
						if(v instanceof TextView) //TextView
						{
							if(value instanceof String)
							{
								((TextView)v).setText(value.toString());
							}
							else if(value instanceof Integer)
							{
								((TextView)v).setText((Integer)value);
							}
						}
						else if(v instanceof ImageView) //ImagView
						{
							ImageView imageView=(ImageView)v;
							if(value instanceof String)
							{
								if(fdImageLoader!=null)fdImageLoader.displayImage(value.toString().trim(), imageView);
							}
							else if(value instanceof Integer)
							{
								imageView.setImageResource((Integer)value);
							}
							else if(value instanceof Bitmap)
							{
								imageView.setImageBitmap((Bitmap)value);
							}
						}
					}
				}
			}
			// Adding a view that already has a parent throws IllegalStateException; the view is
			// then removed from this pager and added again.
			try
			{
				root.addView(view);
			}
			catch(IllegalStateException ex)
			{
				root.removeView(view);
				root.addView(view);
			}
	    return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem() returns the page view itself as the key.
		return view.equals(object);
	}
	
	/**
	 * 显示底部加载的view
	 */
	public void setLoadMoreOn()
	{
		this.isLoadMore=true;
		this.notifyDataSetChanged();
	}
	/**
	 * 隐藏底部加载的view
	 */
	public void setLoadMoreOff()
	{
		this.isLoadMore=false;
		this.notifyDataSetChanged();
	}
	/**
	 * 更新数据,并且更新显示在ViewPager上的信息
	 * @param realData
	 */
    public void upDate(ArrayList<HashMap<String, Object>> realData)
    {
		// Appends to the shared list, so the caller's data grows too.
		data.addAll(realData);
		this.notifyDataSetChanged();
    }
	
}
