/*
 * Brings back the main tab bar in place of the call bar and selects the dial tab.
 */
package com.valrotec;

import android.view.View;
import android.widget.RadioButton;

final class DialTabSwitchClickListener implements View.OnClickListener {
	final VIVOActivity activity;
	DialTabSwitchClickListener(VIVOActivity activity) {
		this.activity = activity;
	}
	public final void onClick(View v) {
		activity.mlayCallBar.setVisibility(View.GONE);
		activity.mlayMainTabGroup.setVisibility(View.VISIBLE);

		// All tab buttons are unchecked before the dial button is checked, so the dial button ends
		// up as the only checked one.
		activity.uncheckAllTabs();
		activity.tabHost.setCurrentTabByTag("dial_tab");
		((RadioButton)activity.findViewById(R.id.mdial)).setChecked(true);
	}
}
