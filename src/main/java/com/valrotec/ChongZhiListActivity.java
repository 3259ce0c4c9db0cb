/*
 * Shows the list of top-up entries, whose rows depend on Common.iRechargSetting: four entries when
 * it is 1, otherwise only the more entry. onCreate loads user info, sets up the header and builds
 * the list, and onResume rebuilds it so a changed setting shows on return.
 */
package com.valrotec;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChongZhiListActivity extends Activity {

	private CornerListView listView;
	private Button backButton;
	private Button spareButton;
	private TextView titleView;

	/**
	 * Pairs icon[i] with text[i] into rows keyed title and img, bound to R.id.txt and R.id.img in
	 * fuwu_item; text needs at least as many entries as icon.
	 */
	private SimpleAdapter buildAdapter(int[] icon, int[] text) {

		List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

		  for(int i=0; i<icon.length; i++){
			  Map<String, Object> mItem = new HashMap<String, Object>();
			  mItem.put("title", getString(text[i]));
			  mItem.put("img", icon[i]);
			  mData.add(mItem);
		  }

		String[] key = { "title", "img" };
		int[] id = { R.id.txt, R.id.img };

		return new SimpleAdapter(this, mData,
				R.layout.fuwu_item, key, id);

	}

	private void refreshList() {

		if (Common.iRechargSetting == 1) {
			int[] imgs = new int[] { R.drawable.dianfei, R.drawable.xianhua,
					R.drawable.phone, R.drawable.kuaidi };
			int[] texts = new int[] { R.string.app_chongzhika_1,
					R.string.app_chongzhika_2, R.string.app_chongzhika_4,
					R.string.label_more };
			listView.setAdapter(buildAdapter(imgs, texts));
		} else {
			int[] imgs = new int[] { R.drawable.kuaidi };
			int[] texts = new int[] { R.string.label_more };
			listView.setAdapter(buildAdapter(imgs, texts));
		}


	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chongzhilist_layout);
		// User info is loaded before refreshList reads iRechargSetting.
		Common.getUserInfo(this);

		titleView = (TextView) findViewById(R.id.textViewYellow);
		titleView.setText(R.string.label_chongzhi);
		titleView.setVisibility(View.VISIBLE);

		listView = (CornerListView) findViewById(R.id.list);

		spareButton = (Button) findViewById(R.id.button_yellow_right);
		spareButton.setVisibility(View.INVISIBLE);

		backButton = (Button) findViewById(R.id.button_yellow_right_return);
		backButton.setVisibility(1);
		backButton.setText(R.string.label_back);

		backButton.setOnClickListener(new ChongZhiListCloseListener(this));

		refreshList();

		listView.setOnItemClickListener(new ChongZhiListItemClickListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshList();
	}

}
