/*
 * Opens ContactSearchActivity on click, starting it through VIVOActivity.getInstant() rather than
 * the ContactsActivity, with slide_in_in and slide_out_out as the transition.
 */
package com.valrotec;

import android.content.Intent;
import android.view.View;

final class ContactsSearchClickListener implements View.OnClickListener
{
	final ContactsActivity activity;
	
	/**
	 * construct
	 * @param activity - the ContactsActivity instance
	 */
	ContactsSearchClickListener(ContactsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(activity, ContactSearchActivity.class);
		VIVOActivity.getInstant().startActivity(intent);
		// overridePendingTransition takes effect only when called right after startActivity on the
		// same activity.
		VIVOActivity.getInstant().overridePendingTransition(R.anim.slide_in_in, R.anim.slide_out_out);
	}
}
