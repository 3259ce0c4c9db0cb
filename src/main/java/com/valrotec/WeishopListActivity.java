/*
 * Lists four shop entries. Tapping one stores its fixed address in Common.iWeiShopUrl and opens
 * WeishopActivity, which loads whatever address is stored there. The activity is itself the click
 * listener for all four layouts and picks the address by view id.
 */
package com.valrotec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WeishopListActivity extends Activity implements View.OnClickListener{


	//商城入口布局
	private LinearLayout taobaoLayout;
	private LinearLayout ganjiLayout;
	private LinearLayout weidianLayout;
	private LinearLayout suningLayout;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_taobao:
			// The address must be set before startActivity, because WeishopActivity reads
			// Common.iWeiShopUrl once in onCreate.
			Common.iWeiShopUrl = "http://www.taobao.com/" ;
			startActivity(new Intent(WeishopListActivity.this, WeishopActivity.class));
			break;
		case R.id.layout_ganji:
			Common.iWeiShopUrl = "http://fs.58.com/" ;
			startActivity(new Intent(WeishopListActivity.this, WeishopActivity.class));
			break;
		case R.id.layout_weidian:
			Common.iWeiShopUrl = "http://weidian.koudai.com/weidian_offical_PC" ;
			startActivity(new Intent(WeishopListActivity.this, WeishopActivity.class));
			break;
		case R.id.layout_suning:
			Common.iWeiShopUrl = "http://www.suning.com/" ;
			startActivity(new Intent(WeishopListActivity.this, WeishopActivity.class));
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityweishoplist);

		
		ganjiLayout = (LinearLayout) findViewById(R.id.layout_ganji);
		ganjiLayout.setOnClickListener(this);
		
		weidianLayout = (LinearLayout) findViewById(R.id.layout_weidian);
		weidianLayout.setOnClickListener(this);
		
		taobaoLayout = (LinearLayout) findViewById(R.id.layout_taobao);
		taobaoLayout.setOnClickListener(this);
		
		suningLayout = (LinearLayout) findViewById(R.id.layout_suning);
		suningLayout.setOnClickListener(this);
		
		// In the shared title bar, the logo view is hidden and the title text is shown instead.
		TextView logo = (TextView) findViewById(R.id.img_logo);
		logo.setVisibility(View.GONE);
		
		TextView title = (TextView) findViewById(R.id.txt_title);
		title.setVisibility(View.VISIBLE);
		title.setText("商城");
		
		
	}

	
}
