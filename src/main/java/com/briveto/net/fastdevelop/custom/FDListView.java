package com.briveto.net.fastdevelop.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briveto.net.fastdevelop.imagecache.FDImageLoader;
import com.briveto.net.fastdevelop.listener.FDOnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自定义的listView，使用本类需要先在工程中依赖com.briveto.net.fastdevelop库
 * 
 */
public class FDListView extends ListView {
	/** 数据源 */
	ArrayList<HashMap<String, Object>> data;
	/** 图片加载类FDImageLoader的实例 */
	FDImageLoader fdImageLoader;
	/** 自定义的Adapter */
	FDAdapter adapter;
	/** 自定义的OnItemClickListener */
	FDOnItemClickListener fdOnItemClickListener;
	/** 自定义的OnFootViewListener */
	OnFootViewListener onFootViewListener;
	/** listView内容 */
	private int layout = -1;
	/** 对应的from属性 */
	private String[] from;
	/** 对应的to属性 */
	private int[] to;
	Context context;
	/** 底部布局 */
	View footView;
	/** 判断是否需要加载更多数据 */
	boolean isLoadMore = false;
	/** 判断是否正在加载更多的数据 */
	boolean isLoadMoreing = false;
	/** 最后显示的一项 */
	int lastItem;
	/** footView中的进度条id */
	private int footViewPbId = -1;

	/** 自定义的FDListView */
	public FDListView(Context context) {
		super(context);
		this.context = context;
	}

	/** 自定义的FDListView */
	public FDListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	/** 自定义的FDListView */
	public FDListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/** 清空数据 */
	public void clear() {
		// After any show() overload, this is the list the adapter holds, so its rows are emptied
		// too. Call notifyDataSetChanged() afterwards.
		if (data != null) {
			data.clear();
		}
	}

	/**
	 * 返回Adapter中的数据源
	 */
	public ArrayList<HashMap<String, Object>> getData() {
		// adapter is null until a show() overload has run.
		return adapter.getData();
	}

	/** 通知界面刷新 */
	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * 对数据的设置
	 * 
	 * @param data
	 *            数据源
	 */
	@SuppressWarnings("unchecked")
	public void setData(ArrayList<HashMap<String, Object>> data) {
		// Shallow copy: later adds to the caller's list do not reach the view, but the row maps
		// are shared.
		this.data = (ArrayList<HashMap<String, Object>>) data.clone();
	}

