/*
 * Robolectric tests of the dial tab as hosted by VIVOActivity, and of the network settings and
 * recent-calls screens. Each test runs against a local back-end from TestBackend and against the
 * contacts provider registered by SystemContactsProvider. setUp gives the back-end account a
 * balance of 12.5 and a validity a year ahead, then copies its credentials into static Common
 * fields with the plan, subtitle and sound flags off. Helpers seed call-log and contact rows
 * through the ContentResolver, count call-log rows, fake context-menu items and render list rows.
 * Tests click views and then assert on started intents, view state, provider rows and dialogs,
 * idling the main looper where work is posted to it.
 */
package com.valrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrotec.backend.BackendServer;
import com.valrotec.db.AdvertBaseHelper;
import com.valrotec.db.DatabaseHelper;
import com.valrotec.network.NetWorkActivity;
import com.valrotec.standin.SystemContactsProvider;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The dial tab as VIVOActivity hosts it, against the back-end and call-log stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DialActivityTest {
	/**
	 * One number serves as both the back-end account and Common.iMyPhoneNumber, so the app logs in
	 * as this account.
	 */
	static final String MOBILE = "13900000001";
	Application context;
	BackendServer server;
	BackendServer.Account account;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		SystemContactsProvider.register();
		server = TestBackend.start(context);
		account = server.addAccount(MOBILE, "123456");
		// These are defaults. Tests that need a low balance or a near expiry overwrite them before
		// calling startMain.
		account.balance = "12.5";
		account.validUntil = day(365);
		Common.iMyPhoneNumber = MOBILE;
		Common.iPassword = "123456";
		Common.iAccount = account.account;
		Common.iCertification = account.cert;
		// The Common fields are static and outlive a test, so each test resets them here before
		// saveUserInfo persists them.
		Common.iBaoyue = 0;
		Common.iBycontent = "";
		Common.iShowMin = 0;
		Common.iSubTitle = 0;
		Common.iDialerTipSound = 0;
		Common.saveUserInfo(context);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Formats today plus the given number of days as yyyy/MM/dd. The L makes the multiplication
	 * long: 365 × 86,400,000 is 31,536,000,000, which overflows an int.
	 */
	static String day(int fromToday) {
		return new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
	}

	/**
	 * Inserts one call-log row with a fixed 30-second duration. The date is in epoch milliseconds
	 * and the type is a CallLog.Calls type constant.
	 */
	void addCall(String number, long date, int type) {
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NUMBER, number);
		values.put(CallLog.Calls.DATE, date);
		values.put(CallLog.Calls.TYPE, type);
		values.put(CallLog.Calls.DURATION, 30);
		context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
	}

	/**
	 * Inserts an empty raw contact and takes its id from the last path segment of the returned
	 * Uri. It then links a name data row and a phone data row to that id.
	 */
	void addContact(String name, String number) {
		ContentValues values = new ContentValues();
		Uri raw = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
		long rawId = Long.parseLong(raw.getLastPathSegment());
		values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
		values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
		context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
		// Clears the values so the name column is not carried into the phone row.
		values.clear();
		values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
		values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
		context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
	}

	/**
	 * Counts the call-log rows for one number, or every row when the number is null.
	 */
	int callsOf(String number) {
		Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null,
				number == null ? null : "number=?", number == null ? null : new String[] { number }, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/** Starts the main tab screen as the launcher does and waits for the dial tab's first load. */
	VIVOActivity startMain() throws Exception {
		VIVOActivity main = Robolectric.buildActivity(VIVOActivity.class).setup().get();
		// The first balance request reaching the back-end is taken as the sign that the dial tab's
		// first load has started.
		TestBackend.waitFor(() -> DialActivity.getInstance() != null && server.requests("balance").size() > 0);
		// Intents started during startup are dropped, so later getNextStartedActivity calls return
		// only what the test itself triggers.
		drainStarted();
		return main;
	}

	void drainStarted() {
		// The loop body is empty because each call removes one started intent; the loop ends when
		// none is left.
		while (shadowOf(context).getNextStartedActivity() != null) {
		}
	}

	static void press(DialActivity dial, int... ids) {
		for (int id : ids) {
			dial.findViewById(id).performClick();
		}
	}

	/**
	 * Returns a menu item whose getMenuInfo gives an AdapterContextMenuInfo for the given
	 * position. onContextItemSelected reads that position to find the row. The view is null and
	 * the id equals the position.
	 */
	static MenuItem contextItem(int itemId, int position) {
		final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
		return new RoboMenuItem(itemId) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
	}

	static String rowName(ListView list, int position) {
		// Builds a fresh row view straight from the adapter, with no layout pass, and reads its
		// name cell.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.name_cell)).getText().toString();
	}

	// Job 1: keypad, key sounds, backspace and long-press clear, call bar, dial-pad toggle.
	@Test
	public void keypadTypesWithSoundsAndTheCallBarCalls() throws Exception {
		VIVOActivity main = startMain();
		DialActivity dial = DialActivity.getInstance();
		press(dial, R.id.digitButton1, R.id.digitButton3, R.id.digitButton8, R.id.digitButton0);
		// The digits 1, 3, 8, 0 pressed in order give "1380". Any typed digit shows the call bar
		// and hides the tab group.
		assertEquals("1380", dial.numberInput.getText().toString());
		assertEquals(View.VISIBLE, main.mlayCallBar.getVisibility());
		assertEquals(View.GONE, main.mlayMainTabGroup.getVisibility());
		// The activity's soundPool field holds a wrapper whose own soundPool field is the
		// SoundPool. num8 is checked because 8 was one of the keys pressed.
		Object sounds = ReflectionHelpers.getField(dial, "soundPool");
		SoundPool pool = ReflectionHelpers.getField(sounds, "soundPool");
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.num8));

		// Backspace drops the last character, so "1380" becomes "138". A long press then clears
		// the whole input and hides the call bar again.
		press(dial, R.id.backspaceButton);
		assertEquals("138", dial.numberInput.getText().toString());
		dial.findViewById(R.id.backspaceButton).performLongClick();
		assertEquals("", dial.numberInput.getText().toString());
		assertEquals(View.GONE, main.mlayCallBar.getVisibility());

		// Each click on the dial tab button toggles the banner, first to GONE and then back to
		// VISIBLE.
		main.findViewById(R.id.mdial).performClick();
		assertEquals(View.GONE, dial.bannerLayout.getVisibility());
		main.findViewById(R.id.mdial).performClick();
		assertEquals(View.VISIBLE, dial.bannerLayout.getVisibility());

		// Eleven presses spell "13800138000". The call-bar button starts CallWaitActivity, stores
		// the number in Common.iCallNumber and empties the input.
		press(dial, R.id.digitButton1, R.id.digitButton3, R.id.digitButton8, R.id.digitButton0,
				R.id.digitButton0, R.id.digitButton1, R.id.digitButton3, R.id.digitButton8,
				R.id.digitButton0, R.id.digitButton0, R.id.digitButton0);
		main.findViewById(R.id.btncall).performClick();
		Intent started = shadowOf(context).getNextStartedActivity();
		assertEquals(CallWaitActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("13800138000", Common.iCallNumber);
		assertEquals("", dial.numberInput.getText().toString());

		// the dial tab's own call button calls the typed number too
		press(dial, R.id.digitButton1, R.id.digitButton0, R.id.digitButton0, R.id.digitButton8, R.id.digitButton6,
				R.id.callButton);
		// The digits typed were 1, 0, 0, 8, 6, giving "10086".
		assertEquals(CallWaitActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
		assertEquals("10086", Common.iCallNumber);
	}

	// Job 2: T9 and pinyin search of the contacts; a tap on a hit calls it.
	@Test
	public void t9DigitsFindContactsByPinyinAndATapCallsIt() throws Exception {
		addContact("张三", "13812345678");
		addContact("李四", "13698765432");
		startMain();
		final DialActivity dial = DialActivity.getInstance();
		TestBackend.waitFor(() -> dial.contacts.size() == 2);

		// 9, 4, 2 are the keypad digits of z, h, a, the start of the pinyin "zhang" for 张三. 李四's
		// "li" starts with 5, so only one row matches.
		press(dial, R.id.digitButton9, R.id.digitButton4, R.id.digitButton2);
		ListView list = dial.callLogListView;
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("张三", rowName(list, 0));

		// A tap on the row at position 0 calls that contact's number.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent started = shadowOf(context).getNextStartedActivity();
		assertEquals(CallWaitActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("13812345678", Common.iCallNumber);
	}

	// Job 3: the call log merged by number, its context menu and the row's detail button.
	@Test
	public void callLogMergesByNumberAndItsMenuDeletesFromTheProvider() throws Exception {
		long now = System.currentTimeMillis();
		// Four calls over three numbers, newest first by date, merge into three rows. The contact
		// gives 13812345678 a name for the search below.
		addCall("13511112222", now - 1000, CallLog.Calls.OUTGOING_TYPE);
		addCall("13733334444", now - 2000, CallLog.Calls.INCOMING_TYPE);
		addCall("13733334444", now - 3000, CallLog.Calls.MISSED_TYPE);
		addCall("13812345678", now - 4000, CallLog.Calls.OUTGOING_TYPE);
		addContact("张三", "13812345678");
		startMain();
		final DialActivity dial = DialActivity.getInstance();
		TestBackend.waitFor(() -> dial.callLogs.size() == 3 && dial.contacts.size() == 1);
		ListView list = dial.callLogListView;
		// one call shows the number alone, the first row like any other
		assertEquals("13511112222", rowName(list, 0));
		assertEquals("13733334444(1)", rowName(list, 1));

		// The expand button of row 1 opens CallLogDetail with that row's number in the "number"
		// extra.
		list.getAdapter().getView(1, null, list).findViewById(R.id.expand_imgbtn).performClick();
		Intent detail = shadowOf(context).getNextStartedActivity();
		assertEquals(CallLogDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("13733334444", detail.getStringExtra("number"));

		// while the search shows its hit, the menu acts on that row
		press(dial, R.id.digitButton9, R.id.digitButton4, R.id.digitButton2);
		// With 942 typed, position 0 is 张三's row, not 13511112222's row from the full log. So menu
		// item 1 deletes the calls of 13812345678 only.
		dial.onContextItemSelected(contextItem(1, 0));
		assertEquals(0, callsOf("13812345678"));
		assertEquals(1, callsOf("13511112222"));

		// The long press clears the search, which brings the full log back. Its rows are now
		// 13511112222 and 13733334444, so menu item 1 at position 1 deletes both calls of
		// 13733334444.
		dial.findViewById(R.id.backspaceButton).performLongClick();
		dial.onContextItemSelected(contextItem(1, 1));
		assertEquals(0, callsOf("13733334444"));

		// Menu item 2 asks for confirmation first. Its positive button, once the looper has run,
		// removes every call-log row and empties the adapter.
		dial.onContextItemSelected(contextItem(2, 0));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, callsOf(null));
		assertEquals(0, dial.callLogListView.getAdapter().getCount());
	}

	// Job 4: the balance line with its low-balance alert, the online users and the notice.
	@Test
	public void balanceLineShowsTheBalanceAndALowBalanceLeadsToTheMoreTab() throws Exception {
		// The low balance and the subtitle flag are saved before startMain so that the first load
		// uses them.
		account.balance = "0.3";
		Common.iSubTitle = 1;
		Common.saveUserInfo(context);
		// Seeds msg_db with the notice text that the marquee is expected to pick up.
		new DatabaseHelper(context, "msg_db", null, 1).insert(9, "1", "欢迎使用回拨电话");
		VIVOActivity main = startMain();
		final DialActivity dial = DialActivity.getInstance();
		TestBackend.waitFor(() -> ((TextView) dial.findViewById(R.id.balanceText)).getText().toString().equals("0.3元"));
		// the marquee draws the text it keeps itself
		TestBackend.waitFor(() -> "欢迎使用回拨电话".equals(ReflectionHelpers.getField(dial.marqueeText, "text")));
		// a short notice scrolls off, starts again at the right and scrolls on
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// After 3 s of main-looper time the text has scrolled left, so x has fallen below 50.
		float x = ReflectionHelpers.getField(dial.marqueeText, "textX");
		assertTrue(x < 50);
		// a notice set while the line is out of its window scrolls at one speed once it is back
		ViewGroup line = (ViewGroup) dial.marqueeText.getParent();
		int at = line.indexOfChild(dial.marqueeText);
		// The view is detached, its text is set, and then it is reattached at its old index.
		line.removeView(dial.marqueeText);
		dial.marqueeText.setText("欢迎使用回拨电话");
		line.addView(dial.marqueeText, at);
		// The looper runs 2000 + 30 × 4 = 2120 ms. The expected x is the earlier x less 1.2 × 5 =
		// 6 px, within 0.01.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000 + 30 * 4));
		assertEquals(x - 1.2f * 5, (float) ReflectionHelpers.getField(dial.marqueeText, "textX"), 0.01f);
		String online = dial.getString(R.string.text_has_online_posion);
		// The online line is the text_has_online_posion string followed by more text, so the wait
		// is for it to grow past that prefix.
		TestBackend.waitFor(() -> dial.hintText.getText().toString().length() > online.length());
		assertTrue(dial.hintText.getText().toString().startsWith(online));

		// The latest dialog is the one titled alert_deposit_title. Its positive button, after
		// idling, switches tabHost to "more_tab".
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(dial.getString(R.string.alert_deposit_title), shadowOf(alert).getTitle().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("more_tab", main.tabHost.getCurrentTabTag());
	}

	@Test
	public void validityAlertsBeforeExpiryAndAMonthlyPlanShowsItsText() throws Exception {
		// Validity ends three days from now. The monthly plan is set on the server and in the
		// saved Common fields alike.
		account.validUntil = day(3);
		// a monthly plan, as the start-up config says and the saved settings keep it
		server.settings.put("baoyue", "1");
		server.settings.put("bycontent", "包月用户");
		Common.iBaoyue = 1;
		Common.iBycontent = "包月用户";
		Common.saveUserInfo(context);
		startMain();
		final DialActivity dial = DialActivity.getInstance();
		TestBackend.waitFor(() -> ((TextView) dial.findViewById(R.id.balanceText)).getText().toString().equals("包月用户"));
		// a monthly plan is not warned of the days before expiry, only once expired
		TestBackend.waitFor(() -> Common.iNowDate != 0);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null
				|| !ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// Once the plan flag is off, message 9 posted to the handler and run by the looper shows a
		// dialog titled not_funds_tip2.
		Common.iBaoyue = 0;
		dial.handler.sendEmptyMessage(9);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(dial.getString(R.string.not_funds_tip2), shadowOf(alert).getTitle().toString());
	}

	// Job 5: the type-9 advert banner with its dots and links.
	@Test
	public void advertBannerPagesTheTypeNineAdvertsWithTheirLinks() throws Exception {
		// Three adverts are seeded: two of type 9 and one of type 1. The pager and the dot row are
		// expected to hold only the two type-9 adverts.
		AdvertBaseHelper adverts = new AdvertBaseHelper(context, "advert_db", null, 8);
		adverts.insert("a1", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888), 9, "http://127.0.0.1/a1");
		adverts.insert("a2", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888), 9, "http://127.0.0.1/a2");
		adverts.insert("w1", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888), 1, "http://127.0.0.1/w1");
		adverts.close();
		startMain();
		DialActivity dial = DialActivity.getInstance();
		assertTrue(Common.iIsHasAD);
		assertEquals(2, dial.adPager.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) dial.findViewById(R.id.layout_circle_images)).getChildCount());

		// After idling, moving to page 1 marks dot 1 with the enabled drawable and dot 0 with the
		// disabled one.
		dial.adPager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.enabled, shadowOf(dial.circleImages[1].getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.disabled, shadowOf(dial.circleImages[0].getBackground()).getCreatedFromResId());
		((ViewGroup) dial.slideViews.get(1)).getChildAt(0).performClick();
		Intent view = shadowOf(context).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/a2", view.getDataString());
	}

	// Job 6: the network settings screen that the dial tab opens.
	@Test
	public void networkSettingsSwitchWifiAndMobileDataAndReturnTheApnType() throws Exception {
		startMain();
		// a network that is still connecting: the tab's timer opens the network settings
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTING));
		// A one-element array carries the intent out of the lambda, because a lambda can only
		// capture effectively final locals.
		final Intent[] next = new Intent[1];
		TestBackend.waitFor(() -> (next[0] = shadowOf(context).getNextStartedActivity()) != null);
		Intent started = next[0];
		assertEquals(NetWorkActivity.class.getName(), started.getComponent().getClassName());

		// The screen is built from the intent the tab started. The Wi-Fi and mobile-data states
		// are recorded first, so each switch is checked for flipping its own state after 2 s of
		// idling.
		NetWorkActivity network = Robolectric.buildActivity(NetWorkActivity.class, started).setup().get();
		android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		android.telephony.TelephonyManager phone = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		boolean wifiWas = wifi.isWifiEnabled();
		boolean dataWas = phone.isDataEnabled();
		network.findViewById(R.id.switch_wifi).performClick();
		network.findViewById(R.id.switch_liuliang).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(!wifiWas, wifi.isWifiEnabled());
		assertEquals(!dataWas, phone.isDataEnabled());

		// Close finishes the screen with RESULT_OK and a result intent carrying a "key" extra.
		network.findViewById(R.id.but_close).performClick();
		assertTrue(network.isFinishing());
		assertEquals(NetWorkActivity.RESULT_OK, shadowOf(network).getResultCode());
		assertNotNull(shadowOf(network).getResultIntent().getStringExtra("key"));
	}

	// Job 7: the recent-calls screen with its refresh timer and its clear-all menu.
	@Test
	public void latestActivityListsMergedCallsRefreshesItsLineAndClearsTheLog() throws Exception {
		long now = System.currentTimeMillis();
		// Three calls over two numbers merge into two rows, with the newest first.
		addCall("13511112222", now - 1000, CallLog.Calls.OUTGOING_TYPE);
		addCall("13733334444", now - 2000, CallLog.Calls.INCOMING_TYPE);
		addCall("13733334444", now - 3000, CallLog.Calls.INCOMING_TYPE);
		final LatestActivity latest = Robolectric.buildActivity(LatestActivity.class).setup().get();
		ListView list = latest.getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("13511112222", rowName(list, 0));
		assertEquals("13733334444(1)", rowName(list, 1));
		// Waits until the refresh timer sets the button's text to conn_chinatelecom.
		TestBackend.waitFor(() -> latest.rechargeButton.getText().toString()
				.equals(latest.getString(R.string.conn_chinatelecom)));

		// Delete-all asks for confirmation. Once confirmed and idled, the provider and the list
		// are empty, but the screen stays open.
		latest.onContextItemSelected(contextItem(LatestActivity.MENU_ITEM_DELETE_ALL, 0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, callsOf(null));
		assertEquals(0, latest.getListView().getAdapter().getCount());
		assertFalse(latest.isFinishing());
	}
}
