package com.valrotec;

import android.content.Context;

import com.valrotec.backend.BackendServer;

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
}
