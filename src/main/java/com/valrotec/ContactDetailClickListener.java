/*
 * Routes each click by view id, and ids outside the four cases are ignored. The call-log case
 * chains to ContactDetailDeleteCallLogListener, which reaches the ContactDetail through this
 * listener's detail field.
 */
package com.valrotec;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Click handler for the contact detail screen: back, delete the contact, SMS and call log delete.
 */
final class ContactDetailClickListener implements View.OnClickListener
{
	final ContactDetail detail;
	
	/**
	 * construct
	 * @param detail - the ContactDetail instance
	 */
	ContactDetailClickListener(ContactDetail detail)
	{
		this.detail = detail;
	}
	
	@Override
	public final void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.contacts_list_layout_detail_arrow_img_area_rl:
			{
				detail.finish();
			}
			break;
			case R.id.dialpad_bar_call:
			{
				// For the call button, this listener only opens ContactDetail.showConfirmDialog
				// and does nothing else.
				ContactDetail.showConfirmDialog(detail);
			}
			break;
			case R.id.dialpad_bar_sms:
			{
				// The SMS target is the shared Common.iCallNumber, not detail.number, which the
				// call-log delete uses.
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Common.iCallNumber));
				detail.startActivity(sendIntent);
			}
			break;
			case R.id.call_log_status_label:
			{
				LayoutInflater inflater = LayoutInflater.from(detail);
				final View view = inflater.inflate(R.layout.dialog_alert_item, null);
				// The negative button has a null listener, so it only closes the dialog. Only the
				// positive button runs the delete.
				new AlertDialog.Builder(detail).setCustomTitle(view)
				.setMessage(R.string.dialog_alert_content_delete_calllog)
				.setNegativeButton(R.string.dialog_alert_button_no, null)
				.setPositiveButton(R.string.dialog_alert_button_yes, new ContactDetailDeleteCallLogListener(this))
				.show();
			}
			break;
		}
	}
}
