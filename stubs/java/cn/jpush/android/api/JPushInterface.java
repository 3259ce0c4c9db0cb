package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush Android client (cn.jpush.android.api.JPushInterface), which no registry
 * serves. Only the members the app calls: init does nothing, since the push server is not
 * rebuilt here; the action and extra names are those of the client's broadcasts, so a message
 * broadcast with them reaches the app's receiver as JPush's would.
 */
public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	public static void init(Context context) {
	}
}
