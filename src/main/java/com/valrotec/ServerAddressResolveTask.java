/*
 * Resolves the service host name and, when it gets a usable address, rebuilds
 * Common.iServiceUrlNormal as an http URL on port 8008 and saves it through the application
 * context.
 */
package com.valrotec;

import android.util.Log;

import com.valrotec.utils.MobileUtil;

final class ServerAddressResolveTask implements Runnable {
	final VIVOLauncherActivity activity;
	ServerAddressResolveTask(VIVOLauncherActivity activity) {
		this.activity = activity;
	}
	
	public final void run() {
		String hostAdd = MobileUtil.getInetAddress("api.service.example");

		if (hostAdd != null && hostAdd.length() > 0 && !hostAdd.equals("127.0.0.1"))
		{
			Common.iServiceUrlNormal = "http://" + hostAdd + ":8008/api/user2.0";
			Common.saveUserInfo(VIVOApplication.getInstance());
		}

		Log.e("test", "Common.iServiceUrlNormal = " + Common.iServiceUrlNormal);
	}
}
