package com.valrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valrotec.backend.BackendServer;
import com.valrotec.contacts.KaguPhones;
import com.valrotec.contacts.MyLetterListView;
import com.valrotec.db.SearchPhoneNumberInfoHelper;
import com.valrotec.standin.SystemContactsProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The contacts tab, contact search and the two detail screens as the main tab screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = app.getContentResolver();
	private BackendServer server;
	private ActivityController<VIVOActivity> mainController;

	@Before
	public void setUp() throws Exception {
		SystemContactsProvider.register();
		// A connected Wi-Fi network, available and in the CONNECTED state.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// The type name is written into the field by reflection, so getTypeName returns "WIFI".
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		server = TestBackend.start(app);
		BackendServer.Account account = server.addAccount("13700000000", "123456");
		Common.iMyPhoneNumber = account.mobile;
		Common.iPassword = account.password;
		Common.iAccount = account.account;
		Common.iCertification = account.cert;
		// Starts at 0; startUpConfigSyncsTheCallbackContactAndResumeReloadsTheList waits for the
		// start-up config to raise it to 1.
		Common.iCallbackNumberVer = 0;
		Common.iZone = "";
		Common.saveUserInfo(app);
		// The static list is emptied, so the size that startMain waits for counts only this test's
		// contacts.
		VIVOApplication.setContactList(new ArrayList<KaguPhones>());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void addContact(String name, String number) {
		long raw = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues v = new ContentValues();
		v.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
		v.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		v.put(StructuredName.DISPLAY_NAME, name);
		resolver.insert(ContactsContract.Data.CONTENT_URI, v);
		v = new ContentValues();
		v.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
		v.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		v.put(Phone.NUMBER, number);
		// Every phone row is marked as a mobile number.
		v.put(Phone.TYPE, Phone.TYPE_MOBILE);
		resolver.insert(ContactsContract.Data.CONTENT_URI, v);
	}

	private void addCall(String number, String name, int type, int duration, long minutesAgo) {
		ContentValues v = new ContentValues();
		v.put(CallLog.Calls.NUMBER, number);
		v.put(CallLog.Calls.CACHED_NAME, name);
		v.put(CallLog.Calls.TYPE, type);
		v.put(CallLog.Calls.DURATION, duration);
		// DATE is now minus the given minutes; for example, 10 minutes puts it 600000 ms earlier.
		v.put(CallLog.Calls.DATE, System.currentTimeMillis() - minutesAgo * 60000L);
		resolver.insert(CallLog.Calls.CONTENT_URI, v);
	}

	/** A call-log record whose type is blank. */
	private void addUntypedCall(String number, long minutesAgo) {
		ContentValues v = new ContentValues();
		v.put(CallLog.Calls.NUMBER, number);
		// TYPE is a blank string rather than a number, the case the detail screens must show with
		// no type.
		v.put(CallLog.Calls.TYPE, "");
		v.put(CallLog.Calls.DATE, System.currentTimeMillis() - minutesAgo * 60000L);
		resolver.insert(CallLog.Calls.CONTENT_URI, v);
	}

	private int count(Uri uri, String selection, String... args) {
		// No selection arguments are passed when none are given.
		Cursor c = resolver.query(uri, null, selection, args.length == 0 ? null : args, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	private static List<String> names(ListAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The adapters' items are KaguPhones, so a cast gives each display name.
			names.add(((KaguPhones) adapter.getItem(i)).getDisplayName());
		}
		return names;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextStarted() {
		// Idling first lets activity starts posted by a click reach the queue.
		idle();
		return shadowOf(app).getNextStartedActivity();
	}

	private static void confirmLatestDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Starts the main tab screen as the launcher does; its resume reloads the contacts. */
	private VIVOActivity startMain(final int contacts) throws Exception {
		mainController = Robolectric.buildActivity(VIVOActivity.class).setup();
		// Waits for the contact list to reach the expected size and for the dial tab to exist,
		// both of which happen asynchronously.
		TestBackend.waitFor(() -> VIVOApplication.contactList.size() == contacts && DialActivity.getInstance() != null);
		// Drains every activity that start-up launched, so nextStarted later sees only starts
		// caused by the test's own clicks.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		return mainController.get();
	}

	private ContactsActivity openContactsTab(VIVOActivity main) {
		main.findViewById(R.id.mtxl).performClick();
		idle();
		// The contacts tab is the embedded activity under the id "mtxl_tab".
		return (ContactsActivity) main.getLocalActivityManager().getActivity("mtxl_tab");
	}

	private static void tapRow(ListView list, int position) {
		// A real row view is built and passed, so the click handler gets the view it would get on
		// screen.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private ContactDetail openContactDetail(ContactsActivity contacts, int position) {
		tapRow(contacts.listView, position);
		return Robolectric.buildActivity(ContactDetail.class, nextStarted()).setup().get();
	}

	private CallLogDetail openCallLogDetail(String number) {
		ListView list = DialActivity.getInstance().callLogListView;
		// Row views are built one by one until the number cell matches; that row's expand button
		// opens the call-log detail.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (number.equals(((TextView) row.findViewById(R.id.number_cell)).getText().toString())) {
				row.findViewById(R.id.expand_imgbtn).performClick();
				return Robolectric.buildActivity(CallLogDetail.class, nextStarted()).setup().get();
			}
		}
		// No row for the number fails the test.
		throw new AssertionError("no call-log row for " + number);
	}

	// Job 1: the A-Z list from the reloaded contacts, its letter headers and the letter bar.
	@Test
	public void contactsTabGroupsByLetterAndTheLetterBarJumpsToAGroup() throws Exception {
		addContact("Bob", "13900000002");
		addContact("Alice", "13800000001");
		addContact("张三", "13500000004");
		addContact("Bill", "18600000003");
		ContactsActivity contacts = openContactsTab(startMain(4));

		// The list is sorted by name, and the Chinese-named contact comes last.
		assertEquals(Arrays.asList("Alice", "Bill", "Bob", "张三"), names(contacts.listView.getAdapter()));
		// letterIndex maps a group letter to the position of its first row: "B" maps to 1 (Bill),
		// and the non-Latin name is grouped under "★" at 3.
		assertEquals(Integer.valueOf(1), contacts.letterIndex.get("B"));
		assertEquals(Integer.valueOf(3), contacts.letterIndex.get("★"));
		View bill = contacts.listView.getAdapter().getView(1, null, contacts.listView);
		// Only the first row of a letter group shows a header: Bill shows "B", while Bob hides the
		// divider.
		assertEquals(View.VISIBLE, bill.findViewById(R.id.cal_item_divider).getVisibility());
		assertEquals("B", ((TextView) bill.findViewById(R.id.cal_item_letter)).getText().toString());
		View bob = contacts.listView.getAdapter().getView(2, null, contacts.listView);
		assertEquals(View.GONE, bob.findViewById(R.id.cal_item_divider).getVisibility());

		MyLetterListView bar = (MyLetterListView) contacts.findViewById(R.id.contact_letter_list_view);
		// The bar is given a 30×270 size, so a touch can map to a letter; the touch at y 25
		// selects "B", as the assertions check.
		bar.layout(0, 0, 30, 270);
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 15, 25, 0));
		assertEquals("B", contacts.overlayView.getText().toString());
		assertEquals(View.VISIBLE, contacts.overlayView.getVisibility());
		assertEquals(1, contacts.listView.getSelectedItemPosition());
		// Advancing the main looper by 1600 ms runs the overlay's delayed hide.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertEquals(View.GONE, contacts.overlayView.getVisibility());

		// Tapping a row sets the static call name and number before the detail opens.
		tapRow(contacts.listView, 2);
		assertEquals(ContactDetail.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("Bob", Common.iCallName);
		assertEquals("13900000002", Common.iCallNumber);
	}

	// Job 2: search by name, pinyin and number from the contacts tab's search bar.
	@Test
	public void searchFindsContactsByNamePinyinAndNumber() throws Exception {
		addContact("张三", "13800000001");
		addContact("李四", "139-0000-0002");
		addContact("Bob", "18600000003");
		// The service number is set, so search can also find the service entry.
		Common.serviceTel = "4008001234";
		ContactsActivity contacts = openContactsTab(startMain(3));

		contacts.findViewById(R.id.contact_list_header_search_layout).performClick();
		ContactSearchActivity search = Robolectric.buildActivity(ContactSearchActivity.class, nextStarted()).setup().get();
		EditText box = (EditText) search.findViewById(R.id.contacts_search_edit);
		ListView list = (ListView) search.findViewById(R.id.contact_list_view);
		box.setText("zhang");
		// Matching covers a pinyin name, a number prefix that ignores stored dashes
		// ("139-0000-0002" matches "1390000"), the service entry's pinyin, and a name in the other
		// letter case.
		assertEquals(Arrays.asList("张三"), names(list.getAdapter()));
		box.setText("1390000");
		assertEquals(Arrays.asList("李四"), names(list.getAdapter()));
		box.setText("kefu");
		assertEquals(Arrays.asList("客服电话"), names(list.getAdapter()));
		box.setText("BO");
		assertEquals(Arrays.asList("Bob"), names(list.getAdapter()));
		box.setText("");
		// An empty query shows the three contacts plus the service entry: 4 rows.
		assertEquals(4, list.getAdapter().getCount());

		box.setText("lisi");
		tapRow(list, 0);
		assertEquals(ContactDetail.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("李四", Common.iCallName);
		// The stored dashes are gone from the number handed on.
		assertEquals("13900000002", Common.iCallNumber);
	}

	// Job 3: contact detail with its calls; call, SMS, delete its call log, back.
	@Test
	public void contactDetailShowsItsCallsCallsTextsAndDeletesItsCallLog() throws Exception {
		addContact("张三", "13800000001");
		// Three calls are logged for the contact's number (one of them untyped) and one call for
		// another number, so the detail lists 3.
		addCall("13800000001", "张三", CallLog.Calls.OUTGOING_TYPE, 65, 10);
		addCall("13800000001", "张三", CallLog.Calls.MISSED_TYPE, 0, 5);
		addCall("13900000002", null, CallLog.Calls.INCOMING_TYPE, 30, 1);
		addUntypedCall("13800000001", 30);
		ContactDetail detail = openContactDetail(openContactsTab(startMain(1)), 0);

		ListView calls = (ListView) detail.findViewById(R.id.call_logs_listview);
		assertEquals(3, calls.getAdapter().getCount());
		// the record of blank type shows with no type
		View untyped = calls.getAdapter().getView(2, null, calls);
		assertEquals("", ((TextView) untyped.findViewById(R.id.call_list_item_detail_status_textview)).getText().toString());

		detail.findViewById(R.id.call_row).performClick();
		assertEquals(CallWaitActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("13800000001", Common.iCallNumber);

		detail.findViewById(R.id.dialpad_bar_sms).performClick();
		Intent sms = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000001", sms.getDataString());

		detail.findViewById(R.id.call_log_status_label).performClick();
		// Confirming deletes only this number's call-log rows; the other number's row remains, so
		// 1 row is left.
		confirmLatestDialog();
		assertEquals(0, calls.getAdapter().getCount());
		assertEquals(0, count(CallLog.Calls.CONTENT_URI, "number=?", "13800000001"));
		assertEquals(1, count(CallLog.Calls.CONTENT_URI, null));

		// The back arrow finishes the detail.
		detail.findViewById(R.id.contacts_list_layout_detail_arrow_img_area_rl).performClick();
		assertTrue(detail.isFinishing());
	}

	// Job 4: call-log detail from the dial tab's row; its calls, call back, SMS, delete.
	@Test
	public void callLogDetailShowsTheNumbersCallsCallsBackTextsAndDeletesThem() throws Exception {
		// 13900000002 has three rows and 13800000001 one; the dial tab shows one entry per number,
		// so it waits for 2.
		addCall("13900000002", null, CallLog.Calls.INCOMING_TYPE, 30, 20);
		addCall("13900000002", null, CallLog.Calls.OUTGOING_TYPE, 12, 3);
		addCall("13800000001", null, CallLog.Calls.OUTGOING_TYPE, 40, 1);
		addUntypedCall("13900000002", 30);
		startMain(0);
		TestBackend.waitFor(() -> DialActivity.getInstance().callLogs.size() == 2);
		// Set to another number, so the assertion below proves that calling back replaced it.
		Common.iCallNumber = "13800000001";
		CallLogDetail detail = openCallLogDetail("13900000002");

		ListView calls = (ListView) detail.findViewById(R.id.DialedList);
		// Three calls for this number, with the untyped one oldest (30 minutes) at index 2.
		assertEquals(3, calls.getAdapter().getCount());
		// the record of blank type shows with no type
		View untyped = calls.getAdapter().getView(2, null, calls);
		assertEquals("", ((TextView) untyped.findViewById(R.id.calllog_detail_adapter_type)).getText().toString());

		detail.findViewById(R.id.calllog_detail_dialgrid_text).performClick();
		assertEquals("smsto:13900000002", nextStarted().getDataString());

		detail.findViewById(R.id.calllog_detail_layout).performClick();
		assertEquals(CallWaitActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("13900000002", Common.iCallNumber);

		detail.findViewById(R.id.holo_call_icon).performClick();
		confirmLatestDialog();
		assertEquals(0, calls.getAdapter().getCount());
		assertEquals(0, count(CallLog.Calls.CONTENT_URI, "number=?", "13900000002"));
		assertEquals(1, count(CallLog.Calls.CONTENT_URI, null));
	}

	// Job 5: delete a contact from either detail screen, no other; add one from the call bar.
	@Test
	public void eitherDetailScreenDeletesThatContactOnlyAndTheCallBarAddsOne() throws Exception {
		addContact("张三", "13800000001");
		addContact("李四", "13900000002");
		addContact("王五", "18600000003");
		addCall("18600000003", "王五", CallLog.Calls.INCOMING_TYPE, 30, 1);
		VIVOActivity main = startMain(3);
		TestBackend.waitFor(() -> DialActivity.getInstance().callLogs.size() == 1);

		CallLogDetail callLogDetail = openCallLogDetail("18600000003");
		// This control, once its dialog is confirmed, deletes the number's contact and finishes
		// the screen.
		callLogDetail.findViewById(R.id.calllog_detail_dialgrid).performClick();
		confirmLatestDialog();
		assertTrue(callLogDetail.isFinishing());
		assertEquals(0, count(ContactsContract.Contacts.CONTENT_URI, "display_name=?", "王五"));

		// After the first delete, row 1 of the tab is the second contact, as the call-name
		// assertion checks.
		ContactDetail detail = openContactDetail(openContactsTab(main), 1);
		assertEquals("李四", Common.iCallName);
		// In this detail screen, the click followed by confirmation deletes the contact.
		detail.findViewById(R.id.dialpad_bar_call).performClick();
		confirmLatestDialog();
		assertTrue(detail.isFinishing());
		assertEquals(0, count(ContactsContract.Contacts.CONTENT_URI, "display_name=?", "李四"));
		// The remaining contact still has its phone row.
		assertEquals(1, count(Phone.CONTENT_URI, "display_name=?", "张三"));

		DialActivity dial = DialActivity.getInstance();
		// Digits 1, 3, 5 and 0 give "1350", which the add-contact button passes on as the PHONE
		// extra of an insert intent.
		for (int id : new int[] { R.id.digitButton1, R.id.digitButton3, R.id.digitButton5, R.id.digitButton0 }) {
			dial.findViewById(id).performClick();
		}
		main.findViewById(R.id.btnaddcontact).performClick();
		Intent insert = nextStarted();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, insert.getData());
		assertEquals("1350", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
	}

	// Job 6: the start-up config writes the callback-number contact; every resume reloads.
	@Test
	public void startUpConfigSyncsTheCallbackContactAndResumeReloadsTheList() throws Exception {
		addContact("张三", "13800000001");
		VIVOActivity main = startMain(1);
		// The start-up config is applied asynchronously and moves the version to 1.
		TestBackend.waitFor(() -> Common.iCallbackNumberVer == 1);
		// The callback contact's name is looked up through its first number.
		String callback = nameOf("02066668001");
		// The callback contact holds two numbers, listed here in number order.
		assertEquals(2, count(Phone.CONTENT_URI, "display_name=?", callback));
		assertEquals(Arrays.asList("02066668001", "02066668002"), numbersOf(callback));

		addContact("李四", "13900000002");
		// A pause and resume triggers the reload, which now finds the second contact.
		mainController.pause().resume();
		TestBackend.waitFor(() -> VIVOApplication.contactList.size() == 2);
		ContactsActivity contacts = openContactsTab(main);
		assertEquals(Arrays.asList("张三", "李四"), names(contacts.listView.getAdapter()));
		// The callback contact is not shown in the tab.
		assertFalse(names(contacts.listView.getAdapter()).contains(callback));
	}

	private String nameOf(String number) {
		Cursor c = resolver.query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME }, Phone.NUMBER + "=?", new String[] { number }, null);
		assertTrue(c.moveToFirst());
		String name = c.getString(0);
		c.close();
		return name;
	}

	private List<String> numbersOf(String name) {
		List<String> numbers = new ArrayList<String>();
		// Sorted by number, so the comparison list has a fixed order.
		Cursor c = resolver.query(Phone.CONTENT_URI, new String[] { Phone.NUMBER }, "display_name=?", new String[] { name }, Phone.NUMBER);
		while (c.moveToNext()) {
			numbers.add(c.getString(0));
		}
		c.close();
		return numbers;
	}

	// Job 7: the area data copied at start shows beside mobile numbers in the contacts tab, contact
	// search and the dial tab's call log, and nothing beside a landline.
	@Test
	public void areaShowsBesideMobileNumbersInContactsSearchAndCallLog() throws Exception {
		addContact("张三", "13912345678");
		addContact("李四", "02087654321");
		addCall("13912345678", "张三", CallLog.Calls.OUTGOING_TYPE, 30, 2);
		addCall("02087654321", "李四", CallLog.Calls.INCOMING_TYPE, 30, 1);
		VIVOActivity main = startMain(2);
		TestBackend.waitFor(() -> DialActivity.getInstance().callLogs.size() == 2);
		// The call log runs newest first: the landline (1 minute ago) shows no area text, while
		// the mobile (2 minutes ago) shows its area text.
		assertEquals(Arrays.asList("", "上海移动"), texts(DialActivity.getInstance().callLogListView, R.id.mail_cell));

		ContactsActivity contacts = openContactsTab(main);
		// The contacts tab lists the mobile contact first, with area text, and the landline
		// contact without it.
		assertEquals(Arrays.asList("上海移动", ""), texts(contacts.listView, R.id.t_area));
		contacts.findViewById(R.id.contact_list_header_search_layout).performClick();
		ContactSearchActivity search = Robolectric.buildActivity(ContactSearchActivity.class, nextStarted()).setup().get();
		((EditText) search.findViewById(R.id.contacts_search_edit)).setText("zhang");
		assertEquals(Arrays.asList("上海移动"), texts((ListView) search.findViewById(R.id.contact_list_view), R.id.contactitem_location));

		// A prefix with no city gives the carrier alone, an unknown one nothing.
		assertEquals("联通", SearchPhoneNumberInfoHelper.getMoblieAndCityByPhoneNumber("18600000000"));
		assertEquals("", SearchPhoneNumberInfoHelper.getMoblieAndCityByPhoneNumber("17700000000"));
	}

	private static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh by getView and its text read.
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	// Deleting the contact of a number saved under none fails with a toast, from the call-log detail.
	@Test
	public void callLogDetailOfAnUnsavedNumberCannotDeleteAContact() throws Exception {
		// This number belongs to no saved contact.
		addCall("13900000002", null, CallLog.Calls.INCOMING_TYPE, 30, 1);
		startMain(0);
		TestBackend.waitFor(() -> DialActivity.getInstance().callLogs.size() == 1);
		CallLogDetail detail = openCallLogDetail("13900000002");
		detail.findViewById(R.id.calllog_detail_dialgrid).performClick();
		confirmLatestDialog();
		// The delete fails with a toast and the screen stays open.
		assertEquals(app.getString(R.string.delete_contact_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());
	}

	// The contacts tab drops a contact deleted from its detail once the main screen has reloaded.
	@Test
	public void contactsTabDropsADeletedContactWhenTheReloadIsDone() throws Exception {
		addContact("张三", "13800000001");
		addContact("李四", "13900000002");
		VIVOActivity main = startMain(2);
		ContactsActivity contacts = openContactsTab(main);
		// The main screen is paused as it would be when a detail opens, so the later resume runs
		// the reload.
		mainController.pause();
		ContactDetail detail = openContactDetail(contacts, 1);
		detail.findViewById(R.id.dialpad_bar_call).performClick();
		confirmLatestDialog();
		assertTrue(detail.isFinishing());

		mainController.resume();
		// The tab's adapter only drops the deleted contact once the reload has finished.
		TestBackend.waitFor(() -> contacts.listView.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("张三"), names(contacts.listView.getAdapter()));
	}
}
