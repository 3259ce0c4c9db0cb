/*
 * Starts the JPush SDK, saves the notification icon resource ID under NOTIFICATION_ICON in the
 * client_preferences file, and keeps the listener in a static field.
 */
package com.briveto.net.fastdevelop.push;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

public class FDJPush {
	 /**
	  * TalkReceiver reads this on each custom message; when it is null, a notification is posted
	  * instead.
	  */
	 public static JPushListener jListener;
	private static SharedPreferences sharedPrefs;
	public interface JPushListener {
		/**
		 * jpush监听listener
		 * @param message
		 * @param url
		 * @param title
		 */
		void jPushListener(String message, String url, String title);
	}

	/**
	 * 初始化jpush
	 * @param context
	 * @param iconInt
	 * 应用提示用的icon
	 */
	public static void JPushInit(Context context, Integer iconInt, JPushListener jListener) {
		JPushInterface.init(context);
		FDJPush.sharedPrefs = context.getSharedPreferences("client_preferences",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = FDJPush.sharedPrefs.edit();
		editor.putInt("NOTIFICATION_ICON", iconInt);
		editor.commit();
		FDJPush.jListener = jListener;
	}
	
}
