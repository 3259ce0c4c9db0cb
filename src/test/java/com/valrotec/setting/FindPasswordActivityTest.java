/*
 * Tests password recovery, in which the screen sends an SMS to this phone's own number. Once that
 * same message appears in the inbox, the screen asks the back end for the password through getpass
 * and shows it in a dialog. SystemSmsProvider.register in setUp gives the content resolver an SMS
 * inbox to insert into. The second case shows that the password is not requested unless the SMS
 * was verified.
 */
package com.valrotec.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valrotec.Common;
import com.valrotec.R;
import com.valrotec.standin.SystemSmsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest extends AccountTestHost {
	@Before
	public void setUp() throws Exception {
		backend.addAccount(MOBILE, "secret");
		SystemSmsProvider.register();
		Common.iMyPhoneNumber = MOBILE;
		Common.saveUserInfo(context);
	}

	@Test
	public void theOwnSmsComingBackShowsThePassword() {
		FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		activity.findViewById(R.id.sendCodeButton).performClick();
		// The send goes through a confirmation dialog, and its positive button triggers the SMS.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(MOBILE, sent.getDestinationAddress());

		// the message reaches this phone's inbox
		ContentValues sms = new ContentValues();
		sms.put("address", MOBILE);
		sms.put("body", sent.getText());
		context.getContentResolver().insert(android.net.Uri.parse("content://sms/inbox"), sms);
		// The dialog is expected to show find_password_ok_info followed by the account's password,
		// here "secret".
		String shown = context.getString(R.string.find_password_ok_info) + "secret";
		AccountTestHost.until(() -> shown.equals(String.valueOf(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

		String code = ((EditText) activity.findViewById(R.id.codeEdit)).getText().toString();
		// The code field must hold a non-empty code that the sent SMS text ends with.
		assertTrue(code.length() > 0 && sent.getText().endsWith(code));
		assertEquals(MOBILE, backend.requests("getpass").get(0).get("mobile"));
	}

	@Test
	public void withoutTheSmsThePasswordIsNotAskedFor() {
		FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		// Tapping confirm before any SMS has arrived shows sms_not_verified, and the button keeps
		// its button_confirm label.
		activity.findViewById(R.id.topRightButton).performClick();

		assertEquals(context.getString(R.string.sms_not_verified), ShadowToast.getTextOfLatestToast());
		assertTrue(backend.requests("getpass").isEmpty());
		assertEquals(context.getString(R.string.button_confirm),
				((TextView) activity.findViewById(R.id.topRightButton)).getText().toString());
	}
}
