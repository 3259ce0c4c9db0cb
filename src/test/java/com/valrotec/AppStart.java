package com.valrotec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.valrotec.backend.BackendServer;
import com.valrotec.standin.SystemContactsProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, with Robolectric as its Android host (README: `mvn -o -q test -Dtest=AppStart`).
 * It does the host's part and no more: the system contacts and call-log providers (stand-in), the
 * back-end stand-in on a local port, the app's saved server
 * addresses pointed at it, VIVOApplication made from the manifest, and the activity that the
 * manifest's MAIN/LAUNCHER intent names started from that intent. The main looper runs until the
 * launcher has opened its next screen; a PNG of each screen reached goes under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SystemContactsProvider.register();
		BackendServer server = TestBackend.start(app);
		try {
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity launcher = open(intent);
			shoot(launcher, 1);
			Intent next = null;
			for (int i = 0; i < 200 && next == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(10);
				next = shadowOf(launcher).getNextStartedActivity();
			}
			shoot(open(next), 2);
		} finally {
			server.stop();
		}
	}

	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		controller.windowFocusChanged(true);
		System.out.println("started " + type.getName());
		return controller.get();
	}

	private static void shoot(Activity activity, int n) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", "start-" + n + "-" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + file);
	}
}
