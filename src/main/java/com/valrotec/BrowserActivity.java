/*
 * Opens the "url" intent extra in an in-app WebView with zoom, DOM storage and JavaScript enabled.
 * Page events go to CustomWebViewClient and BrowserChromeClient, both of which receive this
 * activity, and the back button gets its own listener.
 */
package com.valrotec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

public class BrowserActivity extends Activity{
	WebView webView;
	ProgressBar progressBar;
	 private ImageButton backButton;
	 private String url;
	 
	 private String logTag = "WeishopActivity";
	 private long backPressTime = 0;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser);
		
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		}
		else {
			url = intent.getStringExtra("url");
			if (url == null) {
				finish();
			}
		}
		webView = (WebView)findViewById(R.id.web_view);
		progressBar = (ProgressBar)findViewById(R.id.progress_bar);
		backButton = (ImageButton)findViewById(R.id.back);
		
		webView.setWebViewClient(new CustomWebViewClient(this));
		webView.setWebChromeClient(new BrowserChromeClient(this));
		
		webView.getSettings().setSupportZoom(true); // 缩放
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.loadUrl(url);
		
		backButton.setOnClickListener(new  BrowserBackClickListener(this));
	}
	
	// 任意按键都关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Any key press closes the page, not only back, and finish runs before the default key
		// handling.
		finish();
		return super.onKeyDown(keyCode, event); 
	} 
}
