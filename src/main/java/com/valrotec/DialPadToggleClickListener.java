/*
 * Toggles the dial tab between its default and alternate state, which activity.dialTabDefault
 * tracks, and adjusts the dial screen's banner and call log list to match.
 */
package com.valrotec;

import android.view.View;
import android.widget.RadioButton;

final class DialPadToggleClickListener implements View.OnClickListener  {

	final VIVOActivity activity;
	DialPadToggleClickListener(VIVOActivity activity) {
		this.activity = activity;
	}
	public final void onClick(View v) {
		int iLen = DialActivity.getInstance().numberInput.getText().toString().length();

		// Leaving the default state unchecks the dial button, restores its normal text color and
		// hides the banner. When no digits are typed, the call log list is shown as well.
		if (activity.dialTabDefault) {
			((RadioButton)activity.findViewById(R.id.mdial)).setChecked(false);
			((RadioButton)activity.findViewById(R.id.mdial)).setTextColor(activity.getResources().getColor(R.color.normal_rb_text_color));
			activity.dialTabDefault = false;

			if (iLen > 0) {
				DialActivity.getInstance().bannerLayout.setVisibility(View.GONE);
			} else {
				DialActivity.getInstance().bannerLayout.setVisibility(View.GONE);
				DialActivity.getInstance().callLogListView.setVisibility(View.VISIBLE);
			}
		} else {
			((RadioButton)activity.findViewById(R.id.mdial)).setChecked(true);
			activity.dialTabDefault = true;

			// Returning to the default state always shows the banner. When no digits are typed,
			// the call log list is hidden, but only if Common.iIsHasAD is set.
			if (iLen > 0) {
				DialActivity.getInstance().bannerLayout.setVisibility(View.VISIBLE);
			} else {
				DialActivity.getInstance().bannerLayout.setVisibility(View.VISIBLE);
				if (Common.iIsHasAD)
					DialActivity.getInstance().callLogListView.setVisibility(View.GONE);
			}
		}
	}
}
