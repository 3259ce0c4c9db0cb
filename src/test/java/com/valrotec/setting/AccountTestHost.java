package com.valrotec.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.valrotec.TestBackend;
import com.valrotec.backend.BackendServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The host side of the account tests: the back-end stand-in, started before each test and stopped after it. */
public abstract class AccountTestHost {
	protected static final String MOBILE = "13800138000";
	protected final Context context = RuntimeEnvironment.getApplication();
	protected BackendServer backend;

	/** The stand-in, on a mobile network with its APN named, as a phone has (Robolectric's default names none). */
	@Before
	public void startBackend() throws Exception {
		backend = TestBackend.start(context);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm.getActiveNetworkInfo()).setExtraInfo("cmnet");
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Runs the main looper until the condition holds: requests run on AsyncTask threads. */
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
