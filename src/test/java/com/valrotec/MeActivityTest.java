/*
 * Robolectric tests for the Me and More screens, run against the local BackendServer that
 * MeTestSupport starts, with a user bound on it before each test. Each test builds a screen with
 * setup() and acts through its views or dialogs. Replies arrive on background threads, so
 * MeTestSupport.await runs the main looper until the expected state appears. The test then checks
 * views, Common statics, the requests the server recorded or the intents the screen started.
 * confirmUpdate is shared by both update tests: it waits for the update offer, accepts it and
 * returns the installer intent.
 */
package com.valrotec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeActivityTest extends MeTestSupport {
	@Test
	public void showsTheBalanceAskedOnResume() throws Exception {
		// Set before the screen is built, because setup() carries it through onResume, where the
		// balance request goes out.
		account.balance = "12.50";
		MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
		TextView balance = (TextView) me.findViewById(R.id.me_balance);
		// await gives up silently after 1000 rounds of 20 ms, so the assert below is what reports
		// a timeout.
		MeTestSupport.await(() -> balance.getText().toString().equals("12.50元"));
		assertEquals("12.50元", balance.getText().toString());
		// The reply is also kept in the shared static, not only shown.
		assertEquals("12.50", Common.iBalance);
	}

	/** With no reply from the server, the fallback balance.php answers and its balance shows. */
	@Test
	public void fallbackBalanceShowsWhenTheServerIsSilent() throws Exception {
		// Points iServiceUrlNormal and iUseUrl at port 1 on loopback, where nothing answers; the
		// other addresses TestBackend saved still reach the test server.
		MeTestSupport.silenceServer(context);
		MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
		TextView balance = (TextView) me.findViewById(R.id.me_balance);
		MeTestSupport.await(() -> balance.getText().toString().equals("5.00元"));
		assertEquals("5.00元", balance.getText().toString());
		// Exactly one balance.php request shows the fallback ran once.
		assertEquals(1, backend.requests("balance.php").size());
	}

	/** Confirming the update dialog downloads the APK with its progress and opens the installer. */
	@Test
	public void updateConfirmDownloadsTheApkAndOpensTheInstaller() throws Exception {
		// Mounted storage here; moreInstallsTheApkItDownloaded covers the unmounted case.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// One above the app's own version code, so the check sees a newer build and offers it.
		backend.settings.put("versionCode", String.valueOf(Common.iVersionCode + 1));
		MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
		me.findViewById(R.id.me_check_update_layout).performClick();
		Intent install = confirmUpdate(me);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// A file as long as the configured apkBytes shows the whole body was written.
		assertEquals(Long.parseLong(backend.settings.get("apkBytes")), apk.length());
		// The bar ends full once the download completes.
		assertEquals(100, me.progressBar.getProgress());
	}

	/** With no SD card, More's update installs the APK it downloaded into the app's own folder. */
	@Test
	public void moreInstallsTheApkItDownloaded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		backend.settings.put("versionCode", String.valueOf(Common.iVersionCode + 1));
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// Called directly rather than through a row click.
		more.checkUpdate();
		Intent install = confirmUpdate(more);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Long.parseLong(backend.settings.get("apkBytes")), new File(install.getData().getPath()).length());
	}

	/** Confirms the update offer that a screen shows and gives back the installer it then opens. */
	private static Intent confirmUpdate(Activity screen) throws InterruptedException {
		// The offer is recognised by its message, since the latest dialog could be another one
		// shown earlier.
		String ask = screen.getString(R.string.dialog_update);
		MeTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ask.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The installer starts only after the background download ends; peek leaves the intent
		// queued, so the get below can still return it.
		MeTestSupport.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return shadowOf(screen).getNextStartedActivity();
	}

	/** A site stored without its scheme opens over http, from More's settings list and from Me. */
	@Test
	public void aSiteWithoutSchemeOpensOverHttp() {
		Common.iOfficeWebUrl = "localhost/";
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		((ListView) more.findViewById(R.id.more_fourth_list)).performItemClick(null, 2, 2);
		assertEquals("http://localhost/", shadowOf(more).getNextStartedActivity().getDataString());
		MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
		me.findViewById(R.id.me_official_website_layout).performClick();
		assertEquals("http://localhost/", shadowOf(me).getNextStartedActivity().getDataString());
	}

	/** More's customer-service row and the settings list's second row both dial the service number. */
	@Test
	public void moreCallsCustomerService() {
		Common.serviceTel = "4008000000";
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.more_call_service_layout).performClick();
		// ACTION_CALL, so the number is called directly instead of opening the dialer.
		Intent call = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4008000000", call.getDataString());
		ListView settings = (ListView) more.findViewById(R.id.more_fourth_list);
		settings.performItemClick(null, 1, 1);
		// getNextStartedActivity removed the first call intent, so this one comes from the list
		// row.
		call = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4008000000", call.getDataString());
	}
}
