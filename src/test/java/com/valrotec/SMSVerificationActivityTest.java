/*
 * Robolectric tests for SMS verification. setUp adds the account on the test server and marks the
 * user unverified. It then opens the screen, presses the get-code button and waits for the
 * countdown text that follows the server issuing a code. Each test types a code and submits it.
 * The server's own code finishes the screen and marks the user verified, both on the server and in
 * the saved user info. A wrong code leaves the screen open, shows the server's reason as a toast
 * and leaves the server's verification at "0".
 */
package com.valrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.Button;
import android.widget.EditText;

import com.valrotec.setting.AccountTestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SMSVerificationActivityTest extends AccountTestHost {
	private SMSVerificationActivity activity;

	@Before
	public void setUp() throws Exception {
		backend.addAccount(MOBILE, "secret");
		Common.iMyPhoneNumber = MOBILE;
		Common.iVerification = "0";
		Common.saveUserInfo(context);
		activity = Robolectric.buildActivity(SMSVerificationActivity.class).setup().get();
		Button getCode = (Button) activity.findViewById(R.id.btn_get_code);
		getCode.performClick();
		AccountTestHost.until(() -> getCode.getText().toString().endsWith("秒后失效"));
	}

	private void submit(String code) {
		((EditText) activity.findViewById(R.id.ed_code)).setText(code);
		activity.findViewById(R.id.btn_submit).performClick();
	}

	@Test
	public void theCodeFromTheServerVerifiesTheNumber() {
		assertNotNull(backend.smsCode(MOBILE));
		submit(backend.smsCode(MOBILE));
		AccountTestHost.until(activity::isFinishing);

		assertEquals("1", backend.account(MOBILE).verification);
		Common.iVerification = "0";
		// Clearing the static and reloading it from saved user info proves "1" was persisted, not
		// just set in memory.
		Common.getUserInfo(context);
		assertEquals("1", Common.iVerification);
	}

	@Test
	public void aWrongCodeIsRefusedWithTheServersReason() {
		// Picks whichever of two fixed codes differs from the issued one, so the code is always
		// wrong.
		submit("000000".equals(backend.smsCode(MOBILE)) ? "111111" : "000000");
		AccountTestHost.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(activity.isFinishing());
		assertEquals("0", backend.account(MOBILE).verification);
	}
}
