/*
 * Sub-agent information screen that lists three rows in a rounded list, each pairing a title
 * string with an icon. Item clicks go to AgentItemClickListener, which receives this activity.
 */
package com.valrotec;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 子代理说明页面
 */
public class AgentActivity extends Activity {
	/** 列表控件 */
	private CornerListView cornerList = null;
	/**图标*/
	int[]  iconIds = {R.drawable.agent_hub_what, R.drawable.agent_hub_join, R.drawable.agent_hub_get};
	/**标题*/
	int[]  titleIds = {R.string.agent_hub_text1, R.string.agent_hub_text2, R.string.agent_hub_text3};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list1);

		// 设置标题
		TextView titleText = (TextView)findViewById(R.id.index_center_tx2);
		titleText.setVisibility(View.VISIBLE);	
		titleText.setText(R.string.agent_hub_text);
			
		// 初始化列表控件
		cornerList = (CornerListView)findViewById(R.id.agent_list);
		        
        ArrayList<HashMap<String, Object>> mapList = new ArrayList<HashMap<String, Object>>();
        // The loop is bounded by iconIds, so titleIds needs at least as many entries; row i pairs
        // titleIds[i] with iconIds[i].
        for (int i = 0; i < iconIds.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("title", getString(titleIds[i]));
            map.put("img", iconIds[i]);
            mapList.add(map);
        }
        // The keys "title" and "img" bind to the row layout's text and image views.
        SimpleAdapter adapter = new SimpleAdapter(this, mapList, R.layout.setlist_item,
                new String[] { "title", "img" }, new int[] { R.id.list_text, R.id.list_image });
        cornerList.setAdapter(adapter);
        // 监听listView Item的状态
		cornerList.setOnItemClickListener(new AgentItemClickListener(this));
	}
}
