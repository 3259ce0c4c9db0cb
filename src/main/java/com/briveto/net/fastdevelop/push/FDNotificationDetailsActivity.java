/*
 * Shows one push notification's title and message in a layout built in code from the launching
 * intent's extras. When the URI extra starts with http: or https:, the title turns blue and
 * clickable and opens the URI with a view intent; otherwise it stays black and inert. The callback
 * activity package and class names come from the shared client_preferences file.
 */
package com.briveto.net.fastdevelop.push;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FDNotificationDetailsActivity extends Activity {
	/**
	 * Both default to empty when the preferences hold no value; onCreate fills them before
	 * createView runs.
	 */
	String callbackActivityPackageName;
	String callbackActivityClassName;

	/**
	 * Create a View to display the Notification
	 */
	private View createView(String notificationTitle, String notificationMessage,
			final String notificationUri) {
		LinearLayout layout = new LinearLayout(this);
		// Colors are ARGB ints; all used here are fully opaque.
		layout.setBackgroundColor(0xffeeeeee);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(5, 5, 5, 5);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		layout.setLayoutParams(layoutParams);

		TextView title = new TextView(this);
		title.setText(notificationTitle);
		title.setTextSize(20); // in sp
		title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		title.setGravity(Gravity.CENTER);
		// A null, blank or non-web URI, such as one starting with ftp:, skips the listener, so the
		// title only shows text.
		if (notificationUri != null && !"".equals(notificationUri.trim())
				&& (notificationUri.startsWith("http:") || notificationUri.startsWith("https:"))) {
			title.setClickable(true);
			title.setTextColor(0xff0000ff);
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent;
					if (notificationUri != null && notificationUri.length() > 0 && (notificationUri.startsWith("http:") || notificationUri.startsWith("https:"))) { 
						intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse(notificationUri));
					} else { 
						intent = new Intent().setClassName(callbackActivityPackageName,
								callbackActivityClassName);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					} 
					startActivity(intent);
				}
			});
		} else {
			title.setTextColor(0xff000000);
		}
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titleLayoutParams.setMargins(30, 30, 30, 0);
		title.setLayoutParams(titleLayoutParams);
		layout.addView(title);
		
		// The message is plain text with no link handling, whatever its content.
		TextView message = new TextView(this);
		message.setText(notificationMessage);
		message.setTextSize(16); // in sp
		message.setTextColor(0xff333333);
		message.setGravity(Gravity.CENTER);
		message.setScrollBarStyle(1);
		// Lets a long message scroll inside the TextView.
		message.setMovementMethod(ScrollingMovementMethod.getInstance());
		LinearLayout.LayoutParams messageLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		messageLayoutParams.setMargins(30, 10, 30, 20);
		message.setLayoutParams(messageLayoutParams);
		layout.addView(message);

		return layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Same preferences file that FDJPush writes the icon ID into.
		SharedPreferences sharedPrefs = getSharedPreferences("client_preferences",
				MODE_PRIVATE);
		this.callbackActivityPackageName = sharedPrefs.getString("CALLBACK_ACTIVITY_PACKAGE_NAME",
				"");
		this.callbackActivityClassName = sharedPrefs.getString("CALLBACK_ACTIVITY_CLASS_NAME",
				"");

		// Extras missing from the intent come back as null; a null URI takes the non-clickable
		// title branch.
		Intent intent = this.getIntent();
		String notificationId = intent.getStringExtra("NOTIFICATION_ID");
		String notificationApiKey = intent.getStringExtra("NOTIFICATION_API_KEY");
		String notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE");
		String notificationMessage = intent.getStringExtra("NOTIFICATION_MESSAGE");
		String notificationUri = intent.getStringExtra("NOTIFICATION_URI");

		// The view is built only after the callback names are loaded, since the title's listener
		// can read them.
		setContentView(createView(notificationTitle, notificationMessage, notificationUri));
	}
}
