/*
 * Opens the agent detail screen for the tapped row.
 */
package com.valrotec;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class AgentItemClickListener implements AdapterView.OnItemClickListener {
	final AgentActivity activity;
	AgentItemClickListener(AgentActivity agentActivity) {
		activity = agentActivity;
	}
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(this.activity,AgentDetail.class);
		// TYPE is one-based: row 0 sends 1 and row 2 sends 3, so AgentDetail receives the row
		// index plus one.
		intent.putExtra("TYPE", position + 1);
		this.activity.startActivity(intent);
	}
}
