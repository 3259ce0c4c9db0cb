/*
 * Checks Common's static settings. A save followed by clearing the statics and calling getUserInfo
 * must bring the values back, as after a process restart. split must keep empty fields, and every
 * URL getter must build on the saved base address.
 */
package com.valrotec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** What a new process holds before getUserInfo runs. */
	private static void clearStatics() {
		// Only the fields that the tests below read are cleared.
		Common.iMyPhoneNumber = null;
		Common.iCertification = null;
		Common.iQrcode = null;
		Common.iServiceUrlNormal = null;
		Common.iAbnormalUrl = null;
		Common.iRate = 0f;
		Common.iDesktopFloat = 0;
	}

	@Test
	public void savedUserInfoComesBackAfterRestart() {
		Common.iMyPhoneNumber = "13800000000";
		Common.iCertification = "cert-1";
		// Saved as null on purpose, to see what getUserInfo gives back for it.
		Common.iQrcode = null;
		Common.iServiceUrlNormal = "http://127.0.0.1:18080/api";
		Common.iAbnormalUrl = "http://127.0.0.1:18080/abnormal.php";
		Common.iRate = 0.15f;
		Common.iDesktopFloat = 1;
		Common.saveUserInfo(context);

		clearStatics();
		Common.getUserInfo(context);

		assertEquals("13800000000", Common.iMyPhoneNumber);
		assertEquals("cert-1", Common.iCertification);
		assertEquals("http://127.0.0.1:18080/api", Common.iServiceUrlNormal);
		assertEquals("http://127.0.0.1:18080/abnormal.php", Common.iAbnormalUrl);
		// A zero delta, so the rate must come back exactly.
		assertEquals(0.15f, Common.iRate, 0f);
		assertEquals(1, Common.iDesktopFloat);
		// a value saved as null comes back non-null, since callers dereference it unguarded
		assertEquals("", Common.iQrcode);
	}

	@Test
	public void splitKeepsEmptyFields() {
		// Empty fields between separators and a trailing empty field are kept, and an empty input
		// gives one empty field rather than none.
		assertArrayEquals(new String[] {"1", "", "x", ""}, Common.split("1||x|", "|"));
		assertArrayEquals(new String[] {""}, Common.split("", "|"));
	}

	@Test
	public void urlGettersFollowSavedBaseAddress() {
		String base = "http://127.0.0.1:18081/api";
		Common.iServiceUrlNormal = base;
		Common.saveUserInfo(context);
		clearStatics();
		Common.getUserInfo(context);

		// The getters are read after a save, a clear and a reload, so they are built from the
		// restored iServiceUrlNormal.
		String[] urls = {Common.bangdingPath(), Common.authCodePath(), Common.getUserInfoPath(),
				Common.setUserInfoPath(), Common.getMsgPathNew(), Common.queryBalancePath(),
				Common.callPath(), Common.chongZhiPathNew2(), Common.modifyPath(), Common.getpwdPath(),
				Common.recom(), Common.getOnlinePeople(), Common.updatePath(),
				Common.getCallAdertPath(), Common.validatePath(), Common.iValidatePhoneNumberPath()};
		for (String url : urls) {
			// The URL is the assertion message, so a failure names the getter's result.
			assertTrue(url, url.startsWith(base + "/") && url.endsWith(".php"));
		}
		assertEquals(base + "/login.php", Common.bangdingPath());
		assertEquals(base + "/balance.php", Common.queryBalancePath());
		assertEquals(base + "/call.php", Common.callPath());
		assertEquals(base + "/pay.php", Common.chongZhiPathNew2());
	}
}
