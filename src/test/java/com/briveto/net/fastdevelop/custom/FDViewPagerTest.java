/*
 * Drives FDViewPager inside an FDActivity under Robolectric. threePages builds the pager in the
 * order setData, setFrom and show, and callers then place dots and caption and set it as the
 * content view. Pages are turned with setCurrentItem and the main looper is idled so the pager's
 * page-change handling updates caption and dots before each assertion. The dot strip and caption
 * are found by position in the pager's child layouts, which differ for below and above placement.
 * setLoadMore adds a page after the last data page with no dot of its own.
 */
package com.briveto.net.fastdevelop.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrotec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FDViewPagerTest {

	@Test
	public void swipingPagesMovesTheDotAndCaptionAndReachesLoadMore() {
		FDActivity activity = Robolectric.buildActivity(FDActivity.class).setup().get();
		FDViewPager pager = shownPager(activity);

		// With below placement, child 0 of the pager is a layout whose child 1 holds one dot per
		// page and whose child 2 wraps the caption TextView.
		LinearLayout mainLl = (LinearLayout) pager.getChildAt(0);
		LinearLayout dots = (LinearLayout) mainLl.getChildAt(1);
		TextView caption = (TextView) ((LinearLayout) mainLl.getChildAt(2)).getChildAt(0);
		// Page 0 is current after showing, so the caption is the first row's title.
		assertEquals("充值优惠", caption.getText().toString());

		// false skips the smooth scroll, so the page is current at once and only the idle is
		// needed for the change callbacks.
		pager.viewPager.setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("新用户送话费", caption.getText().toString());
		// Page 1 is now selected, so dot 0 went back to the plain drawable and dot 1 took the
		// selected one.
		assertEquals(dotState(activity, R.drawable.dot_none), dots.getChildAt(0).getBackground().getConstantState());
		assertEquals(dotState(activity, R.drawable.dot_selected), dots.getChildAt(1).getBackground().getConstantState());

		// The load-more page comes after the last data page.
		pager.setLoadMore();
		// Index 3 is one past the three data pages, 0 to 2; ViewPager clamps an index past its
		// last page, so reading 3 back proves the load-more page was added.
		pager.viewPager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, pager.viewPager.getCurrentItem());

		// The load-more page had no dot, so turning it off keeps the three data pages' dots.
		pager.setLoadMoreOFF();
		assertEquals(3, dots.getChildCount());
	}

	/**
	 * Here the dots are placed after setLoadMore, and load-more is turned off while its page is
	 * current; the next swipe must still land on a data page's dot.
	 */
	@Test
	public void afterTheLoadMorePageAndItsDotGoASwipeMovesTheDot() {
		FDActivity activity = Robolectric.buildActivity(FDActivity.class).setup().get();
		FDViewPager pager = threePages(activity);
		pager.setLoadMore();
		pager.setDotViewBelow(R.drawable.dot_selected, R.drawable.dot_none);
		activity.setContentView(pager);
		pager.viewPager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();

		pager.setLoadMoreOFF();
		// Back on a data page, which has a dot, after the load-more page was dropped.
		pager.viewPager.setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idle();

		LinearLayout dots = (LinearLayout) ((LinearLayout) pager.getChildAt(0)).getChildAt(1);
		assertEquals(3, dots.getChildCount());
		assertEquals(dotState(activity, R.drawable.dot_selected), dots.getChildAt(1).getBackground().getConstantState());
	}

	/**
	 * With above placement the caption and dots sit in an overlay that is the pager's second
	 * child, rather than inside its first.
	 */
	@Test
	public void aCaptionAboveTheDotsShowsOverThePages() {
		FDActivity activity = Robolectric.buildActivity(FDActivity.class).setup().get();
		FDViewPager pager = threePages(activity);
		pager.setDotViewAbove(R.drawable.dot_selected, R.drawable.dot_none);
		pager.setTextAbove("title");
		activity.setContentView(pager);
		pager.viewPager.setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idle();

		// The overlay holds the caption and, under it, the dots.
		LinearLayout overlay = (LinearLayout) pager.getChildAt(1);
		assertEquals(2, overlay.getChildCount());
		TextView caption = (TextView) ((LinearLayout) overlay.getChildAt(0)).getChildAt(0);
		assertEquals("新用户送话费", caption.getText().toString());
		// One dot per data page, as with below placement.
		assertEquals(3, ((LinearLayout) overlay.getChildAt(1)).getChildCount());
	}

	/**
	 * upDate appends rows to a shown pager; here 3 pages plus 2 make indexes 0 to 4.
	 */
	@Test
	public void addedRowsShowAsPagesWithTheirDotsAndCaptions() {
		FDActivity activity = Robolectric.buildActivity(FDActivity.class).setup().get();
		FDViewPager pager = shownPager(activity);

		pager.upDate(rows("话费返还", "节日特惠"));
		pager.viewPager.setCurrentItem(4, false);
		shadowOf(Looper.getMainLooper()).idle();

		LinearLayout mainLl = (LinearLayout) pager.getChildAt(0);
		LinearLayout dots = (LinearLayout) mainLl.getChildAt(1);
		TextView caption = (TextView) ((LinearLayout) mainLl.getChildAt(2)).getChildAt(0);
		assertEquals(4, pager.viewPager.getCurrentItem());
		assertEquals("节日特惠", caption.getText().toString());
		// Five dots: the two added rows each got one, and dot 4 follows the current page.
		assertEquals(5, dots.getChildCount());
		assertEquals(dotState(activity, R.drawable.dot_selected), dots.getChildAt(4).getBackground().getConstantState());
	}

	/** Three pages with dots and a caption below them, as a caller of the library shows them. */
	private static FDViewPager shownPager(FDActivity activity) {
		FDViewPager pager = threePages(activity);
		// Dots are placed before the caption and both before setContentView, which is the order a
		// caller of the library uses.
		pager.setDotViewBelow(R.drawable.dot_selected, R.drawable.dot_none);
		pager.setTextBelow("title");
		activity.setContentView(pager);
		// Idling lets the pager lay out and settle on page 0 before the test reads its children.
		shadowOf(Looper.getMainLooper()).idle();
		return pager;
	}

	/** Three image pages, shown. */
	private static FDViewPager threePages(FDActivity activity) {
		// The pager is not attached to a window here; each caller sets it as the content view
		// after choosing dot and caption placement.
		FDViewPager pager = new FDViewPager(activity);
		pager.setData(rows("充值优惠", "新用户送话费", "邀请好友"));
		// Names the row key whose value is the page image; the rows put a drawable id under "img".
		pager.setFrom(new String[] { "img" });
		pager.show("fdpager");
		return pager;
	}

	/**
	 * One row per title, in the order given, so titles[i] is page i's caption; every row uses the
	 * same icon drawable.
	 */
	private static ArrayList<HashMap<String, Object>> rows(String... titles) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (String title : titles) {
			HashMap<String, Object> page = new HashMap<String, Object>();
			page.put("img", R.drawable.icon);
			page.put("title", title);
			data.add(page);
		}
		return data;
	}

	private static Object dotState(FDActivity activity, int id) {
		// Each getDrawable call returns a new Drawable, but those made from one resource share a
		// ConstantState, so dots are compared by state rather than by instance.
		return activity.getResources().getDrawable(id).getConstantState();
	}
}
