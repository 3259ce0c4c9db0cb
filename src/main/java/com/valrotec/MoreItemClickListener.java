/*
 * Handles taps on the More list by position. Row 0 opens the offers screen, row 1 the recommend
 * screen and row 2 a share chooser. Other positions do nothing.
 */
package com.valrotec;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valrotec.setting.NewFavourableActivity;

final class MoreItemClickListener implements AdapterView.OnItemClickListener {

	MoreItemClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	final MoreActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> parent, View convertView,
			int position, long id) {
		if (position == 0) {
			Intent intent = new Intent();
			intent.setClass(activity, NewFavourableActivity.class);
			activity.startActivity(intent);
		} else if (position == 1) {
			Intent intent = new Intent();
			intent.setClass(activity, CommendActivity.class);
			activity.startActivity(intent);
		} else if (position == 2) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
			// The shared text is the activity's messageText when it is non-null and non-empty.
			// Otherwise it is the app info string, so a null or empty message still shares
			// something.
			if (activity.messageText != null && activity.messageText.length() > 0) {
				intent.putExtra(Intent.EXTRA_TEXT,
						activity.messageText);
			} else {
				intent.putExtra(Intent.EXTRA_TEXT,
						activity.getString(R.string.appinfo));
			}
			// The NEW_TASK flag goes on the send intent itself, before it is wrapped in a chooser
			// titled with the activity title.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(Intent.createChooser(intent,
					activity.getTitle()));
		}
	}
}
