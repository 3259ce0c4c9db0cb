/*
 * Checks that a network failure reported through an FDThread's exception listener ends as a toast
 * on the activity. The thread is given the activity's handler and thread listener, and its run
 * connects to a local port that nothing listens on, so the IOException branch calls
 * fdNetworkExceptionListener.
 */
package com.briveto.net.fastdevelop.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FDActivityTest {

	@Test
	public void aNetworkErrorOnAnFDThreadIsToastedByTheActivity() throws Exception {
		FDActivity activity = Robolectric.buildActivity(FDActivity.class).setup().get();
		// A port on this machine with nothing listening.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		final int port = closed.getLocalPort();
		// Binding to port 0 takes a free port; closing it at once leaves a known port where a
		// connection is refused.
		closed.close();

		FDThread thread = new FDThread(activity.handler, activity.fdThreadListener) {
			@Override
			public void run() {
				try {
					new URL("http://127.0.0.1:" + port + "/").openStream().close();
				} catch (IOException e) {
					fdNetworkExceptionListener.networkException();
				}
			}
		};
		thread.start();
		thread.join();
		// join only proves the thread has ended; idling the main looper runs anything the listener
		// posted to it before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("网络异常，请重试！", ShadowToast.getTextOfLatestToast());
	}
}
