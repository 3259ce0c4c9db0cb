/*
 * Walks the guide pages of the welcome screen, where the row of dots tracks the current page by
 * disabling that page's dot. A drag past the last page opens the main screen once, with a "visit"
 * value of 1 in the "key" bundle, and then finishes the guide.
 */
package com.valrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.valrotec.welecome.ScrollLayout;
import com.valrotec.welecome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guide pages. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void guidePagesLeadToTheMainScreen() {
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ScrollLayout pages = (ScrollLayout) w.findViewById(R.id.ScrollLayoutTest);
		ViewGroup dots = (ViewGroup) w.findViewById(R.id.llayoutGuide);
		// The current page's dot is the disabled one, so at the start only the first dot is
		// disabled.
		assertFalse(dots.getChildAt(0).isEnabled());

		// Clicking the third dot jumps to that page, which moves the disabled state from dot 0 to
		// dot 2.
		dots.getChildAt(2).performClick();
		assertFalse(dots.getChildAt(2).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());

		// Pulling on past the last page leaves the guide.
		pages.measure(ViewGroup.MeasureSpec.makeMeasureSpec(480, ViewGroup.MeasureSpec.EXACTLY),
				ViewGroup.MeasureSpec.makeMeasureSpec(800, ViewGroup.MeasureSpec.EXACTLY));
		// The pages need a real size of 480 by 800 before a drag can be measured against the page
		// width.
		pages.layout(0, 0, 480, 800);
		long t = SystemClock.uptimeMillis();
		// From the last page, a drag from x 400 to x 100 moves 300 px left, which pulls past the
		// end.
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 400, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		Intent next = shadowOf(w).getNextStartedActivity();
		assertEquals(VIVOActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getBundleExtra("key").getInt("visit"));
		assertTrue(w.isFinishing());
		// The drag goes on at the edge: the main screen is not opened again.
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 400, 0));
		assertNull(shadowOf(w).getNextStartedActivity());
	}
}
