package com.valrotec;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.valrotec.backend.BackendServer;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** What the tests of the me screens share: a bound user, waiting for replies, a silent server. */
final class MeTestSupport {

	private MeTestSupport() {
	}

	/** A bound user on the back-end stand-in, and the phone's mobile APN (Robolectric leaves it unnamed). */
	static BackendServer.Account bindUser(Context context, BackendServer backend) {
		BackendServer.Account account = backend.addAccount("13800138011", "123456");
		Common.iMyPhoneNumber = account.mobile;
		Common.iAccount = account.account;
		Common.iCertification = account.cert;
		Common.iBalance = "";
		Common.iBaoyue = 0;
		Common.iShowMin = 0;
		Common.saveUserInfo(context);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm.getActiveNetworkInfo()).setExtraInfo("cmnet");
		return account;
	}

	/** Runs the main looper until done holds (the replies come from background threads). */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Sends the server requests to a closed port, so they get no reply. */
	static void silenceServer(Context context) {
		Common.iServiceUrlNormal = "http://127.0.0.1:1/api";
		Common.iUseUrl = "http://127.0.0.1:1";
		Common.saveUserInfo(context);
	}
}
