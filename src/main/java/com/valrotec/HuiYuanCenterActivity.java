/*
 * Shows the page from the "url" extra in a WebView with JavaScript and DOM storage enabled, with
 * the back button wired to HuiYuanBackListener. The web and chrome clients get this activity, so
 * they can use the package-visible webView and progressBar.
 */
package com.valrotec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

/**
 * 会员中心页面：显示 extra "url" 的网页
 */
public class HuiYuanCenterActivity extends Activity {
	WebView webView;
	ProgressBar progressBar;
	private ImageButton backButton;
	/**
	 * Set once in onCreate from the intent and passed straight to loadUrl without a null check.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser);

		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		webView = (WebView) findViewById(R.id.web_view);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		backButton = (ImageButton) findViewById(R.id.back);

		webView.setWebViewClient(new HuiYuanCenterWebClient(this));
		webView.setWebChromeClient(new HuiYuanWebChromeClient(this));

		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.loadUrl(url);

		backButton.setOnClickListener(new HuiYuanBackListener(this));
	}
}
