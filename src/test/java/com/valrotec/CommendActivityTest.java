/*
 * Tests recommending the app to a friend. CommendActivity shows text fetched from the backend, and
 * its button starts CommendNowActivity. That screen picks a contact, sends a "recom" request and
 * an SMS through the shadow SmsManager. The test fires the SMS's sent PendingIntent by hand to
 * play the delivery report: a failure report makes the screen send again, and a success report
 * shows the success toast. It also counts SENT_SMS_ACTION receivers to check that the screen
 * registers one and removes it when destroyed.
 */
package com.valrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valrotec.standin.SystemContactsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommendActivityTest extends MeTestSupport {
	@Before
	public void setUp() throws Exception {
		SystemContactsProvider.register();
	}

	/** A contact with one number, put in as the system contacts app would; returns its contact id. */
	private long addContact(String name, String number) {
		// An empty raw contact; its id ties the name row and the phone row together.
		Uri raw = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues());
		long rawId = ContentUris.parseId(raw);
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
		values.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		values.put(StructuredName.DISPLAY_NAME, name);
		context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
		values.clear();
		values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
		values.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		values.put(Phone.NUMBER, number);
		Uri data = context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
		// The phone row's CONTACT_ID is what a contact picker hands back, so it is looked up from
		// the new Data row's id.
		android.database.Cursor c = context.getContentResolver().query(Phone.CONTENT_URI, null,
				Phone._ID + "=?", new String[] { String.valueOf(ContentUris.parseId(data)) }, null);
		c.moveToFirst();
		long contactId = c.getLong(c.getColumnIndex(Phone.CONTACT_ID));
		c.close();
		return contactId;
	}

	/** The recommend text (getmsg type 8), then a picked contact: the recom request, and the SMS to
	 * the friend, sent again when its sent report says it failed. */
	@Test
	public void recommendsAPickedContactBySms() throws Exception {
		CommendActivity commend = Robolectric.buildActivity(CommendActivity.class).setup().get();
		TextView content = (TextView) commend.findViewById(R.id.content_area);
		// The text the backend serves for message type 8 is the expected content.
		String text = backend.settings.get("msg.8");
		// The text is fetched asynchronously, so the test waits until the view shows it.
		MeTestSupport.await(() -> content.getText().toString().equals(text));
		assertEquals(text, content.getText().toString());
		commend.findViewById(R.id.button_yellow_right).performClick();
		Intent next = shadowOf(commend).getNextStartedActivity();

		long friend = addContact("小李", "13900139002");
		ActivityController<CommendNowActivity> controller = Robolectric.buildActivity(CommendNowActivity.class, next).setup();
		CommendNowActivity now = controller.get();
		now.findViewById(R.id.contactButton).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(now).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The result is a Contacts URI ending in the contact id, as a contact picker returns it;
		// the screen resolves it to the contact's number.
		shadowOf(now).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, friend)));
		assertEquals("13900139002", ((EditText) now.findViewById(R.id.phoneEditText)).getText().toString());
		((EditText) now.findViewById(R.id.smsEditText)).setText("来试试回拨电话");

		// Each send is recorded as the shadow's last sent-message parameters.
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		now.findViewById(R.id.button_yellow_right).performClick();
		MeTestSupport.await(() -> sms.getLastSentTextMessageParams() != null);
		assertEquals("13900139002", backend.requests("recom").get(0).get("friend"));
		ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
		assertEquals("13900139002", sent.getDestinationAddress());
		assertEquals("来试试回拨电话", sent.getText());

		// Cleared so that the next wait is met only by a new send.
		sms.clearLastSentTextMessageParams();
		// A generic-failure result on the sent intent makes the screen send the same SMS again.
		sent.getSentIntent().send(context, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		MeTestSupport.await(() -> sms.getLastSentTextMessageParams() != null);
		assertNotNull(sms.getLastSentTextMessageParams());
		// A success result this time, which leads to the success toast.
		sms.getLastSentTextMessageParams().getSentIntent().send(context, Activity.RESULT_OK, null);
		MeTestSupport.await(() -> ShadowToast.getLatestToast() != null
				&& now.getString(R.string.now_dialog_alert_content_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(now.getString(R.string.now_dialog_alert_content_success), ShadowToast.getTextOfLatestToast());
		// one sent receiver however often it sends, gone with the screen
		assertEquals(1, sentReceivers());
		controller.destroy();
		assertEquals(0, sentReceivers());
	}

	/**
	 * Counts the application's registered receivers whose filter includes SENT_SMS_ACTION.
	 */
	private int sentReceivers() {
		int count = 0;
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			count += w.getIntentFilter().hasAction("SENT_SMS_ACTION") ? 1 : 0;
		}
		return count;
	}
}
