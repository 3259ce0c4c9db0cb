/*
 * Web screen for the shop address held in Common.iWeiShopUrl. It enables zoom, DOM storage and
 * JavaScript and hands page, chrome and download events to helper classes. Back walks the web
 * history first. At the first page, two back presses within 3 seconds finish the main activity.
 */
package com.valrotec;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

public class WeishopActivity extends Activity {

	private String logTag = "WeishopActivity";

	WebView webView;
	ProgressBar progressBar;

	private ImageView backImage;

	private long lastBackPressTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weishop);
		
		webView = (WebView) findViewById(R.id.web);

		progressBar = (ProgressBar) findViewById(R.id.progress);
		
		backImage = (ImageView) findViewById(R.id.img_back);
		
		backImage.setImageResource(R.drawable.ic_back);
		
		backImage.setVisibility(View.GONE);

		webView.setWebViewClient(new WeishopWebViewClient(this));

		webView.setWebChromeClient(new WeishopChromeClient(this));

		webView.getSettings().setSupportZoom(true);

		webView.getSettings().setBuiltInZoomControls(true);
		
		webView.getSettings().setDomStorageEnabled(true);

		webView.getSettings().setJavaScriptEnabled(true);

		webView.setDownloadListener(new ShopDownloadListener(this));

		if (Common.iWeiShopUrl != null && Common.iWeiShopUrl.length() > 0) {
			if (Common.iWeiShopUrl.startsWith("http")) {
				webView.loadUrl(Common.iWeiShopUrl);
			} else {
				webView.loadUrl("http://" + Common.iWeiShopUrl);
			}
		}
		
		backImage.setOnClickListener(new WebBackClickListener(this));
	}

	/**
	 * 当back被点击时触发
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean goBack = true;
		
		// goBack stays true in both back branches, so back is always consumed here; other keys get
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			
			// back to previous web page
			webView.goBack();
			
		} else if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
			
			// click back to return main page
			if ((lastBackPressTime == 0)
					|| ((System.currentTimeMillis() - lastBackPressTime) > 3000)) {
				Toast.makeText(this, R.string.str_exittip, 3000).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				if ((System.currentTimeMillis() - lastBackPressTime) <= 3000) {
					VIVOActivity.getInstant().finish();
				}
			}
		} else {
			
			goBack = super.onKeyDown(keyCode, event);
		}
		
		return goBack;
	}
	
}
