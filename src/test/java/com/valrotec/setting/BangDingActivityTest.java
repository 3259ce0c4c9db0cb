/*
 * Tests the account binding screen against the local back end from AccountTestHost, starting each
 * case with an empty number, account and certificate saved. The submit helper types a number and
 * password and taps register. Results are checked in what Common reloads from saved user info, in
 * toasts, and in which screen opens. Some cases call postExecute directly to feed in a reply
 * without a request, with id 1 for the bind reply and id 2 for a validate reply.
 */
package com.valrotec.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.valrotec.Common;
import com.valrotec.R;
import com.valrotec.VIVOActivity;
import com.valrotec.backend.BackendServer;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BangDingActivityTest extends AccountTestHost {
	@Before
	public void setUp() throws Exception {
		Common.iMyPhoneNumber = "";
		Common.iAccount = "";
		Common.iCertification = "";
		Common.saveUserInfo(context);
	}

	/**
	 * Builds a fresh screen for each submission, so toasts and started activities are read from
	 * the latest one.
	 */
	private BangDingActivity submit(String mobile, String password) {
		BangDingActivity activity = Robolectric.buildActivity(BangDingActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edit_tophone)).setText(mobile);
		((EditText) activity.findViewById(R.id.edit_password)).setText(password);
		activity.findViewById(R.id.register_bt).performClick();
		return activity;
	}

	@Test
	public void bindSavesTheAccountAndOpensTheMainScreen() {
		BackendServer.Account account = backend.addAccount(MOBILE, "secret");
		BangDingActivity activity = submit(MOBILE, "secret");
		// The bind runs on a background task, so the test runs the looper until the screen
		// finishes.
		AccountTestHost.until(activity::isFinishing);

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(VIVOActivity.class.getName(), next.getComponent().getClassName());
		// Clearing the account before reloading shows that the value comes from saved user info.
		Common.iAccount = "";
		Common.getUserInfo(context);
		assertEquals(MOBILE, Common.iMyPhoneNumber);
		assertEquals("secret", Common.iPassword);
		assertEquals(account.account, Common.iAccount);
		assertEquals(account.cert, Common.iCertification);
		assertEquals(account.verification, Common.iVerification);

		// a reply of three fields, with no verification flag, binds too
		BangDingActivity again = Robolectric.buildActivity(BangDingActivity.class).setup().get();
		again.phoneNumber = MOBILE;
		again.password = "secret";
		// The reply "1|account|cert" has three fields and no verification flag, yet it must still
		// save the certificate and close the screen.
		again.postExecute("1|" + account.account + "|" + account.cert, 1);
		assertTrue(again.isFinishing());
		assertEquals(account.cert, Common.iCertification);
	}

	@Test
	public void aValidateReplyWithoutACodeIsSentAgainAndTheNextReplyBinds() {
		BangDingActivity activity = Robolectric.buildActivity(BangDingActivity.class).setup().get();
		activity.phoneNumber = MOBILE;
		activity.password = "secret";
		// A validate reply holding only a message and no code makes the screen send validate.php
		// again with msisdn set to the number, and that second reply binds the account.
		activity.postExecute("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><ret><message>busy</message></ret></response>", 2);
		AccountTestHost.until(activity::isFinishing);

		assertEquals(MOBILE, backend.requests("validate.php").get(0).get("msisdn"));
		assertEquals(backend.account(MOBILE).account, Common.iAccount);
	}

	@Test
	public void wrongPasswordIsRefusedAndTheScreenSaysWhy() {
		backend.addAccount(MOBILE, "secret");
		BangDingActivity activity = submit(MOBILE, "wrong");
		// Waits for the first toast, which carries the server's refusal text.
		AccountTestHost.until(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The number is still the empty value setUp saved, so nothing was bound.
		assertEquals("", Common.iMyPhoneNumber);
	}

	@Test
	public void noPasswordIsCaughtBeforeAnyRequest() {
		// Both inputs are refused before any request is sent: an empty password shows bangding_8
		// and a five-digit number shows bangding_7.
		submit(MOBILE, "");
		assertEquals(context.getString(R.string.bangding_8), ShadowToast.getTextOfLatestToast());
		submit("12345", "secret");
		assertEquals(context.getString(R.string.bangding_7), ShadowToast.getTextOfLatestToast());
		assertTrue(backend.requests("login").isEmpty());
	}

	@Test
	public void theCodeButtonAsksForACodeAndCountsDownSixtySeconds() {
		BangDingActivity activity = Robolectric.buildActivity(BangDingActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edit_tophone)).setText(MOBILE);
		Button code = (Button) activity.findViewById(R.id.abount_code_bt);
		code.performClick();
		// The countdown text appears only after the code request has been answered, by which time
		// the back end holds a code for the number.
		AccountTestHost.until(() -> code.getText().toString().endsWith("秒后失效"));

		assertTrue(backend.smsCode(MOBILE) != null);
		assertFalse(code.isClickable());
		// Advancing 61 s of looper time passes the 60 s countdown, after which the button shows
		// its retry label and is clickable again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新验证", code.getText().toString());
		assertTrue(code.isClickable());
	}

	@Test
	public void withNoReplyTheBindFallsBackToLoginPhp() throws Exception {
		int deadPort;
		// The socket closes at the end of the try block, leaving a port that nothing listens on.
		try (ServerSocket socket = new ServerSocket(0)) {
			deadPort = socket.getLocalPort();
		}
		// Both the normal address and the one in use point at the dead port, so the first bind
		// request gets no reply; the binding then goes to login.php on the back end.
		Common.iServiceUrlNormal = Common.iUseUrl = "http://127.0.0.1:" + deadPort;
		Common.saveUserInfo(context);
		BackendServer.Account account = backend.addAccount(MOBILE, "secret");
		BangDingActivity activity = submit(MOBILE, "secret");
		AccountTestHost.until(activity::isFinishing);

		assertEquals(1, backend.requests("login.php").size());
		assertEquals(account.account, Common.iAccount);
	}
}
