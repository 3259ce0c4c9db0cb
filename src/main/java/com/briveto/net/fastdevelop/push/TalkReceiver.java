package com.briveto.net.fastdevelop.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Receives JPush broadcasts. Only ACTION_MESSAGE_RECEIVED does real work; the other actions just
 * print.
 */
public class TalkReceiver extends BroadcastReceiver {
	private static final String TAG = "TalkReceiver";
	private NotificationManager nm;
	private SharedPreferences sharedPrefs;
	Context context;
	String LOGTAG = "tag";
	Intent intent;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;

		sharedPrefs = context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
		// Get the NotificationManager
		if (nm == null) {
			nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Bundle bundle = intent.getExtras();

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			System.out.println("00000000000000");
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			String jsonStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
			String notificationMessage = "";
			String notificationTitle = "";
			String notificationUri = "";
			// The custom extra is expected to be a JSON object with m_message, m_url and m_title.
			// getString throws on a missing key, so the fields read before it keep their values
			// and the rest stay "". For example, if m_url is missing, the message is kept and the
			// URI and title stay empty. A message with no extra, or one that is not a JSON object,
			// keeps all three empty.
			JSONTokener parser = new JSONTokener(jsonStr == null ? "" : jsonStr); 
			try { 
				JSONObject param = new JSONObject(parser); 
				notificationMessage = param.getString("m_message"); 
				notificationUri = param.getString("m_url"); 
				notificationTitle = param.getString("m_title");
			} catch (JSONException e) { 
				e.printStackTrace(); 
			} 
			String action = intent.getAction();
			Log.d(LOGTAG, "action=" + action);
			// A listener registered through JPushInit takes the message. Without one, it goes to
			// the notification bar.
			if(FDJPush.jListener!=null){
				FDJPush.jListener.jPushListener(notificationMessage, notificationUri, notificationTitle);
			}else{
				String notificationId = "";
				String notificationApiKey = "";
				Log.d(LOGTAG, "notificationId=" + notificationId);
				Log.d(LOGTAG, "notificationApiKey=" + notificationApiKey);
				Log.d(LOGTAG, "notificationTitle=" + notificationTitle);
				Log.d(LOGTAG, "notificationMessage=" + notificationMessage);
				Log.d(LOGTAG, "notificationUri=" + notificationUri);
				// Push the Message Notification to the Notification Bar
				FDNotifier notifier = new FDNotifier(context);
				// The first two arguments are separate readings of the current time in
				// milliseconds, turned into strings. They can differ by a millisecond.
				notifier.notify(System.currentTimeMillis()+"",System.currentTimeMillis()+"", notificationTitle,
						notificationMessage, notificationUri);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			String message = bundle.getString(JPushInterface.EXTRA_ALERT);
			System.out.println("222222222222222222"+message);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			System.out.println("3333333333333333");
		}
	}
}
