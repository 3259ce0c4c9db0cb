/*
 * Drags the floating window with the finger: each touch event centers the button under the raw
 * screen point and pushes the new position through the service's WindowManager.
 */
package com.valrotec.floatwindow;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class FxTouchListener implements View.OnTouchListener {
	final FloatWindowService service;

	FxTouchListener(FloatWindowService service) {
		this.service = service;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		// Subtracting half the measured size centers the button, e.g. rawX 300 with a width of 80
		// gives x 260. y moves up a further 25 pixels.
		service.layoutParams.x = (int) motionevent.getRawX()
				- (service.floatButton.getMeasuredWidth() / 2);
		Log.i("FxService", "RawX" + motionevent.getRawX());
		Log.i("FxService", "X" + motionevent.getX());
		service.layoutParams.y = (int) motionevent.getRawY()
				- (service.floatButton.getMeasuredHeight() / 2) - 25;
		Log.i("FxService", "RawY" + motionevent.getRawY());
		Log.i("FxService", "Y" + motionevent.getY());
		service.windowManager.updateViewLayout(service.floatLayout,
				service.layoutParams);
		// Returning false leaves the event unconsumed, so the button still handles it and its
		// click listener can fire.
		return false;
	}
}
