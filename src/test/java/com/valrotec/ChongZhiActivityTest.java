/*
 * Tests the recharge screen against the backend and account provided by MeTestSupport. Each test
 * fills in a card's pin and password through submit, which clicks the submit button and waits for
 * a toast, then checks the toast text and the balances held by the backend. The cases are a card
 * used twice, a bad number refused before sending, the pay.php fallback when the main server is
 * silent, and a number filled in from a picked contact.
 */
package com.valrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valrotec.backend.BackendServer;
import com.valrotec.standin.SystemContactsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChongZhiActivityTest extends MeTestSupport {
	/** The recharge screen as Me opens it: a type-3 card, amount fixed. */
	private ChongZhiActivity openType3() {
		// The screen reads its type and name from a bundle under the extra "KEY".
		Bundle bundle = new Bundle();
		bundle.putInt("TYPE", 3);
		bundle.putString("NAME", "");
		return Robolectric.buildActivity(ChongZhiActivity.class,
				new Intent(context, ChongZhiActivity.class).putExtra("KEY", bundle)).setup().get();
	}

	private static void submit(ChongZhiActivity screen, String pin, String password) throws Exception {
		((EditText) screen.findViewById(R.id.pin)).setText(pin);
		((EditText) screen.findViewById(R.id.password)).setText(password);
		// The toast is cleared first, so the wait below is met only by the toast from this submit
		// and not by an earlier one.
		ShadowToast.reset();
		screen.findViewById(R.id.leftbuttonred).performClick();
		MeTestSupport.await(() -> ShadowToast.getLatestToast() != null);
	}

	/** From the recharge list: a card recharges the number and brings a new cert; used again, it is
	 * refused and the balance stays. */
	@Test
	public void aCardRechargesOnceAndIsRefusedTheSecondTime() throws Exception {
		// Saved before the list opens; with this setting, the first row opens a screen labelled
		// label_mobile_fill, as the assertion checks.
		Common.iRechargSetting = 1;
		Common.saveUserInfo(context);
		ChongZhiListActivity list = Robolectric.buildActivity(ChongZhiListActivity.class).setup().get();
		((ListView) list.findViewById(R.id.list)).performItemClick(null, 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		// The recharge screen is built from the intent that the list row started.
		ChongZhiActivity screen = Robolectric.buildActivity(ChongZhiActivity.class, open).setup().get();
		assertEquals(screen.getString(R.string.label_mobile_fill),
				((TextView) screen.findViewById(R.id.textViewred)).getText().toString());
		((EditText) screen.findViewById(R.id.amount)).setText("30");
		String oldCert = account.cert;

		// The account holds 5.00 (fallbackPayRechargesWhenTheServerIsSilent shows it unchanged at
		// that value), so recharging 30 gives 35.00.
		submit(screen, "8600000001", "111111");
		assertEquals(screen.getString(R.string.submit_chongzhi_success), ShadowToast.getTextOfLatestToast());
		assertEquals("35.00", account.balance);
		// A successful recharge brings a new cert, which is also copied into
		// Common.iCertification.
		assertNotEquals(oldCert, account.cert);
		assertEquals(account.cert, Common.iCertification);

		// The same card a second time: the server's refusal text is shown and the balance does not
		// move.
		submit(screen, "8600000001", "111111");
		assertEquals("该充值卡已被使用", ShadowToast.getTextOfLatestToast());
		assertEquals("35.00", account.balance);
	}

	/** A number that is not a mobile number is refused before anything is sent. */
	@Test
	public void aWrongNumberIsRefused() throws Exception {
		ChongZhiActivity screen = openType3();
		((EditText) screen.findViewById(R.id.phone)).setText("12345");
		submit(screen, "8600000004", "444444");
		assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.requests("pay").isEmpty());
	}

	/** With no reply from the server, the fallback pay.php recharges the number entered. */
	@Test
	public void fallbackPayRechargesWhenTheServerIsSilent() throws Exception {
		// The main server stops answering, so the screen has to fall back to pay.php.
		MeTestSupport.silenceServer(context);
		// A second account, which receives the recharge.
		BackendServer.Account friend = backend.addAccount("13800138022", "654321");
		ChongZhiActivity screen = openType3();
		((EditText) screen.findViewById(R.id.phone)).setText(friend.mobile);
		submit(screen, "8600000004", "444444");
		// The fallback request and its toast both arrive asynchronously, so each is awaited in
		// turn.
		MeTestSupport.await(() -> backend.requests("pay.php").size() == 1);
		MeTestSupport.await(() -> context.getString(R.string.submit_chongzhi_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(context.getString(R.string.submit_chongzhi_success), ShadowToast.getTextOfLatestToast());
		// The fallback request carries the number that was entered, not the caller's own number.
		assertEquals(friend.mobile, backend.requests("pay.php").get(0).get("mobile"));
		assertEquals("25.00", friend.balance);
		// The caller's own balance is unchanged.
		assertEquals("5.00", account.balance);
	}

	/** A phone picked in the contacts fills in its number and its contact's name. */
	@Test
	public void aPickedPhoneFillsTheNumber() throws Exception {
		SystemContactsProvider.register();
		ContentResolver cr = context.getContentResolver();
		long rawId = ContentUris.parseId(cr.insert(RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rawId);
		values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		values.put(StructuredName.DISPLAY_NAME, "小王");
		cr.insert(Data.CONTENT_URI, values);
		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawId);
		values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		// Stored with spaces; the screen strips them when it fills the number field.
		values.put(Phone.NUMBER, "139 0013 9003");
		Uri phone = cr.insert(Data.CONTENT_URI, values);

		ChongZhiActivity screen = openType3();
		screen.findViewById(R.id.contactLayout).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		// The result is the phone's Data row URI, as a phone picker returns it.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(phone));
		// "139 0013 9003" loses its spaces and becomes "13900139003".
		assertEquals("13900139003", ((EditText) screen.findViewById(R.id.phone)).getText().toString());
		assertEquals("小王", ((TextView) screen.findViewById(R.id.contactName)).getText().toString());
	}
}
