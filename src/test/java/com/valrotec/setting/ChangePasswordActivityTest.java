/*
 * Tests the change-password screen against the local back end, with setUp adding an account and
 * saving its number and password. The change helper fills the old, new and confirm fields and taps
 * the top-right button. Results are read from the back end's account, from reloaded user info and
 * from toasts.
 */
package com.valrotec.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.valrotec.Common;
import com.valrotec.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest extends AccountTestHost {
	@Before
	public void setUp() throws Exception {
		backend.addAccount(MOBILE, "secret");
		Common.iMyPhoneNumber = MOBILE;
		Common.iPassword = "secret";
		Common.saveUserInfo(context);
	}

	/**
	 * Fills all three fields on a fresh screen and submits them.
	 */
	private ChangePasswordActivity change(String oldPassword, String newPassword, String confirm) {
		ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.oldPasswordEdit)).setText(oldPassword);
		((EditText) activity.findViewById(R.id.newPasswordEdit)).setText(newPassword);
		((EditText) activity.findViewById(R.id.confirmPasswordEdit)).setText(confirm);
		activity.findViewById(R.id.topRightButton).performClick();
		return activity;
	}

	@Test
	public void theNewPasswordIsSetAndSaved() {
		ChangePasswordActivity activity = change("secret", "newpass", "newpass");
		// The change request runs on a background task, so the looper runs until the screen
		// closes.
		AccountTestHost.until(activity::isFinishing);

		assertEquals("newpass", backend.account(MOBILE).password);
		// Blanking the password before reloading shows that "newpass" was saved and not only held
		// in memory.
		Common.iPassword = "";
		Common.getUserInfo(context);
		assertEquals("newpass", Common.iPassword);
	}

	@Test
	public void aWrongOldPasswordIsRefusedWithTheServersReason() {
		ChangePasswordActivity activity = change("wrong", "newpass", "newpass");
		AccountTestHost.until(() -> ShadowToast.getTextOfLatestToast() != null);

		// The toast carries the server's refusal text, and the back end still holds the old
		// password.
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertEquals("secret", backend.account(MOBILE).password);
	}

	@Test
	public void mismatchedNewPasswordsSendNothing() {
		change("secret", "newpass", "other");
		assertEquals(context.getString(R.string.password_not_match), ShadowToast.getTextOfLatestToast());
		// A mismatch between the new and confirm fields is caught on screen with
		// password_not_match, so no modipass request is logged.
		assertTrue(backend.requests("modipass").isEmpty());
	}

	@Test
	public void theLeftButtonCloses() {
		ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		activity.findViewById(R.id.topLeftButton).performClick();
		assertTrue(activity.isFinishing());
	}
}
