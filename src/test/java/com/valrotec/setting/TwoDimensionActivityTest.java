/*
 * Checks against a local test backend, started for each test, that the QR screen downloads the
 * image at iQrcode once, keeps it as a file named after the agent id, and on a later launch shows
 * that file without a second request.
 */
package com.valrotec.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.valrotec.Common;
import com.valrotec.R;
import com.valrotec.TestBackend;
import com.valrotec.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TwoDimensionActivityTest {
	/**
	 * A new server is started before each test and stopped after it, so the request count checked
	 * below covers only this test.
	 */
	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		backend = TestBackend.start(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** The QR image at iQrcode is fetched once, shown and cached; the next visit shows the cached file. */
	@Test
	public void qrCodeIsFetchedOnceThenShownFromTheCache() throws Exception {
		Common.iQrcode = backend.baseUrl() + "/qrcode.png";
		TwoDimensionActivity first = Robolectric.buildActivity(TwoDimensionActivity.class).setup().get();
		ImageView image = (ImageView) first.findViewById(R.id.two_dimen_image);
		// Polls up to 1000 times, 20 ms apart (about 20 seconds), and runs the main looper each
		// time so that work posted to the main thread can set the drawable.
		for (int i = 0; i < 1000 && image.getDrawable() == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertNotNull(image.getDrawable());
		assertEquals(Common.iQrcode, Common.iOldqrcode);
		assertTrue(new File(Common.iQrcodefilePath, Common.iAgentId + ".jpg").length() > 0);
		// One request for qrcode.png so far. The same count after the second launch shows that the
		// image came from the cached file.
		assertEquals(1, backend.requests("qrcode.png").size());

		// A click on the outer view must close the screen.
		first.findViewById(R.id.qr_outer).performClick();
		assertTrue(first.isFinishing());

		TwoDimensionActivity again = Robolectric.buildActivity(TwoDimensionActivity.class).setup().get();
		// There is no polling here: the drawable must already be set right after setup, with no
		// network wait.
		assertNotNull(((ImageView) again.findViewById(R.id.two_dimen_image)).getDrawable());
		assertEquals(1, backend.requests("qrcode.png").size());
	}
}
