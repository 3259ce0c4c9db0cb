/*
 * Closes the agent detail screen when its back view is clicked.
 */
package com.valrotec;

import android.view.View;

final class AgentDetailBackListener implements View.OnClickListener {

	final AgentDetail activity;
	AgentDetailBackListener(AgentDetail agentDetail) {
		activity = agentDetail;
	}
	public final void onClick(View v) {
		this.activity.finish();
	}
}
