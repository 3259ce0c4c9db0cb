/*
 * Shows a swipeable pager whose pages are built from a list of maps, with optional dots and a
 * caption that follow the selected page. The widget stacks two vertical LinearLayouts in a
 * FrameLayout. main_ll holds the pager, which takes the leftover height, plus any dots or caption
 * placed under it. second_ll is drawn over it, with its content pushed to the bottom. Callers set
 * the data and bindings, then call show(), which fills the views list and hands both lists to an
 * FDViewPagerAdapter; the dot methods count that views list, so they draw no dots until show() has
 * filled it.
 */
package com.briveto.net.fastdevelop.custom;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.net.fastdevelop.utils.FDUnitUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 带小点和文字指示的ViewPager
 * 
 * @Mark
 * 使用的地方在onDestroy()中加上这句代码：fdViewPager.clear();
 */
public class FDViewPager extends FrameLayout implements OnPageChangeListener{
	public  ViewPager viewPager;
	/**
	 * Page views: one per data row, plus an optional load-more view at the end. The same list
	 * object is handed to the adapter, so views added here are seen by it.
	 */
	private ArrayList<View> views=new ArrayList<View>();
	/**
	 * show() hands this list object to the adapter, whose upDate() appends to it, so both see the
	 * same rows; setData() replaces it, and the adapter keeps the old list until the next show().
	 */
	private ArrayList<HashMap<String, Object>> data;
	private String[] from;
	private int[] to;
	/**
	 * -1 means no item layout was set, so show() builds the default image pages.
	 */
	private int layout=-1;
	private Context context;
	private LinearLayout main_ll,dot_ll,text_ll,second_ll;
	private String textfrom;
	private FDViewPagerAdapter fdViewPagerAdapter;
	private FDViewPagerOnClickListener fdClickListener;
	/**
	 * old is the index of the dot now drawn as focused; focused and normal are the drawable
	 * resources for the selected dot and the others.
	 */
	int old=0,focused,normal;
	public FDViewPager(Context context) {
		super(context);
		this.context=context;
		//第一层LinearLayout
		main_ll=new LinearLayout(context);
		main_ll.setOrientation(LinearLayout.VERTICAL);
		//第二层LinearLayout
		second_ll=new LinearLayout(context);
		second_ll.setOrientation(LinearLayout.VERTICAL);
		//ViewPager
		viewPager=new ViewPager(context);
		main_ll.addView(viewPager);
		viewPager.setOnPageChangeListener(this);
		
		// Zero height with weight 1 lets the pager take whatever height main_ll has left after any
		// dots or caption added under it.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
				0);
		lp.weight=1;
		viewPager.setLayoutParams(lp);
		//包含的关系
		addView(main_ll);
		// Added second, so second_ll is drawn over main_ll inside the frame.
		addView(second_ll);
	}
	/**
	 * Builds the same layer tree as the one-argument constructor.
	 */
	public FDViewPager(Context context,AttributeSet attrs) {
		//只要这个构造方法就能实现控件的正常引入
		super(context,attrs);
		this.context=context;
		main_ll=new LinearLayout(context);
		main_ll.setOrientation(LinearLayout.VERTICAL);
		second_ll=new LinearLayout(context);
		second_ll.setOrientation(LinearLayout.VERTICAL);
		viewPager=new ViewPager(context);
		main_ll.addView(viewPager);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
				0);
		lp.weight=1;
		viewPager.setLayoutParams(lp);
		viewPager.setOnPageChangeListener(this);
		addView(main_ll);
		addView(second_ll);
	}
	/*
	 * 清空缓存
	 */
	public void clear()
	{
		// Does nothing before show() has created the adapter.
		if(fdViewPagerAdapter!=null)fdViewPagerAdapter.clear();
	}
	/*
	 * 数据源发生改变时刷新ViewPager的方法，为了满足不是同一次加载完数据源
	 */
	public void notifyDataSetChanged()
	{
		if(fdViewPagerAdapter!=null)fdViewPagerAdapter.notifyDataSetChanged();
	}
	

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onPageScrolled(int position, float offset,
			int positionOffsetPixels) {
		
	}
	@Override
	public void onPageSelected(int position) {
		//dot repaint
		if(dot_ll!=null&&dot_ll.getChildCount()>position)
		{
			View view=dot_ll.getChildAt(old);
			// old can be past the dots once a dot was removed or the dots were made for fewer pages.
			if(view!=null)view.setBackgroundResource(normal);
			view=dot_ll.getChildAt(position);
			view.setBackgroundResource(focused);
			old=position;
		}
		//text repaint
		if(text_ll!=null)
		{
			// On the load-more page the position equals data.size(), so the caption keeps the text
			// of the last row.
			if(text_ll.getChildCount()>0&&data!=null&&data.size()>position)
			{
				((TextView)text_ll.getChildAt(0)).setText(
							data.get(position).get(textfrom)==null?
							"":data.get(position).get(textfrom).toString()
						);
			}
		}
	}
	
	/**
	 * Keeps the list object as given; the keys to bind come from setFrom() or setLayout().
	 */
	public void setData(ArrayList<HashMap<String, Object>> data) {
		this.data = data;
	}
	/**
	 * Builds one map per string under key, and makes that key the only entry of from, so
	 * each page binds that single value. An empty list yields no pages.
	 */
	public void setData(ArrayList<String> strings,String key)
	{
		data=new ArrayList<HashMap<String, Object>>();
		this.from=new String[]{key};
		for (int i = 0; i < strings.size(); i++) {
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put(key, strings.get(i));
			data.add(map);
		}
	}
	/**
	 * Same as the list version, for an array.
	 */
	public void setData(String[] strings,String key) {
		this.from=new String[]{key};
		data=new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < strings.length; i++) {
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put(key, strings[i]);
			data.add(map);
		}
	}
	
	/**
	 * 显示小点
	 * @param focused 焦点view的drawable
	 * @param normal
	 */
	public void setDotViewAbove(int focused,int normal)
	{
		this.focused=focused;
		this.normal=normal;
		// Makes one 15dp dot with 4dp margins for each entry in views, converted to pixels by
		// FDUnitUtil.dp2px, and marks the first dot as focused.
		dot_ll=new LinearLayout(context);
		dot_ll.setOrientation(LinearLayout.HORIZONTAL);
		dot_ll.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		// Bottom gravity keeps the overlay content at the lower edge of the pager.
		second_ll.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		LinearLayout.LayoutParams lap=new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lap.gravity=Gravity.CENTER;
		dot_ll.setLayoutParams(lap);
		
		if(views!=null&&views.size()>0)
		{
			for (int i = 0; i < views.size(); i++) 
			{
				View view=new View(context);
				view.setBackgroundResource(normal);
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(FDUnitUtil.dp2px(context, 15), FDUnitUtil.dp2px(context, 15));
				lp.setMargins(FDUnitUtil.dp2px(context, 4),FDUnitUtil.dp2px(context, 4),FDUnitUtil.dp2px(context, 4),FDUnitUtil.dp2px(context, 4));
				view.setLayoutParams(lp);
				dot_ll.addView(view);
			}
			View view=dot_ll.getChildAt(0);
			view.setBackgroundResource(focused);
		}
		// If second_ll already starts with a view that is not a LinearLayout, such as the spacer
		// from setTextBelow(), the dots go before it, above the caption row; a caption from
		// setTextAbove() is a LinearLayout, so the dots are appended under it.
		if(second_ll.getChildCount()>0
				&&!(second_ll.getChildAt(0) instanceof LinearLayout))
		{
			second_ll.addView(dot_ll,0);
		}
		else
		{
			second_ll.addView(dot_ll);
		}
	}
	/**
	 * 显示小点
	 * @param focused
	 * @param normal
	 * @param linearLayoutParams
	 */
	public void setDotViewAbove(int focused,int normal,LinearLayout.LayoutParams linearLayoutParams)
	{
		this.focused=focused;
		this.normal=normal;
		dot_ll=new LinearLayout(context);
		second_ll.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		dot_ll.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		dot_ll.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lap=new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		lap.gravity=Gravity.CENTER;
		// Unlike the other form, dot_ll fills its parent in both directions, and every dot shares
		// the one params object passed in.
		dot_ll.setLayoutParams(lap);
		if(views!=null&&views.size()>0)
		{
			for (int i = 0; i < views.size(); i++) 
			{
				View view=new View(context);
				view.setLayoutParams(linearLayoutParams);
				view.setBackgroundResource(normal);
				dot_ll.addView(view);
			}
			View view=dot_ll.getChildAt(0);
			view.setBackgroundResource(focused);
		}
		if(second_ll.getChildCount()>0
				&&!(second_ll.getChildAt(0) instanceof LinearLayout))
		{
			second_ll.addView(dot_ll,0);
		}
		else
		{
			second_ll.addView(dot_ll);
		}
	}
	/**
	 * 显示下面的小点
	 * @param focused 焦点view的drawable
	 * @param normal
	 */
	public void setDotViewBelow(int focused,int normal)
	{
		this.focused=focused;
		this.normal=normal;
		dot_ll=new LinearLayout(context);
		dot_ll.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		dot_ll.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lap=new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lap.gravity=Gravity.CENTER;
		dot_ll.setLayoutParams(lap);
		
		if(views!=null&&views.size()>0)
		{
			for (int i = 0; i < views.size(); i++) 
			{
				View view=new View(context);
				view.setBackgroundResource(normal);
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(FDUnitUtil.dp2px(context, 15), FDUnitUtil.dp2px(context, 15));
				lp.setMargins(FDUnitUtil.dp2px(context, 4), FDUnitUtil.dp2px(context, 4), FDUnitUtil.dp2px(context, 4), FDUnitUtil.dp2px(context, 4));
				view.setLayoutParams(lp);
				dot_ll.addView(view);
			}
			View view=dot_ll.getChildAt(0);
			view.setBackgroundResource(focused);
		}
		second_ll.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		View view=new View(context);
		// Measures dot_ll with no size limits to learn its natural height, then puts a spacer of
		// that height at the end of second_ll, so overlay content such as a setTextAbove() caption
		// sits above the dot row that main_ll shows under the pager.
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		dot_ll.measure(w, h);
		int height=dot_ll.getMeasuredHeight();
		view.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, height));
		second_ll.addView(view,second_ll.getChildCount());
		// Placed after the pager in main_ll, so the pager's weight gives up this row's height.
		main_ll.addView(dot_ll);
	}
	/**
	 * 显示下面的小点
	 * @param focused
	 * @param normal
	 * @param linearLayoutParams
	 */
	public void setDotViewBelow(int focused,int normal,LinearLayout.LayoutParams linearLayoutParams)
	{
		this.focused=focused;
		this.normal=normal;
		dot_ll=new LinearLayout(context);
		dot_ll.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		dot_ll.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lap=new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lap.gravity=Gravity.CENTER;
		dot_ll.setLayoutParams(lap);
		
		if(views!=null&&views.size()>0)
		{
			for (int i = 0; i < views.size(); i++) 
			{
				View view=new View(context);
				view.setBackgroundResource(normal);
				// Every dot shares the same params object passed in.
				view.setLayoutParams(linearLayoutParams);
				dot_ll.addView(view);
			}
			View view=dot_ll.getChildAt(0);
			view.setBackgroundResource(focused);
		}
		second_ll.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		View view=new View(context);
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		dot_ll.measure(w, h);
		int height=dot_ll.getMeasuredHeight();
		view.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, height));
		second_ll.addView(view,second_ll.getChildCount());
		main_ll.addView(dot_ll);
	}
	/**
	 * 设置监听事件，默认为没有监听事件
	 * @param onClickListener
	 */
	public void setFDViewPagerOnClickListener(FDViewPagerOnClickListener onClickListener)
	{
		// The listener is handed to the adapter only inside show(), so set it before show().
		this.fdClickListener=onClickListener;
	}
	/**
	 * 设置从哪里加载数据,from为这样的字符串："img"
	 * @param from
	 */
	public void setFrom(String[] from)
	{
		// Keys pair with to by index: from[i] is bound into the view whose id is to[i].
		this.from=from;
	}
	/**
	 * 这个方法是指定item的布局,from中的字段绑定到to中id对应的部件
	 * @param layout
	 * @param from
	 * @param to
	 */
	public void setLayout(int layout,String[] from,int[] to)
	{
		// show() inflates layout once per data row; from needs at least as many entries as to,
		// since the adapter reads from[i] for each to[i].
		this.layout=layout;
		this.from=from;
		this.to=to;
	}
	/**
	 * 显示底部加载更多的布局
	 */
	public void setLoadMore()
	{
		// Needs show() first, because the adapter must exist. The view goes at the end of views,
		// the adapter's count becomes data.size()+1, and no dot is added for it.
		TextView tv=new TextView(context);
		tv.setText("加载更多");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setTextColor(Color.parseColor("#000000"));
		views.add(tv);
		fdViewPagerAdapter.setLoadMoreOn();
		fdViewPagerAdapter.notifyDataSetChanged();
	}
	/**
	 * 显示底部加载更多的布局
	 * @param layoutId
	 */
	public void setLoadMore(int layoutId) 
	{
		View view=LayoutInflater.from(context).inflate(layoutId, null);
		views.add(view);
		fdViewPagerAdapter.setLoadMoreOn();
		fdViewPagerAdapter.notifyDataSetChanged();
	}
	/**
	 * 显示底部加载更多的布局
	 * @param view
	 */
	public void setLoadMore(View view)
	{
		views.add(view);
		fdViewPagerAdapter.setLoadMoreOn();
		fdViewPagerAdapter.notifyDataSetChanged();
	}
	/*
	 * 隐藏底部加载更多的布局
	 */
	public void setLoadMoreOFF()
	{
		// Needs views to be non-empty and the adapter to be non-null. It removes the last view, and
		// the last dot only where the dots were made with the load-more page, so one stands for it.
		views.remove(views.size()-1);
		fdViewPagerAdapter.setLoadMoreOff();
		fdViewPagerAdapter.notifyDataSetChanged();
		if(dot_ll!=null&&dot_ll.getChildCount()>data.size())dot_ll.removeViewAt(dot_ll.getChildCount()-1);
	}
	/**
	 * 显示TextView,在小点上边
	 * @param from
	 */
	public void setTextAbove(String from)
	{
		// Set data first; otherwise the caption stays empty until a page is selected.
		this.textfrom=from;//设置Text绑定数据的字段
		text_ll=new LinearLayout(context);
		text_ll.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		TextView txt=new TextView(context);
		text_ll.addView(txt);
		if(data!=null&&data.size()>0)
		{
			txt.setText(data.get(0).get(from)==null?"":data.get(0).get(from).toString());
		}
		
		second_ll.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		//把文字布局插到最前面，在小点和占位View之上
		second_ll.addView(text_ll,0);
	}
	/**
	 * 显示TextView,在小点下边
	 * @param from
	 */
	public void setTextBelow(String from)
	{
		this.textfrom=from;//设置Text绑定数据的字段
		// Calling this after setDotViewBelow() puts the caption under the dots in main_ll.
		text_ll=new LinearLayout(context);
		text_ll.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		TextView txt=new TextView(context);
		text_ll.addView(txt);
		if(data!=null&&data.size()>0)
		{
			txt.setText(data.get(0).get(from)==null?"":data.get(0).get(from).toString());
		}
		second_ll.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		//在second_ll末尾加一个与文字布局等高的占位View，文字布局加到main_ll中
		View view=new View(context);
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// Measured while detached, using the text it holds now, so the spacer does not resize when
		// a later caption is taller.
		text_ll.measure(w, h);
		int height=text_ll.getMeasuredHeight();
		view.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, height));
		second_ll.addView(view,second_ll.getChildCount());
		
		main_ll.addView(text_ll);
	}
	
	/**
	 * Needs data to be set. Rebuilds every page in the same views list and installs a new adapter,
	 * so an earlier load-more view is dropped and load-more is off again; the dots are not
	 * rebuilt.
	 */
	public void show(String imgSubDirInSDCard)
	{
		if(fdViewPagerAdapter!=null)fdViewPagerAdapter.notifyDataSetChanged();
		// Default pages: to becomes {444}, the id of each page's ImageView, so from[0] names the
		// field holding each image as a string for the loader, a drawable id or a Bitmap.
		if(layout==-1)
		{
			//这段中与正常的gallery相比，没有返回convertView(也就是没有setTag,getTag)
			views.clear();
			for (int i = 0; i < data.size(); i++) 
			{
				views.add(newImagePage());
			}
			to=new int[]{444};
		}
		else //如果布局指定的话
		{
			views.clear();
			for (int i = 0; i < data.size(); i++) 
			{
				views.add(LayoutInflater.from(context).inflate(layout, null));
			}
		}
		// imgSubDirInSDCard is passed to the image loader the adapter gets.
		fdViewPagerAdapter=new FDViewPagerAdapter(context, data, views, from, to,imgSubDirInSDCard,fdClickListener);
		viewPager.setAdapter(fdViewPagerAdapter);
	}
	
	public void show(String imgSubDirInSDCard,Integer defaultImage)
	{
		if(layout==-1)
		{
			//这段中与正常的gallery相比，没有返回convertView(也就是没有setTag,getTag)
			views.clear();
			for (int i = 0; i < data.size(); i++) 
			{
				views.add(newImagePage());
			}
			to=new int[]{444};
		}
		else //如果布局指定的话
		{
			views.clear();
			for (int i = 0; i < data.size(); i++) 
			{
				views.add(LayoutInflater.from(context).inflate(layout, null));
			}
		}
		fdViewPagerAdapter=new FDViewPagerAdapter(context, data, views, from, to,imgSubDirInSDCard,fdClickListener);
		//增加默认图片
		fdViewPagerAdapter.fdImageLoader.setDefaultImage(defaultImage);
		viewPager.setAdapter(fdViewPagerAdapter);
	}
	
	public void show(String imgSubDirInSDCard,Integer defaultImage,Integer imageUpperLimitPix)
	{
		if(layout==-1)
		{
			//这段中与正常的gallery相比，没有返回convertView(也就是没有setTag,getTag)
			views.clear();
			for (int i = 0; i < data.size(); i++) 
			{
				views.add(newImagePage());
			}
			to=new int[]{444};
		}
		else //如果布局指定的话
		{
			views.clear();
			for (int i = 0; i < data.size(); i++) 
			{
				views.add(LayoutInflater.from(context).inflate(layout, null));
			}
		}
		fdViewPagerAdapter=new FDViewPagerAdapter(context, data, views, from, to,imgSubDirInSDCard,fdClickListener);
		//增加图片像素限制
		if(imageUpperLimitPix!=null)fdViewPagerAdapter.fdImageLoader.setImageUpperLimitPix(imageUpperLimitPix);
		//增加默认图片
		fdViewPagerAdapter.fdImageLoader.setDefaultImage(defaultImage);
		viewPager.setAdapter(fdViewPagerAdapter);
	}
	   /**
     * 更新数据,并且更新显示在ViewPager上的信息
     * @param realData
     */
    public void upDate(ArrayList<HashMap<String, Object>> realData)
    {
		// Appends rather than replaces, and throws if show() has not created the adapter. The added
		// rows get pages, and dots where dots are on, as show() makes them, before a load-more page.
		for (int i = 0; i < realData.size(); i++)
		{
			// data still has its old size here, because the rows are appended only by the
			// adapter's upDate() below. For example, with 3 rows and load-more on, views is
			// [p0,p1,p2,more]; two new rows are inserted at 3 and 4, giving [p0,p1,p2,n0,n1,more].
			int index=data.size()+i;
			views.add(index,layout==-1?newImagePage():LayoutInflater.from(context).inflate(layout, null));
			if(dot_ll!=null&&dot_ll.getChildCount()>0)
			{
				View dot=new View(context);
				// New dots reuse the first dot's params object and start as normal; Math.min keeps
				// the insert index within the dot row when there are fewer dots than pages.
				dot.setLayoutParams(dot_ll.getChildAt(0).getLayoutParams());
				dot.setBackgroundResource(normal);
				dot_ll.addView(dot,Math.min(index,dot_ll.getChildCount()));
			}
		}
		// Appends realData to the list that data also refers to, so data.size() grows here too.
		fdViewPagerAdapter.upDate(realData);
    }

	/**
	 * A page of the default kind: a full-size ImageView with id 444 inside a LinearLayout.
	 */
	private View newImagePage()
	{
		LinearLayout linearLayout=new LinearLayout(context);
		ImageView imageView=new ImageView(context);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		// Matches the {444} that show() puts in to, which the adapter looks up with findViewById.
		imageView.setId(444);
		linearLayout.addView(imageView);
		return linearLayout;
	}

	/**
	 * Receives the page view and its position when a page is clicked; the adapter sets this up in
	 * instantiateItem().
	 */
	public interface FDViewPagerOnClickListener
	{
		public void fdViewPagerOnClickListener(View view,int position);
	}
}
