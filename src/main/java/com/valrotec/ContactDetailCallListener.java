/*
 * Forwards a click on its view straight to ContactDetail.submitCall, with no checks of its own.
 */
package com.valrotec;

import android.view.View;

final class ContactDetailCallListener implements View.OnClickListener
{
	final ContactDetail detail;
	
	/**
	 * construct
	 * @param detail - the ContactDetail instance
	 */
	ContactDetailCallListener(ContactDetail detail)
	{
		this.detail = detail;
	}
	
	@Override
	public final void onClick(View v)
	{
		detail.submitCall();
	}
}
