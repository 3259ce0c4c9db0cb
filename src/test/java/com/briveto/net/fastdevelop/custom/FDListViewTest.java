package com.briveto.net.fastdevelop.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.briveto.net.fastdevelop.listener.FDOnItemClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FDListViewTest {
	private FDActivity activity = Robolectric.buildActivity(FDActivity.class).setup().get();
	private FDListView list = new FDListView(activity);
	private TextView footer = new TextView(activity);
	private int loads, footerClicks, rowClicks;

	private static ArrayList<HashMap<String, Object>> rows(int from, int count) {
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		for (int i = from; i < from + count; i++) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("name", "联系人" + i);
			rows.add(row);
		}
		return rows;
	}

	private void show(int count) {
		list.setData(rows(0, count));
		show((FDAdapter) null);
	}

	/** Shows the list with a caller's own FDAdapter, or with one the list makes when it is null. */
	private void show(FDAdapter adapter) {
		list.setLayout(android.R.layout.simple_list_item_1, new String[] { "name" },
				new int[] { android.R.id.text1 });
		footer.setText("加载更多");
		list.setLoadMore(footer, new FDListView.OnFootViewListener() {
			public void setOnFootViewClickListener() {
				footerClicks++;
			}

			public void setOnFootViewScrollListener() {
				loads++;
			}
		});
		list.setFDOnItemClickListener(new FDOnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				rowClicks++;
			}
		});
		if (adapter == null) {
			list.show("fdlist");
		} else {
			list.show("fdlist", adapter);
		}
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rowsRenderAndTheFooterLoadsTheNextPage() {
		show(3);
		assertEquals("联系人0", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals(footer, list.getChildAt(3));
		// The footer came into view, so the list asked for the next page once.
		assertEquals(1, loads);

		list.upDate(rows(3, 2));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("联系人4", ((TextView) list.getChildAt(4)).getText().toString());
		// The footer is in view again after the new rows, so the next page is asked for.
		assertEquals(2, loads);
	}

	@Test
	public void aCallersAdapterLoadsTheNextPageWhenItsFooterShows() {
		show(new FDAdapter(activity, rows(0, 3), android.R.layout.simple_list_item_1,
				new String[] { "name" }, new int[] { android.R.id.text1 }));
		assertEquals(footer, list.getChildAt(3));
		assertEquals(1, loads);

		list.upDate(rows(3, 30));
		shadowOf(Looper.getMainLooper()).idle();
		// The footer is now far below the screen, so no further page is asked for.
		assertEquals(1, loads);
	}

	@Test
	public void tappingTheLastVisibleRowIsARowClickNotLoadMore() {
		show(40);
		int last = list.getLastVisiblePosition();
		// The footer (position 40) is off-screen.
		assertTrue(last < 40);
		list.performItemClick(list.getChildAt(last - list.getFirstVisiblePosition()), last, last);
		assertEquals(1, rowClicks);
		assertEquals(0, footerClicks);
	}
}
