/*
 * Shares text through the system chooser under the subject "分享". The text is the activity's
 * lastMessage, or the app info string when there is none.
 */
package com.valrotec;

import android.content.Intent;
import android.view.View;

final class MySelfShareClickListener implements View.OnClickListener {

	MySelfShareClickListener(MySelfActivity activity) {
		this.activity = activity;
	}

	final MySelfActivity activity;

	@Override
	public final void onClick(View view) {
		// 分享
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		// A null or empty lastMessage falls back to R.string.appinfo instead of sending an empty
		// text extra.
		if (activity.lastMessage != null && activity.lastMessage.length() > 0) {
			intent.putExtra(Intent.EXTRA_TEXT,
					activity.lastMessage);
		} else {
			intent.putExtra(Intent.EXTRA_TEXT,
					activity.getString(R.string.appinfo));
		}
		// The NEW_TASK flag is set on the inner send intent, and the chooser takes the activity
		// title.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(Intent.createChooser(intent,
				activity.getTitle()));
	}
}
