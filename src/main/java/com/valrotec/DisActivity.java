/*
 * Builds an advert banner from type-6 rows of a local database. readAdverts decodes each row's
 * image into advertBitmaps, records links by page index and then sends advertHandler a message;
 * the static loadAdverts builds the pager pages and indicator dots from those bitmaps. A daemon
 * Timer is started in onResume and cancelled in onPause. The handler, page listener, adapter and
 * timer task are each given this activity, and the package-private fields are the state they share
 * with it.
 */
package com.valrotec;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrotec.db.AdvertBaseHelper;
import com.valrotec.utils.SlideImageLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

// 发现页：轮播 GetAdertService 存下的第6类广告
public class DisActivity extends Activity {
	int currentPosition = 0;
	int lastPosition = 0;
	/**
	 * Created in a field initializer, so it exists before onCreate's readAdverts sends it a
	 * message.
	 */
	Handler advertHandler = new DisHandler(this);
	View frameLayout;	// 广告和点点的父布局
	ViewPager viewPager;
	List<View> slideViews = new ArrayList<View>();
	SlideImageLayout slideLayout;
	HashMap<Integer, String> linkMap = new HashMap<Integer, String>();	// 每页广告的连接地址
	/**
	 * Zero-length until loadAdverts sizes it to the number of bitmaps.
	 */
	ImageView circleImages[] = new ImageView[0];
	boolean hasLink = false;
	String linkUrl = "";
	private ArrayList<Bitmap> advertBitmaps = new ArrayList<Bitmap>();
	private Timer timer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dis_layout);
		frameLayout = findViewById(R.id.home_oval);
		viewPager = (ViewPager) findViewById(R.id.home_ad);
		// Attached before readAdverts, so the listener is in place before any pages exist.
		viewPager.setOnPageChangeListener(new DisPageChangeListener(this));
		readAdverts();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume asks for the timer; startBannerTimer skips the request while one is already
		// running.
		startBannerTimer(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (timer != null) {
			timer.cancel();
			// Nulled so the next onResume passes startBannerTimer's null check and schedules a new
			// Timer.
			timer = null;
		}
	}

	// 读出广告图片和连接，有广告时由 advertHandler 显示
	private void readAdverts() {
		AdvertBaseHelper dbHelper = new AdvertBaseHelper(this, "advert_db", null, 8);
		Cursor advs = dbHelper.queryByType(6);
		for (advs.moveToFirst(); !advs.isAfterLast(); advs.moveToNext()) {
			// Rows with a null image blob are skipped entirely, link included.
			byte abs[] = advs.getBlob(advs.getColumnIndex("bitmap"));
			if (abs != null) {
				String link = advs.getString(advs.getColumnIndex("bitmap_link"));
				if (link != null && link.length() > 0) {
					// Keyed by the index the bitmap is about to get, so key i matches page i: rows
					// A (no blob), B (with link) and C give {0: B's link}.
					linkMap.put(advertBitmaps.size(), link);
				}
				advertBitmaps.add(BitmapFactory.decodeByteArray(abs, 0, abs.length));
			}
		}
		advs.close();
		dbHelper.close();
		// Page 0 is shown first, so its link is loaded here before any page change.
		if (linkMap.containsKey(0)) {
			hasLink = true;
			linkUrl = linkMap.get(0);
		}
		// Message 0 when there is at least one advert, 1 when there are none.
		advertHandler.sendEmptyMessage(advertBitmaps.size() > 0 ? 0 : 1);
	}

	// 初始化广告轮播的图片和指示点
	static void loadAdverts(DisActivity activity) {
		activity.slideViews = new ArrayList<View>();
		activity.slideLayout = new SlideImageLayout(activity);
		activity.slideLayout.setCircleImageLayout(activity.advertBitmaps.size());
		activity.circleImages = new ImageView[activity.advertBitmaps.size()];
		ViewGroup circleLayout = (ViewGroup) activity.findViewById(R.id.home_circle_images);
		// Cleared first so that a repeated call does not add a second set of dots.
		circleLayout.removeAllViews();
		for (int i = 0; i < activity.advertBitmaps.size(); i++) {
			activity.slideViews.add(activity.slideLayout.getSlideImageLayout(activity.advertBitmaps.get(i)));
			activity.circleImages[i] = activity.slideLayout.getCircleImageLayout(i);
			circleLayout.addView(activity.slideLayout.getLinearLayout(activity.circleImages[i], 20, 20));
		}
		activity.viewPager.setAdapter(new DisPagerAdapter(activity, activity.slideViews));
	}

	// 每秒走一次 DisBannerTimerTask，六次翻一页；已在走时不重复
	static void startBannerTimer(DisActivity activity) {
		if (activity.timer == null) {
			// A daemon timer does not keep the process alive; the first run comes one second after
			// scheduling.
			activity.timer = new Timer(true);
			activity.timer.schedule(new DisBannerTimerTask(activity), 1000, 1000);
		}
	}
}
