/*
 * Shows a small floating button in its own overlay window for as long as the service runs.
 * onCreate sets up the window parameters, inflates float_layout, adds it through the WindowManager
 * and measures it so the button's size is known before the first touch. onDestroy removes the
 * window again. The package-private fields are shared with FxTouchListener, which moves the window
 * by editing layoutParams and calling updateViewLayout.
 */
package com.valrotec.floatwindow;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valrotec.R;

public class FloatWindowService extends Service {
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	LinearLayout floatLayout;
	ImageButton floatButton;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, not bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("FxService", "oncreat");
		layoutParams = new LayoutParams();
		windowManager = (WindowManager) getApplication().getSystemService(
				Context.WINDOW_SERVICE);
		// TYPE_PHONE draws the window above other apps, and FLAG_NOT_FOCUSABLE lets key input keep
		// going to the window behind it.
		layoutParams.type = LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		// With LEFT|TOP gravity, x and y are pixel offsets from the screen's top-left corner, so
		// the window starts in that corner.
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.x = 0;
		layoutParams.y = 0;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		floatLayout = (LinearLayout) LayoutInflater.from(getApplication())
				.inflate(R.layout.float_layout, null);
		windowManager.addView(floatLayout, layoutParams);
		Log.i("FxService", "mFloatLayout-->left" + floatLayout.getLeft());
		Log.i("FxService", "mFloatLayout-->right" + floatLayout.getRight());
		Log.i("FxService", "mFloatLayout-->top" + floatLayout.getTop());
		Log.i("FxService", "mFloatLayout-->bottom" + floatLayout.getBottom());

		floatButton = (ImageButton) floatLayout
				.findViewById(R.id.flaotImageButton);
		// Measuring with UNSPECIFIED specs fills in the measured width and height before any
		// layout pass. FxTouchListener relies on them to center the button under the finger.
		floatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		// 取得悬浮按钮宽度的一半
		Log.i("FxService", "Width/2--->" + floatButton.getMeasuredWidth() / 2);
		// 取得悬浮按钮高度的一半
		Log.i("FxService", "Height/2--->" + floatButton.getMeasuredHeight() / 2);
		floatButton.setOnTouchListener(new FxTouchListener(this));
		floatButton.setOnClickListener(new FxButtonListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (floatLayout != null) {
			// Removes the overlay so it does not stay on screen after the service stops.
			windowManager.removeView(floatLayout);
		}
	}

}
