/*
 * Robolectric tests for the user-info editor. setUp fills the server account's profile and sets a
 * head image URL on the test server. It then fetches the user info with HttpEngine the way the
 * main screen does, parsing it into Common.mMode, which the screen is built from. One test checks
 * the fields shown and that the head image is downloaded and stored at Common.iHeadPath. The other
 * drives each editor: sex dialog, date picker, then gallery followed by crop through activity
 * results. Back-and-confirm uploads everything. The test checks the server account, the uploaded
 * bytes, Common.iNickName, and that MySelfActivity and a reopened editor show the saved values.
 */
package com.valrotec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrotec.http.HttpEngine;
import com.valrotec.mode.UserInfoMode;
import com.valrotec.utils.GsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest extends MeTestSupport {
	@Before
	public void setUp() throws Exception {
		account.nickname = "老王";
		account.birthday = "1980/01/02";
		// The head URL points at the test server, so the screen's download of it is answered
		// locally.
		account.headImage = backend.baseUrl() + "/head/face.png";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the user info as the main screen fetches it at start-up
		String reply = new HttpEngine("POST", Common.getUserInfoPath(),
				"mobile=" + account.mobile + "&softid=" + Common.iAgentId).requestPost();
		// Common.mMode must be set before any UserInfoActivity is built in the tests.
		Common.mMode = GsonUtils.parseJson(reply, UserInfoMode.class);
	}

	@Test
	public void showsTheProfileAndTheDownloadedHead() throws Exception {
		UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals("老王", ((EditText) screen.findViewById(R.id.nickname_input)).getText().toString());
		// setUp sets no sex, so this is what the account holds without one.
		assertEquals("女", ((TextView) screen.findViewById(R.id.sex)).getText().toString());
		assertEquals("1980/01/02", ((TextView) screen.findViewById(R.id.birthday)).getText().toString());
		ImageView head = (ImageView) screen.findViewById(R.id.introduce_img);
		// The head downloads off the main thread; await runs the looper until it is drawn.
		MeTestSupport.await(() -> head.getDrawable() != null);
		assertNotNull(head.getDrawable());
		assertTrue(new File(Common.iHeadPath).exists());
	}

	/** Nickname, sex, birthday and a cropped gallery picture go up in the multipart request. */
	@Test
	public void savesTheEditsAndTheNewHead() throws Exception {
		UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.nickname_input)).setText("小王");
		screen.findViewById(R.id.layout_sex).performClick();
		// Row 1 of the sex list; the upload checked below then carries sex "1".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("男", ((TextView) screen.findViewById(R.id.sex)).getText().toString());
		screen.findViewById(R.id.layout_birthday).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 4 is May and the screen shows 1990/05/20.
		date.updateDate(1990, 4, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets whatever the confirm queued on the main looper run before the text is read.
		ShadowLooper.idleMainLooper();
		assertEquals("1990/05/20", ((TextView) screen.findViewById(R.id.birthday)).getText().toString());

		screen.findViewById(R.id.introduce_img).performClick();
		// Row 1 of the head dialog leads to the gallery request taken next.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
		// A gallery result with a content URI makes the screen start the crop request read below.
		shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		// The crop request names the file it expects back. A 300x300 PNG is written there, as a
		// crop app would, and the same bytes are compared with the upload.
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		try (FileOutputStream file = new FileOutputStream(out.getPath())) {
			file.write(png.toByteArray());
		}
		// The result carries no data, since the picture is already in the output file.
		shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

		screen.findViewById(R.id.img_back).performClick();
		// Confirming the save prompt starts the multipart upload; the screen finishes once the
		// reply is handled.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MeTestSupport.await(screen::isFinishing);
		assertTrue(screen.isFinishing());
		assertEquals("小王", account.nickname);
		assertEquals("1", account.sex);
		assertEquals("1990/05/20", account.birthday);
		// headImage now holds the uploaded file's URL; dropping the base URL and one "/" gives the
		// path backend.file takes, e.g. base + "/head/x.png" gives "head/x.png".
		assertArrayEquals(png.toByteArray(), backend.file(account.headImage.substring(backend.baseUrl().length() + 1)));
		assertEquals("小王", Common.iNickName);

		// The more tab and a reopened user info show what was saved, not the profile of the start.
		MySelfActivity more = Robolectric.buildActivity(MySelfActivity.class).setup().get();
		// Once the More tab shows a bitmap head, iHeadPath must be the crop output file, not the
		// head downloaded at the start.
		MeTestSupport.await(() -> more.findViewById(R.id.iv_head_bg).getBackground() instanceof BitmapDrawable);
		assertEquals(out.getPath(), Common.iHeadPath);
		UserInfoActivity reopened = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals("小王", ((EditText) reopened.findViewById(R.id.nickname_input)).getText().toString());
		assertEquals("男", ((TextView) reopened.findViewById(R.id.sex)).getText().toString());
		assertEquals("1990/05/20", ((TextView) reopened.findViewById(R.id.birthday)).getText().toString());
		assertEquals("小王", Common.iNickName);
	}
}
