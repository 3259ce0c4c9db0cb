/*
 * Checks that logging out from either of two screens removes the saved account. setUp saves a full
 * account through Common.saveUserInfo; logsOut taps the given button, confirms the AlertDialog,
 * expects BangDingActivity to start and the screen to finish, then reloads the saved info and
 * expects every field empty.
 */
package com.valrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.valrotec.setting.BangDingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountLogoutTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Common.iMyPhoneNumber = "13800138000";
		Common.iAccount = "80000001";
		Common.iPassword = "secret";
		Common.iBalance = "5.00";
		Common.iNickName = "nick";
		Common.saveUserInfo(context);
	}

	/** Taps the screen's logout button, confirms, and checks the account is gone for good. */
	private void logsOut(Activity activity, int button) {
		activity.findViewById(button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BangDingActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// The fields are set to "x" before reloading, so empty values can only come from storage,
		// not from logout clearing memory alone.
		Common.iMyPhoneNumber = Common.iAccount = Common.iPassword = "x";
		Common.getUserInfo(context);
		assertEquals("", Common.iMyPhoneNumber);
		assertEquals("", Common.iAccount);
		assertEquals("", Common.iPassword);
		assertEquals("", Common.iBalance);
		assertEquals("", Common.iNickName);
	}

	@Test
	public void logoutOnTheMoreTab() {
		logsOut(Robolectric.buildActivity(MySelfActivity.class).setup().get(), R.id.btn_logout);
	}

	@Test
	public void logoutOnTheUserInfoScreen() {
		// On the user-info screen the logout button has the id button_save.
		logsOut(Robolectric.buildActivity(UserInfoActivity.class).setup().get(), R.id.button_save);
	}
}
