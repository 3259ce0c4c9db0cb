package com.valrotec;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.valrotec.backend.BackendServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What the tests of the me screens share: a bound user on the back-end stand-in (stopped after each
 * test), waiting for replies, a silent server. */
public abstract class MeTestSupport {
	protected Context context;
	protected BackendServer backend;
	protected BackendServer.Account account;

	/** A bound user on the back-end stand-in, and the phone's mobile APN (Robolectric leaves it unnamed). */
	@Before
	public void bindUser() throws Exception {
		context = RuntimeEnvironment.getApplication();
		backend = TestBackend.start(context);
		account = backend.addAccount("13800138011", "123456");
		Common.iMyPhoneNumber = account.mobile;
		Common.iAccount = account.account;
		Common.iCertification = account.cert;
		Common.iBalance = "";
		Common.iBaoyue = 0;
		Common.iShowMin = 0;
		Common.saveUserInfo(context);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm.getActiveNetworkInfo()).setExtraInfo("cmnet");
	}

	@After
	public void stopBackend() {
		backend.stop();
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
