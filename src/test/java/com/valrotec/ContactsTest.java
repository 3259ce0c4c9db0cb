package com.valrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valrotec.contacts.KaguPhones;
import com.valrotec.db.SearchPhoneNumberInfoDB;
import com.valrotec.db.SearchPhoneNumberInfoHelper;
import com.valrotec.standin.SystemContactsProvider;
import com.valrotec.utils.MobileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = app.getContentResolver();

	@Before
	public void setUp() {
		SystemContactsProvider.register();
		Common.iMyPhoneNumber = "13700000000";
		Common.serviceTel = null;
		Common.iZone = "";
		Common.iCallName = "";
		Common.iCallNumber = "";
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
		v.put(Phone.TYPE, Phone.TYPE_MOBILE);
		resolver.insert(ContactsContract.Data.CONTENT_URI, v);
	}

	private void addCall(String number, String name, int type, int duration, long minutesAgo) {
		ContentValues v = new ContentValues();
		v.put(CallLog.Calls.NUMBER, number);
		v.put(CallLog.Calls.CACHED_NAME, name);
		v.put(CallLog.Calls.TYPE, type);
		v.put(CallLog.Calls.DURATION, duration);
		v.put(CallLog.Calls.DATE, System.currentTimeMillis() - minutesAgo * 60000L);
		resolver.insert(CallLog.Calls.CONTENT_URI, v);
	}

	private int count(android.net.Uri uri, String selection, String... args) {
		Cursor c = resolver.query(uri, null, selection, args, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	private static List<String> names(ListAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((KaguPhones) adapter.getItem(i)).getDisplayName());
		}
		return names;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void confirmLatestDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** What ContactReloadTask hands to the tabs on every resume of the main screen. */
	private void reloadContacts() {
		VIVOApplication.setContactList(MobileUtil.getAllContacts(app));
	}

	private ContactDetail openContactDetail(String keyword) {
		ContactSearchActivity search = Robolectric.setupActivity(ContactSearchActivity.class);
		((EditText) search.findViewById(R.id.contacts_search_edit)).setText(keyword);
		idle();
		ListView list = (ListView) search.findViewById(R.id.contact_list_view);
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(search).getNextStartedActivity();
		return Robolectric.buildActivity(ContactDetail.class, next).setup().get();
	}

	@Test
	public void searchFindsContactsByNamePinyinAndNumberAndOpensTheDetail() {
		addContact("张三", "13800000001");
		addContact("李四", "139-0000-0002");
		addContact("Bob", "18600000003");
		Common.serviceTel = "4008001234";
		reloadContacts();

		ContactSearchActivity search = Robolectric.setupActivity(ContactSearchActivity.class);
		EditText box = (EditText) search.findViewById(R.id.contacts_search_edit);
		ListView list = (ListView) search.findViewById(R.id.contact_list_view);
		box.setText("zhang");
		assertEquals(Arrays.asList("张三"), names(list.getAdapter()));
		box.setText("1390000");
		assertEquals(Arrays.asList("李四"), names(list.getAdapter()));
		box.setText("kefu");
		assertEquals(Arrays.asList("客服电话"), names(list.getAdapter()));
		box.setText("BO");
		assertEquals(Arrays.asList("Bob"), names(list.getAdapter()));
		box.setText("");
		assertEquals(4, list.getAdapter().getCount());

		box.setText("lisi");
		idle();
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(ContactDetail.class.getName(), next.getComponent().getClassName());
		assertEquals("李四", Common.iCallName);
		assertEquals("13900000002", Common.iCallNumber);
	}

	@Test
	public void contactDetailShowsItsCallsCallsTextsAndDeletesItsCallLog() {
		addContact("张三", "13800000001");
		addCall("13800000001", "张三", CallLog.Calls.OUTGOING_TYPE, 65, 10);
		addCall("13800000001", "张三", CallLog.Calls.MISSED_TYPE, 0, 5);
		addCall("13900000002", null, CallLog.Calls.INCOMING_TYPE, 30, 1);
		reloadContacts();

		ContactDetail detail = openContactDetail("zhangsan");
		ListView calls = (ListView) detail.findViewById(R.id.call_logs_listview);
		assertEquals(2, calls.getAdapter().getCount());

		detail.findViewById(R.id.call_row).performClick();
		assertEquals(CallWaitActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertEquals("13800000001", Common.iCallNumber);

		detail.findViewById(R.id.dialpad_bar_sms).performClick();
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000001", sms.getDataString());

		detail.findViewById(R.id.call_log_status_label).performClick();
		confirmLatestDialog();
		assertEquals(0, calls.getAdapter().getCount());
		assertEquals(0, count(CallLog.Calls.CONTENT_URI, "number=?", "13800000001"));
		assertEquals(1, count(CallLog.Calls.CONTENT_URI, null));

		detail.findViewById(R.id.contacts_list_layout_detail_arrow_img_area_rl).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void callLogDetailShowsTheNumbersCallsCallsBackTextsAndDeletesThem() {
		addCall("13900000002", null, CallLog.Calls.INCOMING_TYPE, 30, 20);
		addCall("13900000002", null, CallLog.Calls.OUTGOING_TYPE, 12, 3);
		addCall("13800000001", null, CallLog.Calls.OUTGOING_TYPE, 40, 1);
		Common.iCallNumber = "13800000001";

		// The call-log list's detail button on the 13900000002 row, as the dial tab shows it.
		Activity host = Robolectric.setupActivity(Activity.class);
		ArrayList<CallLogData> rows = new ArrayList<CallLogData>(MobileUtil.getCallLogData(host, "", null));
		CallLogAdapter adapter = new CallLogAdapter(rows, host);
		int position = rows.get(0).getNumber().equals("13900000002") ? 0 : 1;
		View row = adapter.getView(position, null, new FrameLayout(host));
		row.findViewById(R.id.expand_imgbtn).performClick();
		Intent next = shadowOf(host).getNextStartedActivity();
		CallLogDetail detail = Robolectric.buildActivity(CallLogDetail.class, next).setup().get();

		ListView calls = (ListView) detail.findViewById(R.id.DialedList);
		assertEquals(2, calls.getAdapter().getCount());

		detail.findViewById(R.id.calllog_detail_dialgrid_text).performClick();
		assertEquals("smsto:13900000002", shadowOf(detail).getNextStartedActivity().getDataString());

		detail.findViewById(R.id.calllog_detail_layout).performClick();
		assertEquals(CallWaitActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertEquals("13900000002", Common.iCallNumber);

		detail.findViewById(R.id.holo_call_icon).performClick();
		confirmLatestDialog();
		assertEquals(0, calls.getAdapter().getCount());
		assertEquals(0, count(CallLog.Calls.CONTENT_URI, "number=?", "13900000002"));
		assertEquals(1, count(CallLog.Calls.CONTENT_URI, null));
	}

	@Test
	public void deletingAContactFromEitherDetailScreenRemovesThatContactOnly() {
		addContact("张三", "13800000001");
		addContact("李四", "13900000002");
		addContact("王五", "18600000003");
		reloadContacts();

		ContactDetail detail = openContactDetail("lisi");
		detail.findViewById(R.id.dialpad_bar_call).performClick();
		confirmLatestDialog();
		assertTrue(detail.isFinishing());
		assertEquals(0, count(ContactsContract.Contacts.CONTENT_URI, "display_name=?", "李四"));
		assertEquals(2, count(Phone.CONTENT_URI, null));

		Intent intent = new Intent(app, CallLogDetail.class).putExtra("number", "18600000003").putExtra("name", "王五");
		CallLogDetail callLogDetail = Robolectric.buildActivity(CallLogDetail.class, intent).setup().get();
		callLogDetail.findViewById(R.id.calllog_detail_dialgrid).performClick();
		confirmLatestDialog();
		assertTrue(callLogDetail.isFinishing());
		assertEquals(0, count(ContactsContract.Contacts.CONTENT_URI, "display_name=?", "王五"));
		assertEquals(1, count(Phone.CONTENT_URI, "display_name=?", "张三"));
	}

	@Test
	public void areaLookupGivesCityAndCarrierFromTheShippedData() {
		new SearchPhoneNumberInfoDB(app).openDatabase();

		assertEquals("北京移动", SearchPhoneNumberInfoHelper.getMoblieAndCityByPhoneNumber("13800138000"));
		assertEquals("联通", SearchPhoneNumberInfoHelper.getMoblieAndCityByPhoneNumber("18600000000"));
		assertEquals("", SearchPhoneNumberInfoHelper.getMoblieAndCityByPhoneNumber("17700000000"));
	}
}
