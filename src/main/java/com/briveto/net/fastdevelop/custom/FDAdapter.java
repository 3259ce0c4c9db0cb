/*
 * SimpleAdapter subclass that binds each row map to its views itself and reuses recycled rows.
 * getView inflates a row once and stores an FDItemModel as its tag. For each from/to pair, it
 * writes the value according to its type. An optional render listener can then adjust the row.
 * upDate adds rows into the shared data list and refreshes.
 */
package com.briveto.net.fastdevelop.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.briveto.net.fastdevelop.bean.FDItemModel;
import com.briveto.net.fastdevelop.imagecache.FDImageLoader;
import com.briveto.net.fastdevelop.listener.FDOnItemRenderListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自定义的Adapter，此adapter继承自SimpleAdapter，省略了自定义Adapter中对convertView的判断和优化
 * 
 */
public class FDAdapter extends SimpleAdapter {
	protected Context context;
	protected int resource;
	protected String[] from;
	protected int[] to;
	protected ArrayList<HashMap<String, Object>> data;
	protected FDImageLoader fdImageLoader;
	protected FDOnItemRenderListener renderListener;

	public FDAdapter(Context context, ArrayList<HashMap<String, Object>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.context = context;
		this.data = data;
		this.resource = resource;
		this.from = from;
		this.to = to;
	}

	public ArrayList<HashMap<String, Object>> getData() {
		return data;
	}

	/**
	 * 对数据一次滤赋值，此方法会调用多次，但如果图片使用FDImageLoader加载，则会根据缓存只加载一次
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FDItemModel itemModel = null;
		// A new row gets an FDItemModel as its tag, and a recycled row reuses that tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(resource, null);
			itemModel = new FDItemModel();
			itemModel.itemView = convertView;
			convertView.setTag(itemModel);
		} else {
			itemModel = (FDItemModel) convertView.getTag();
		}
		HashMap<String, Object> rowData = data.get(position);
		// The model fields are overwritten on each call because a recycled model last held another
		// position.
		itemModel.map = rowData;
		itemModel.position = position;

		// from and to are paired by index, so from must be at least as long as to.
		for (int i = 0, len = to.length; i < len; i++) {
			View view = convertView.findViewById(to[i]);
			Object value = rowData.get(from[i]);
			if (value != null) {
				// On a TextView, an Integer is used as a string resource id, not as a number to
				// print.
				if (view instanceof TextView) {
					if (value instanceof String) {
						((TextView) view).setText(value.toString());
					} else if (value instanceof Integer) {
						((TextView) view).setText((Integer) value);
					}
				} else if (view instanceof ImageView) {
					ImageView im = (ImageView) view;
					// A String on an ImageView is passed to the loader as an image address; with
					// no loader, the view keeps whatever image it already had.
					if (value instanceof String) {
						if (fdImageLoader != null) {
							fdImageLoader.displayImage(value.toString().trim(),
									im);
						}
					} else if (value instanceof Integer) {
						im.setImageResource((Integer) value);
					} else if (value instanceof Bitmap) {
						im.setImageBitmap((Bitmap) value);
					}
				}
			} else {
				// A missing value clears the view so that a recycled row shows no stale content,
				// and an image falls back to the loader's default.
				if (view instanceof ImageView) {
					if (fdImageLoader != null) {
						fdImageLoader.displayDefaultImage(view);
					}
				} else if (view instanceof TextView) {
					((TextView) view).setText("");
				}
			}
		}
		// The listener runs last, so its changes override the bound values.
		if (renderListener != null) {
			renderListener.onItemRender(itemModel);
		}
		return convertView;
	}

	/**
	 * 设置图片加载类
	 * 
	 * @param fdImageLoader
	 *            图片加载类FDImageLoader的实例
	 */
	public void setFDImageLoader(FDImageLoader fdImageLoader) {
		this.fdImageLoader = fdImageLoader;
	}

	/**
	 * item渲染监听
	 */
	public void setFDOnItemRenderListener(FDOnItemRenderListener renderListener) {
		this.renderListener = renderListener;
	}

	/**
	 * 外界通知界面进行数据更新
	 * 
	 * @param data
	 *            需要更新的数据
	 */
	public void upDate(ArrayList<HashMap<String, Object>> data) {
		// Rows go into the same list that was passed to the constructor, so the caller's list
		// grows too.
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * 外界通知界面进行数据更新
	 * 
	 * @param data
	 *            需要更新的数据
	 * @param position
	 *            数据添加的位置
	 */
	public void upDate(ArrayList<HashMap<String, Object>> data, int position) {
		// Rows are inserted starting at position, and a position beyond the current size throws
		// IndexOutOfBoundsException.
		this.data.addAll(position, data);
		notifyDataSetChanged();
	}
}
