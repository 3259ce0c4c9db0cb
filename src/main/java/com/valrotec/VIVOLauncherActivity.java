/*
 * Launch screen. It loads saved user info, starts a loader thread and a server-address thread, and
 * shows advert or splash images once the window gains focus. On focus it reads type-3 advert rows
 * into bitmaps, shows them or the built-in splash, creates the handler, starts a CountdownThread,
 * and asks the launcher to add a home-screen shortcut when none matches the app name.
 * onServiceReady posts LaunchNextTask on that handler 300 ms later, so it depends on focus having
 * been gained first.
 */
package com.valrotec;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.valrotec.db.AdvertBaseHelper;
import com.valrotec.http.test.LinkSeletcrProxy;
import com.valrotec.http.test.LinkSeletor;
import com.valrotec.utils.LogUtil;

import java.util.ArrayList;

public class VIVOLauncherActivity extends Activity {

	private String logTag = "LauncherActivity";

	int slideDelay = 5;

	Handler handler;

	Thread advertThread;

	private ImageView imageView;

	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

	/**
	 * Built with the activity but started only in onCreate.
	 */
	private Thread loaderThread = new Thread(new LauncherStartTask(this));

	/**
	 * 解析中转地址，并选出可用的代理地址或服务器地址
	 */
	static void chooseServerUrl() {
		// A non-empty transit address is passed through replaceBlank and split on "|" into
		// Common.TransitUrl. An empty one leaves TransitUrl as it was.
		if (Common.iTransitAddress.length() > 0) {
			Common.iTransitAddress = Common.replaceBlank(Common.iTransitAddress);
			Common.TransitUrl = Common.iTransitAddress.split("\\|");
			for (int i = 0; i < Common.TransitUrl.length; i++) {
				Log.e("test", "Transit :" + Common.TransitUrl[i]);
			}
		}

		String proxyUrl = new LinkSeletcrProxy().chooceUrl();
		LogUtil.e("best_VPN_Url:" + proxyUrl);

		// A proxy found by LinkSeletcrProxy wins; only when it returns null does LinkSeletor
		// choose iUseUrl directly. Either choice is persisted with saveUserInfo.
		if (proxyUrl == null) {
			Common.iUseUrl = new LinkSeletor().chooceUrl();
			Common.saveUserInfo(VIVOApplication.getInstance());
			LogUtil.e("##GET BEST URL:" + Common.iUseUrl);
		} else {
			Common.g_ProxyIp = proxyUrl;
			Common.saveUserInfo(VIVOApplication.getInstance());
		}
	}

	/**
	 * 显示启动图片
	 */
	private void showAdvertImage() {

		imageView = (ImageView) findViewById(R.id.img_advert);

		if (bitmaps.size() != 0) {
			// Each bitmap replaces the previous one in the same view, so only the last one stays
			// visible.
			for (int i = 0; i < bitmaps.size(); i++) {
				Bitmap mBitmap = bitmaps.get(i);
				imageView.setImageBitmap(mBitmap);
				Log.i(logTag, "bitmap set suc!!" + mBitmap);
			}

		} else {
			imageView.setImageDrawable(getResources().getDrawable(
					R.drawable.splashscreen));
			Log.i(logTag, "set location image---------");
		}
	}

	/**
	 * Only drops the activity's reference to the countdown thread; it does not stop the thread.
	 */
	static void releaseAdvertThread(VIVOLauncherActivity activity) {
		activity.advertThread = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_launcher);

		// Common is filled from saved user info before the two background threads start.
		Common.getUserInfo(this);

		loaderThread.start();
		Thread serverThread = new Thread(new ServerAddressResolveTask(this));
		serverThread.start();
	}

	/**
	 * 当Service准备好的时候办
	 */
	protected void onServiceReady() {

		handler.postDelayed(new LaunchNextTask(this), 300);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {

			AdvertBaseHelper mAdvertBaseHelper = new AdvertBaseHelper(
					VIVOLauncherActivity.this, "advert_db", null, 8);


			Cursor cursor = mAdvertBaseHelper.queryByType(3);

			
			// Rows whose bitmap blob is null are skipped.
			if (cursor.getCount() > 0) {

				cursor.moveToFirst();

				do {
					byte[] bitmapByte = cursor.getBlob(cursor
							.getColumnIndex("bitmap"));

					if (bitmapByte != null) {
						Bitmap bitmap = BitmapFactory.decodeByteArray(
								bitmapByte, 0, bitmapByte.length);

						bitmaps.add(bitmap);
					}

				} while (cursor.moveToNext());
			}

			cursor.close();
			mAdvertBaseHelper.close();

			Log.i(logTag, "count size = " + cursor.getCount());

			showAdvertImage();

			// The handler is created here on focus, not in onCreate. Each focus gain reloads the
			// rows into bitmaps and starts another CountdownThread.
			handler = new Handler();

			advertThread = new CountdownThread(this);

			advertThread.start();

			Uri favoritesUri = Uri
					.parse("content://com.android.launcher.settings/favorites?notify=true");

			String[] projection = new String[] { "title", "iconResource" };

			Cursor shortcutCursor = getContentResolver().query(favoritesUri,
					projection, "title=?",
					new String[] { getString(R.string.app_name).trim() }, null);

			boolean haveCursor = false;
			// A null cursor and an empty result both count as no shortcut, so either leads to the
			// install broadcast.
			if ((shortcutCursor != null) && (shortcutCursor.getCount() > 0)) {
				haveCursor = true;
			}

			// 桌面上还没有快捷方式时创建一个
			if (!haveCursor) {
				Intent intent = new Intent(
						"com.android.launcher.action.INSTALL_SHORTCUT");
				intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
						getString(R.string.app_name));
				intent.putExtra("duplicate", false);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);

				// The shortcut launches this activity, named as the package plus its local class
				// name.
				ComponentName shortcutTarget = new ComponentName(
						getPackageName(), getPackageName() + "."
								+ getLocalClassName());

				Intent shortcutIntent = new Intent(Intent.ACTION_MAIN)
						.setComponent(shortcutTarget);

				intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
				intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
						Intent.ShortcutIconResource.fromContext(this,
								R.drawable.icon));

				sendBroadcast(intent);
			}
		}
	}

}
