/*
 * Checks the three web-view screens against pages from a back end that setUp starts fresh for each
 * test and tearDown stops. The browser and member centre get their address through the "url" extra
 * built by open, while the web shop reads Common.iWeiShopUrl. The tests call the shadow WebView's
 * chrome and view clients directly to observe the progress bar and link handling. They count
 * goBack calls made through the back button.
 */
package com.valrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.valrotec.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		backend = TestBackend.start(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * Builds the launch intent that the browser and member centre read their address from, under
	 * the "url" extra.
	 */
	private Intent open(Class<?> screen, String url) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", url);
	}

	/** The browser shows the office site, follows a link in place with its progress bar, and its
	 * back button walks the history before it closes. */
	@Test
	public void browserOpensTheOfficeSiteAndFollowsLinks() {
		String office = backend.baseUrl() + "/";
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, open(BrowserActivity.class, office)).setup().get();
		ShadowWebView web = shadowOf(browser.webView);
		assertEquals(office, web.getLastLoadedUrl());

		// A progress of 100 reports a finished load, after which the bar must be hidden.
		web.getWebChromeClient().onProgressChanged(browser.webView, 100);
		assertEquals(View.GONE, browser.progressBar.getVisibility());
		// Returning true means the screen handled the link itself, loading it in the same view,
		// which also shows the progress bar again.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(browser.webView, office + "shop.html"));
		assertEquals(office + "shop.html", web.getLastLoadedUrl());
		assertEquals(View.VISIBLE, browser.progressBar.getVisibility());

		// With history present, the back button calls goBack once and keeps the screen open; after
		// setCanGoBack(false), the same click finishes it.
		web.setCanGoBack(true);
		browser.findViewById(R.id.back).performClick();
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(browser.isFinishing());
		web.setCanGoBack(false);
		browser.findViewById(R.id.back).performClick();
		assertTrue(browser.isFinishing());
	}

	/** The member centre shows its page, follows links in place and its back button steps back. */
	@Test
	public void memberCentreShowsItsPage() {
		String page = backend.baseUrl() + "/shop.html";
		HuiYuanCenterActivity centre = Robolectric.buildActivity(HuiYuanCenterActivity.class,
				open(HuiYuanCenterActivity.class, page)).setup().get();
		WebView view = (WebView) centre.findViewById(R.id.web_view);
		ShadowWebView web = shadowOf(view);
		assertEquals(page, web.getLastLoadedUrl());

		web.getWebChromeClient().onProgressChanged(view, 100);
		assertEquals(View.GONE, centre.progressBar.getVisibility());
		// Following a link here also brings the progress bar back, as in the browser.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, backend.baseUrl() + "/"));
		assertEquals(View.VISIBLE, centre.progressBar.getVisibility());

		web.setCanGoBack(true);
		centre.findViewById(R.id.back).performClick();
		assertEquals(1, web.getGoBackInvocations());
	}

	/** The web shop tab shows the shop page and hands a download to the system; the shop list
	 * opens the shop it names. */
	@Test
	public void webShopShowsItsPageAndHandsOnDownloads() {
		// The shop screen reads its address from this static, so it must be set before the
		// activity is built.
		Common.iWeiShopUrl = backend.baseUrl() + "/shop.html";
		WeishopActivity shop = Robolectric.buildActivity(WeishopActivity.class).setup().get();
		ShadowWebView web = shadowOf(shop.webView);
		assertEquals(Common.iWeiShopUrl, web.getLastLoadedUrl());
		String apk = backend.baseUrl() + "/update.apk";
		// A download start for a package archive of 16384 bytes must come out as an ACTION_VIEW
		// intent for the same URL, handing the file to the system.
		web.getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 16384);
		Intent download = shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(apk, download.getDataString());

		WeishopListActivity list = Robolectric.buildActivity(WeishopListActivity.class).setup().get();
		// Tapping the listed shop writes its address into Common.iWeiShopUrl and opens the shop
		// screen.
		list.findViewById(R.id.layout_suning).performClick();
		assertEquals(WeishopActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertEquals("http://www.suning.com/", Common.iWeiShopUrl);
	}
}