	/**
	 * 对数据的设置
	 * 
	 * @param data
	 *            数据源
	 * @param key
	 *            key
	 */
	public void setData(ArrayList<String> data, String key) {
		// Builds one single-key row per string. For example, ["a","b"] with key "name" gives
		// [{name=a}, {name=b}].
		this.data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < data.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(key, data.get(i));
			this.data.add(map);
		}
	}

	/**
	 * 对数据的设置
	 * 
	 * @param data
	 *            数据源
	 * @param key
	 *            key
	 */
	public void setData(String[] data, String key) {
		this.data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < data.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(key, data[i]);
			this.data.add(map);
		}
	}

	/**
	 * 设定自定义的OnItemClickListener
	 */
	public void setFDOnItemClickListener(
			FDOnItemClickListener fdOnItemClickListener) {
		this.fdOnItemClickListener = fdOnItemClickListener;
		// This is the same internal listener setLoadMore installs, so footer clicks are still told
		// apart from row clicks.
		this.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * 设置底部progress
	 * 
	 * @param id
	 *            进度条id
	 */
	public void setFootLoadGONE(int id) {
		if (footView != null) {
			// The id must exist in footView, or findViewById returns null here.
			footView.findViewById(id).setVisibility(View.GONE);
		}
	}

	/**
	 * 设置底部progress
	 * 
	 * @param id
	 *            进度条id
	 */
	public void setFootLoadVISIBLE(int id) {
		if (footView != null) {
			footView.findViewById(id).setVisibility(View.VISIBLE);
		}
		// The id is remembered so the upDate() overloads hide the progress bar once data arrives.
		footViewPbId = id;
	}

	/**
	 * 设置对应的布局， 将列表具体化
	 * 
	 * @param layout
	 *            布局文件
	 * @param from
	 *            数据源当中的key集合，例如，，很多项，那么数组就是个数这么长
	 * @param to
	 *            需要将数据源填充到的id集合，例如，总共有3个view需要填充，那么这个数组就含有3个元素
	 */
	public void setLayout(int layout, String[] from, int[] to) {
		this.layout = layout;
		this.from = from;
		this.to = to;
	}

	/**
	 * 显示加载更多的os
	 * 
	 * @param layoutId
	 *            footView的布局id
	 * @param onFootViewListener
	 *            自定义的OnFootViewListener实例
	 */
	public void setLoadMore(int layoutId, OnFootViewListener onFootViewListener) {
		footView = LayoutInflater.from(context).inflate(layoutId, null);
		this.onFootViewListener = onFootViewListener;
		// The footer is added only when the list has no footer at all.
		if (this.getFooterViewsCount() <= 0) {
			this.addFooterView(footView);
		}
		isLoadMore = true;
		// The scroll listener triggers automatic loading. The click listener below detects taps on
		// the footer.
		this.setOnScrollListener(onScrollListener);
		this.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * 显示加载更多的os
	 * 
	 * @param footView
	 *            底部的view
	 * @param onFootViewListener
	 *            自定义的OnFootViewListener实例
	 */
	public void setLoadMore(View footView, OnFootViewListener onFootViewListener) {
		this.footView = footView;
		this.onFootViewListener = onFootViewListener;
		if (this.getFooterViewsCount() <= 0) {
			this.addFooterView(this.footView);
		}
		isLoadMore = true;
		this.setOnScrollListener(onScrollListener);
		this.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * 关闭加载更多
	 */
	public void setLoadMoreOff() {
		System.out.println("333");
		if (footView != null) {
			System.out.println("444");
			this.removeFooterView(footView);
		}
		isLoadMore = false;
		// The loading flag is reset so a later setLoadMoreOn() can trigger loading again.
		isLoadMoreing = false;
	}

	/**
	 * 开启加载更多
	 */
	public void setLoadMoreOn() {
		// Re-attaches a footer removed by setLoadMoreOff(). The scroll listener from setLoadMore
		// is still installed.
		if (this.getFooterViewsCount() <= 0) {
			this.addFooterView(footView);
		}
		isLoadMore = true;
	}

	/**
	 * 显示listView， 将设定好的内容放置上，如果不设定footview，那么只调用此方法即可显示出listView.
	 */
	public void show() {
		// setData() and setLayout() must run first, since layout stays -1 and data stays null
		// until they are called.
		adapter = new FDAdapter(context, data, layout, from, to);
		adapter.setFDImageLoader(fdImageLoader);
		this.setAdapter(adapter);
	}

	/**
	 * 将设定好的内容放置上，如果不设定footview，那么只调用此方法即可显示出listView,
	 * 
	 * @param subDir
	 *            文件夹名称
	 */
	public void show(String subDir) {
		fdImageLoader = FDImageLoader.getInstance(context);
		fdImageLoader.setImageSubDirInSDCard(subDir);
		adapter = new FDAdapter(context, data, layout, from, to);
		adapter.setFDImageLoader(fdImageLoader);
		this.setAdapter(adapter);
	}

	/**
	 * 将设定好的内容放置上，如果不设定footview，那么只调用此方法即可显示出listView,
	 * 
	 * @param subDir
	 *            文件夹名称
	 * @param fdAdapter
	 *            FDAdapter的子类
	 */
	public void show(String subDir, FDAdapter fdAdapter) {
		fdImageLoader = FDImageLoader.getInstance(context);
		fdImageLoader.setImageSubDirInSDCard(subDir);
		// With this overload, the adapter's own list becomes this.data, so clear() and the scroll
		// check in onScroll read the rows it shows.
		this.adapter = fdAdapter;
		this.data = fdAdapter.getData();
		adapter.setFDImageLoader(fdImageLoader);
		this.setAdapter(adapter);
	}

	/**
	 * 设置了底部加载更多时才可使用
	 * 
	 * @param data
	 *            数据源， 如果需要动态的设置是否显示加载更多，那么调用此方法并显示加载更多，如果数据源数量小于最大数量，那么调用setLoadMoreOff()
	 *            关闭显示加载更多
	 */
	public void upDate(ArrayList<HashMap<String, Object>> data) {
		// A null argument leaves isLoadMoreing true, so scrolling will not trigger another load.
		if (data != null) {
			adapter.upDate(data);
			isLoadMoreing = false;
		}
		if (footViewPbId != -1) {
			this.setFootLoadGONE(footViewPbId);
		}
	}

	/**
	 * 设置了底部加载更多时才可使用
	 * 
	 * @param data
	 *            数据源， 如果需要动态的设置是否显示加载更多，那么调用此方法并显示加载更多，如果数据源数量小于最大数量，那么调用setLoadMoreOff()
	 *            关闭显示加载更多
	 * @param position
	 *            数据所在位置
	 */
	public void upDate(ArrayList<HashMap<String, Object>> data, int position) {
		if (data != null) {
			adapter.upDate(data, position);
			isLoadMoreing = false;
		}
		if (footViewPbId != -1) {
			this.setFootLoadGONE(footViewPbId);
		}
	}

	/**
	 * 设置了底部加载更多时才可使用
	 * 
	 * @param data
	 *            数据源
	 * @param isLoadMore
	 *            是否显示加载更多
	 */
	public void upDate(ArrayList<HashMap<String, Object>> data,
			boolean isLoadMore) {
		if (data != null) {
			adapter.upDate(data);
			isLoadMoreing = false;
		}
		if (isLoadMore) {
			setLoadMoreOn();
		} else {
			setLoadMoreOff();
		}
		if (footViewPbId != -1) {
			this.setFootLoadGONE(footViewPbId);
		}
	}

	/**
	 * 判断listView是否滑动到了最后，如果加载更多没有关闭，则加载更多的操作由此触发
	 */
	OnScrollListener onScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// totalItemCount includes the footer. For example, with 20 rows, first=12 and
			// visible=9 give lastItem 21 > 20, so loading starts once the footer shows.
			lastItem = firstVisibleItem + visibleItemCount;
			// isLoadMoreing keeps each scroll callback from firing the load again until an
			// upDate() resets it.
			if (!isLoadMoreing) {
				if (data != null && isLoadMore && lastItem > data.size()) {
					// onFootViewListener must be non-null whenever isLoadMore is true.
					onFootViewListener.setOnFootViewScrollListener();
					isLoadMoreing = true;
				}
			}
		}
	};

	/**
	 * 监听是否有点击，如果加载更多没有关闭，则判断footView是否被点击
	 */
	OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A click counts as a footer click when load-more is on and the clicked item is the
			// footer.
			if (isLoadMore && view == footView) {
				onFootViewListener.setOnFootViewClickListener();
			} else {
				if (fdOnItemClickListener != null) {
					fdOnItemClickListener.onItemClick(parent, view, position,
							id);
				}
			}
		}
	};

	/**
	 * 自定义listView的footView
	 */
	public interface OnFootViewListener {
		/** footView被点击的动作 */
		void setOnFootViewClickListener();

		/** listView被滑动到最底部的动作 */
		void setOnFootViewScrollListener();
	}
}
