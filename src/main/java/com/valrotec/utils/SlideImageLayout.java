/*
 * Builds the views of an image slideshow for an Activity. Each slide is an ImageView in its own
 * LinearLayout wrapper; it is appended to pageViews and given a UrlClickListener. A row of 10 by
 * 10 indicator ImageViews marks the pages. setCircleImageLayout must be called before
 * getCircleImageLayout, because it allocates the array the indicators are stored in. Every slide
 * opens the same URL, the one set by setPageImageUrl.
 */
package com.valrotec.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrotec.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 滑动小窗实现类
 * 
 */
public class SlideImageLayout {

	// 页面列表，相当于一个Activity界面
	private ArrayList<ImageView> pageViews = null;
	/**
	 * Package-visible so UrlClickListener can call startActivity on it.
	 */
	Activity activity = null;

	// 显示底部圆圈
	private ImageView[] circleImages = null;
	private ImageView circleImage = null;

	// 页面图片地址
	String pageImageUrl;
	// 页面图片地址
	private HashMap<Integer, String> pageImageUrlMap;

	// 当前显示图片的索引
	private int pageIndex = 0;

	public SlideImageLayout(Activity activity) {
		this.activity = activity;
		pageViews = new ArrayList<ImageView>();
	}

	/**
	 * 获取底部圆圈布局
	 */
	public ImageView getCircleImageLayout(int index) {
		// Index 0 gets the selected drawable and every other index the plain one, so the first
		// page starts marked. index must be below the size given to setCircleImageLayout, or the
		// store into the array throws.
		circleImage = new ImageView(activity);
		circleImage.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
		circleImage.setScaleType(ImageView.ScaleType.FIT_XY);

		circleImages[index] = circleImage;
		if (index == 0) {
			// 默认选中第一张图片
			circleImages[index].setBackgroundResource(R.drawable.indicator_selected);
		} else {
			circleImages[index].setBackgroundResource(R.drawable.indicator);
		}

		return circleImages[index];
	}

	/**
	 * 获取圆圈布局
	 * 
	 * @param int width
	 * @param int height
	 * @param View
	 */
	public View getLinearLayout(View view, int width, int height) {
		LinearLayout linearLayout = new LinearLayout(activity);
		// The given size and weight 1.0 apply to view inside the new wrapper, and the wrapper's
		// 10-pixel side padding spaces neighbouring items apart.
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(width, height, 1.0f);
		linearLayout.setPadding(10, 0, 10, 0);
		linearLayout.addView(view, linearLayoutParams);

		return linearLayout;
	}

	/**
	 * 根据本地资源获取图片布局图层
	 * 
	 * @param int
	 *            local_image_id 本地图片ID
	 */
	public View getSlideImageLayout(int local_image_id) {
		LinearLayout linearLayout = new LinearLayout(activity);

		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

		ImageView imageView = new ImageView(activity);
		// Set as the background, so the image is stretched to the view's bounds.
		imageView.setBackgroundResource(local_image_id);
		// 添加图片点击事件
		imageView.setOnClickListener(new UrlClickListener(this));

		linearLayout.addView(imageView, linearLayoutParams);
		// pageViews keeps creation order, so slide order follows the order of these calls.
		pageViews.add(imageView);

		return linearLayout;
	}

	/**
	 * 根据位图获取图片布局图层
	 * 
	 * @param Bitmap
	 *            bitmap
	 * @return
	 */
	public View getSlideImageLayout(Bitmap bitmap) {
		LinearLayout linearLayout = new LinearLayout(activity);

		// Unlike the resource-id version, a bitmap slide fills its wrapper instead of wrapping its
		// content.
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1.0f);

		ImageView imageView = new ImageView(activity);
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		imageView.setBackgroundDrawable(drawable);
		imageView.setOnClickListener(new UrlClickListener(this));

		linearLayout.addView(imageView, linearLayoutParams);
		pageViews.add(imageView);

		return linearLayout;
	}

	/**
	 * 初始化底部圆点数量
	 * 
	 * @param pageSize
	 *            大小
	 */
	public void setCircleImageLayout(int pageSize) {
		// Calling this again replaces the array, so indicators stored earlier are no longer in it.
		circleImages = new ImageView[pageSize];
	}

	public void setPageImageUrl(String imageUrl) {
		// UrlClickListener reads this field on every click, so a later change also applies to
		// slides already built.
		pageImageUrl = imageUrl;
	}

	/**
	 * 设置页面对应的播放地址
	 * 
	 * @param map
	 */
	public void setPageImageUrlMap(HashMap<Integer, String> map) {
		pageImageUrlMap = map;
	}

	/**
	 * 设置当前页面的索引
	 * 
	 * @param pageindex
	 */
	public void setPageIndex(int pageindex) {
		this.pageIndex = pageindex;
	}

}
