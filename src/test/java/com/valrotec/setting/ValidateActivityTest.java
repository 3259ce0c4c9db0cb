/*
 * Runs the binding path across two screens against the backend from AccountTestHost. The binding
 * screen asks for an SMS code for MOBILE. The validate screen is then started with a bundle for
 * that number and given the code the backend recorded. Submitting it must open VIVOActivity, save
 * the number and card account in the user info, and mark the backend account verified.
 */
package com.valrotec.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.valrotec.Common;
import com.valrotec.R;
import com.valrotec.VIVOActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidateActivityTest extends AccountTestHost {
	@Before
	public void setUp() throws Exception {
		// Saves an empty phone number so the test starts from a user who has not bound one yet.
		Common.iMyPhoneNumber = "";
		Common.saveUserInfo(context);
	}

	@Test
	public void theSmsCodeValidatesTheNumberAndOpensTheMainScreen() {
		// the code is asked for on the binding screen
		BangDingActivity bangDing = Robolectric.buildActivity(BangDingActivity.class).setup().get();
		((EditText) bangDing.findViewById(R.id.edit_tophone)).setText(MOBILE);
		bangDing.findViewById(R.id.abount_code_bt).performClick();
		// Waits until the backend has issued a code for MOBILE. The test reads that code back from
		// the backend, since no real SMS arrives.
		AccountTestHost.until(() -> backend.smsCode(MOBILE) != null);

		// The account, number, password and card account go into one Bundle, passed as the extra
		// "key".
		Bundle bundle = new Bundle();
		bundle.putString("account", "");
		bundle.putString("number", MOBILE);
		bundle.putString("password", "secret");
		bundle.putString("carAccount", "card1");
		ValidateActivity activity = Robolectric.buildActivity(ValidateActivity.class,
				new Intent(context, ValidateActivity.class).putExtra("key", bundle)).setup().get();
		((EditText) activity.findViewById(R.id.activity_validate_editCode)).setText(backend.smsCode(MOBILE));
		activity.findViewById(R.id.activity_validate_submit).performClick();
		AccountTestHost.until(activity::isFinishing);

		assertEquals(VIVOActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Reads the saved user info back into Common, so the checks below see what was stored.
		Common.getUserInfo(context);
		assertEquals(MOBILE, Common.iMyPhoneNumber);
		assertEquals("card1", Common.iCarAccount);
		// A verification value of "1" on the backend's account record is the test's proof that the
		// number was validated.
		assertEquals("1", backend.account(MOBILE).verification);
	}
}
