/*
 * Opens the call settings screen when any item of the list is tapped. Position and id are ignored,
 * so every row leads to the same screen.
 */
package com.valrotec;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valrotec.setting.CallSettingActivity;

final class MoreCallSettingListener implements AdapterView.OnItemClickListener {

	MoreCallSettingListener(MoreActivity activity) {
		this.activity = activity;
	}

	final MoreActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> parent, View convertView,
			int position, long id) {
		Intent intent = new Intent(activity, CallSettingActivity.class);
		activity.startActivity(intent);
	}
}
