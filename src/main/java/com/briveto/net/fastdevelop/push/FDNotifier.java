/*
 * Posts one status-bar notification per call. The five arguments go into an intent for
 * FDNotificationDetailsActivity as string extras, and that intent is wrapped in a PendingIntent so
 * tapping opens the activity. The preferences and the NotificationManager are looked up once in
 * the constructor and reused for every call.
 */
package com.briveto.net.fastdevelop.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * 把推送消息发到通知栏，点击通知打开FDNotificationDetailsActivity
 */
public class FDNotifier {
	/**
	 * Shared by all instances and seeded once from the clock.
	 */
	private static final Random random = new Random(System.currentTimeMillis());
	private Context context;
	private SharedPreferences sharedPrefs;
	private NotificationManager notificationManager;

	public FDNotifier(Context context) {
		this.context = context;
		this.sharedPrefs = context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
		this.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@SuppressWarnings("deprecation")
	public void notify(String notificationId, String apiKey, String title, String message,
			String uri) {
		Intent intent = new Intent(context, FDNotificationDetailsActivity.class);
		intent.putExtra("NOTIFICATION_ID", notificationId);
		intent.putExtra("NOTIFICATION_API_KEY", apiKey);
		intent.putExtra("NOTIFICATION_TITLE", title);
		intent.putExtra("NOTIFICATION_MESSAGE", message);
		intent.putExtra("NOTIFICATION_URI", uri);
		// Needed because the context may be a service or the application rather than an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// 每条通知一个编号，PendingIntent也用它作请求码，后一条不会覆盖前一条的内容
		int id = random.nextInt();
		// With FLAG_UPDATE_CURRENT, if a random id repeats, the existing PendingIntent takes this
		// call's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// 图标是FDJPush.JPushInit存下的，没有初始化时用应用图标
		int icon = sharedPrefs.getInt("NOTIFICATION_ICON", context.getApplicationInfo().icon);
		// getNotification is the deprecated build call, hence the suppression on the method;
		// setAutoCancel clears the notification when it is tapped.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(icon)
				.setTicker(message)
				.setContentTitle(title)
				.setContentText(message)
				.setWhen(System.currentTimeMillis())
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
				.setAutoCancel(true)
				.setContentIntent(contentIntent)
				.getNotification();
		notificationManager.notify(id, notification);
	}
}
