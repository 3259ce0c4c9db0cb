package com.valrotec;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.valrotec.backend.BackendServer;

import java.util.concurrent.Callable;

/**
 * Starts the back-end stand-in on a free local port and points the app's saved server settings at
 * it, so no run calls an address the code names. Stop it with stop() in @After.
 */
public final class TestBackend {

	private TestBackend() {
	}

	public static BackendServer start(Context context) throws Exception {
		// The statics outlive a test: load the fresh app's saved state (the defaults) first.
		Common.getUserInfo(context);
		BackendServer backend = BackendServer.start(0);
		String base = backend.baseUrl();
		Common.iServiceUrlNormal = base + "/api/user2.0";
		Common.iUseUrl = base;
		Common.iTransitAddress = base;
		Common.TransitUrl = new String[] { base };
		Common.iUseIpOrHost = "1";
		Common.g_ProxyIp = "";
		Common.g_IsOpenVPN = false;
		Common.iServiceUrlAdert = base + "/";
		Common.iAbnormalUrl = base + "/abnormal.php";
		Common.iAppApiUrl = base + "/appapi";
		Common.iNetTimeUrl = base + "/";
		Common.saveUserInfo(context);
		return backend;
	}

	/** Runs the main looper until the condition holds (the requests run on threads of their own), 10 s at most. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
