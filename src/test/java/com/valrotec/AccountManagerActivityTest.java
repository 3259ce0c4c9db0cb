/*
 * Tests AccountManagerActivity's four list rows. setUp saves an account with certificate 1111 and
 * opens the screen. Row 0 opens change password, row 1 find password, and row 2 unbinds: it opens
 * BangDingActivity, finishes the screen and clears the saved phone and password. Row 3 asks for a
 * four-digit certificate, which certificateDialog types and confirms before idling the main
 * looper.
 */
package com.valrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.valrotec.setting.BangDingActivity;
import com.valrotec.setting.ChangePasswordActivity;
import com.valrotec.setting.FindPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private AccountManagerActivity activity;
	private ListView list;

	@Before
	public void setUp() {
		Common.iMyPhoneNumber = "13800138000";
		Common.iAccount = "80000001";
		Common.iPassword = "secret";
		Common.iCertification = "1111";
		Common.saveUserInfo(context);
		activity = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.list_view);
	}

	private String opened(int row) {
		// Only the position and id drive the row's action here, so no row view is passed.
		list.performItemClick(null, row, row);
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next.getComponent().getClassName();
	}

	@Test
	public void theRowsOpenChangeAndFindPasswordAndUnbindClearsTheAccount() {
		assertEquals(ChangePasswordActivity.class.getName(), opened(0));
		assertEquals(FindPasswordActivity.class.getName(), opened(1));
		assertEquals(BangDingActivity.class.getName(), opened(2));
		assertTrue(activity.isFinishing());
		// Reloading from storage shows that unbinding cleared the saved account, not just the
		// in-memory fields.
		Common.getUserInfo(context);
		assertEquals("", Common.iMyPhoneNumber);
		assertEquals("", Common.iPassword);
	}

	private AlertDialog certificateDialog(String entered) {
		list.performItemClick(null, 3, 3);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.et_zone_edit)).setText(entered);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void theCertificateEnteredIsTheOneSaved() {
		certificateDialog("1234");
		// Cleared in memory first, so the assertion can only see the value that was saved.
		Common.iCertification = "";
		Common.getUserInfo(context);
		assertEquals("1234", Common.iCertification);
	}

	@Test
	public void aCertificateNotOfFourDigitsIsAskedForAgain() {
		AlertDialog first = certificateDialog("12a");
		assertEquals("请输入正确的四位数字证书", ShadowToast.getTextOfLatestToast());
		// Bad input shows a fresh dialog for another try instead of keeping the first.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != first);
		Common.getUserInfo(context);
		// The saved certificate is still the one from setUp.
		assertEquals("1111", Common.iCertification);
	}
}
