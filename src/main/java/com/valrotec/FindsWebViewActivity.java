/*
 * Opens the address from the "url" extra in a WebView with JavaScript and DOM storage on, and
 * finishes at once when the extra is missing. The web and chrome clients receive this activity, so
 * they can reach the package-visible webView and progressBar fields.
 */
package com.valrotec;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows the page named by the extra "url" inside the app.
 */
public class FindsWebViewActivity extends Activity {
	WebView webView;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		String url = getIntent().getStringExtra("url");
		if (url == null) {
			// finish does not end onCreate, so the return is what keeps the code from using a null
			// address.
			finish();
			return;
		}
		webView = (WebView) findViewById(R.id.webView1);
		progressBar = (ProgressBar) findViewById(R.id.progressBar11);

		webView.setWebViewClient(new FindsWebViewClient(this));
		webView.setWebChromeClient(new FindsWebChromeClient(this));
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.loadUrl(url);

		findViewById(R.id.back).setOnClickListener(new FindsBackListener(this));
	}
}
