/*
 * Tests AboutActivity and FeedbackActivity against the back end inherited from AccountTestHost,
 * whose settings shape its replies and whose request log is checked. setUp puts MOBILE in
 * Common.iMyPhoneNumber before each test. The work under test runs off the main thread, so await
 * polls a condition while idling the main looper. The update test follows the version check
 * through the confirm dialog, download and installer intent; the feedback test covers blank and
 * trimmed text.
 */
package com.valrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.valrotec.setting.AccountTestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends AccountTestHost {
	@Before
	public void setUp() throws Exception {
		Common.iMyPhoneNumber = MOBILE;
	}

	/**
	 * Up to 1000 tries 20 ms apart, about 20 s; on timeout it returns quietly and the following
	 * assertions report the failure.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/** A newer version on the server: confirm, the APK downloads with its progress and the installer opens. */
	@Test
	public void checkUpdateDownloadsAndInstallsTheNewVersion() throws Exception {
		// The back end now reports version code 2, which the test treats as newer than the
		// installed one, since it goes on to confirm an update.
		backend.settings.put("versionCode", "2");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals(String.valueOf(Common.iVersionCode), ((TextView) about.findViewById(R.id.version_text)).getText().toString());

		about.findViewById(R.id.version_update).performClick();
		// The dialog that shows right after the click is the loading one; once it closes, the
		// latest dialog is the update AlertDialog.
		Dialog loading = ShadowDialog.getLatestDialog();
		await(() -> !loading.isShowing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// peek leaves the intent in place, so getNextStartedActivity below still returns it.
		await(() -> shadowOf(about).peekNextStartedActivity() != null);

		Intent install = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The file the installer is pointed at has exactly the byte count the back end serves, so
		// the whole APK was written.
		assertEquals(Integer.parseInt(backend.settings.get("apkBytes")), apk.length());
		// Progress ends at 100 and its dialog is closed once the download completes.
		assertEquals(100, about.progressBar.getProgress());
		assertFalse(about.progressDialog.isShowing());
	}

	/** Feedback opens from About, sends its trimmed text to the back end and closes on the thanks;
	 * blank text is refused before anything is sent. */
	@Test
	public void feedbackIsSentAndBlankTextRefused() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.feedback).performClick();
		Intent open = shadowOf(about).getNextStartedActivity();
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
		EditText content = (EditText) feedback.findViewById(R.id.ed_content);

		// Text of spaces only counts as blank, and is refused with a toast before any request
		// reaches the back end.
		content.setText("   ");
		feedback.findViewById(R.id.feedback_submit).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.requests("feedback").isEmpty());

		content.setText("  回拨太慢了  ");
		feedback.findViewById(R.id.feedback_submit).performClick();
		// The screen finishes only after the back end's thanks arrives.
		await(feedback::isFinishing);
		List<Map<String, String>> sent = backend.requests("feedback");
		assertEquals(1, sent.size());
		// Surrounding spaces are removed before sending, and the phone number set in setUp goes
		// along as mobile.
		assertEquals("回拨太慢了", sent.get(0).get("content"));
		assertEquals("13800138000", sent.get(0).get("mobile"));
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}
}
