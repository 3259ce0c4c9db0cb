/*
 * Drives the launcher screen under Robolectric against a local back end started by TestBackend and
 * checks which screen it opens next. With no number stored it opens the binding screen, and once a
 * number has been saved it opens the main screen. Each test starts its own back end, and
 * stopBackend stops it after the test. The first test also feeds two subscriber ids into the
 * shadow telephony service and checks the carrier type that systemInfo writes into Common.
 */
package com.valrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.valrotec.backend.BackendServer;
import com.valrotec.setting.BangDingActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class VIVOLauncherActivityTest {

	private BackendServer backend;

	@After
	public void stopBackend() {
		// Stops the server that this test started, so the next test can start its own.
		backend.stop();
	}

	@Test
	public void aFirstStartOpensBinding() throws Exception {
		backend = TestBackend.start(RuntimeEnvironment.getApplication());
		assertEquals(BangDingActivity.class.getName(), nextScreen().getComponent().getClassName());
		// The start reads the carrier from the SIM's subscriber id.
		VIVOApplication app = (VIVOApplication) RuntimeEnvironment.getApplication();
		ShadowTelephonyManager sim = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		// Each call to systemInfo rereads the subscriber id, so setting a new id and calling again
		// updates Common.iSIM_TYPE; the two ids here give 2 and then 1.
		sim.setSubscriberId("460011234567890");
		app.systemInfo();
		assertEquals(2, Common.iSIM_TYPE);
		sim.setSubscriberId("460001234567890");
		app.systemInfo();
		assertEquals(1, Common.iSIM_TYPE);
	}

	@Test
	public void aStoredNumberOpensTheMainScreen() throws Exception {
		backend = TestBackend.start(RuntimeEnvironment.getApplication());
		// The number is saved before the launcher starts, and that is what changes the next screen
		// from binding to the main screen.
		Common.iMyPhoneNumber = "13800000000";
		Common.saveUserInfo(RuntimeEnvironment.getApplication());
		assertEquals(VIVOActivity.class.getName(), nextScreen().getComponent().getClassName());
	}

	/** Starts the launcher as Android does and runs its looper until it opens the next screen. */
	private static Intent nextScreen() throws InterruptedException {
		ActivityController<VIVOLauncherActivity> launcher = Robolectric.buildActivity(VIVOLauncherActivity.class).setup();
		// Reports window focus as Android would once the window appears; the loop below then waits
		// for the launcher to start an activity.
		launcher.windowFocusChanged(true);
		Intent next = null;
		// Polls up to 200 rounds, each advancing the main looper's clock by 50 ms and sleeping 10
		// ms of real time so background threads can post back; that allows about 10 s of looper
		// time before assertNotNull fails.
		for (int i = 0; i < 200 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
			next = shadowOf(launcher.get()).getNextStartedActivity();
		}
		assertNotNull(next);
		return next;
	}
}
