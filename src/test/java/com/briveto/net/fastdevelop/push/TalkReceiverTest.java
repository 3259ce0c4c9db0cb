/*
 * Sends JPush message-received broadcasts to the application and reads back the notifications that
 * were posted. push sets the app's package as category and the given extra, then idles the main
 * looper so the receiver runs. The first test follows a JSON extra through to
 * FDNotificationDetailsActivity; the second shows that extras that are plain text, a JSON array or
 * absent still produce a notification.
 */
package com.briveto.net.fastdevelop.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TalkReceiverTest {
	private Application app = RuntimeEnvironment.getApplication();

	private List<Notification> push(String extra) {
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		push.addCategory(app.getPackageName());
		push.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		app.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		// The notification list accumulates across pushes in one test, so the second test's counts
		// rise 1, 2, 3 rather than staying at 1.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	@Test
	public void aPushMessageBecomesANotificationThatOpensTheDetails() throws Exception {
		List<Notification> shown = push("{\"m_message\":\"今晚零点系统维护\",\"m_url\":\"http://127.0.0.1/notice\",\"m_title\":\"系统通知\"}");
		assertEquals(1, shown.size());

		// Firing the notification's PendingIntent records the started activity on the
		// application's shadow, where it is read next.
		shown.get(0).contentIntent.send();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(FDNotificationDetailsActivity.class.getName(), opened.getComponent().getClassName());
		FDNotificationDetailsActivity details = Robolectric
				.buildActivity(FDNotificationDetailsActivity.class, opened).setup().get();
		// Child 0 of the content frame is the details layout, whose children 0 and 1 are the title
		// and message TextViews.
		ViewGroup content = (ViewGroup) ((ViewGroup) details.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("系统通知", ((TextView) content.getChildAt(0)).getText().toString());
		assertEquals("今晚零点系统维护", ((TextView) content.getChildAt(1)).getText().toString());
	}

	@Test
	public void aMessageWithNoExtraOrOneThatIsNoJsonObjectIsStillShown() {
		assertEquals(1, push("今晚零点系统维护").size());
		assertEquals(2, push("[\"今晚零点系统维护\"]").size());
		assertEquals(3, push(null).size());
	}
}
