/*
 * Runs when the call-log delete is confirmed. It deletes the call log for detail.number and toasts
 * the result. On success it also sends message 1, so ContactDetailHandler empties the shown list.
 */
package com.valrotec;

import android.content.DialogInterface;
import android.widget.Toast;

final class ContactDetailDeleteCallLogListener implements DialogInterface.OnClickListener
{
	final ContactDetailClickListener listener;
	
	/**
	 * construct
	 * @param listener - the ContactDetailClickListener instance
	 */
	ContactDetailDeleteCallLogListener(ContactDetailClickListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// With a null or empty number, nothing is deleted and no toast appears.
		if( listener.detail.number != null && listener.detail.number.length() > 0 )
		{
			if( !PhoneUtilsFunction.deleteCallLogByNumber(listener.detail, listener.detail.number) )
			{
				Toast.makeText(listener.detail.getApplicationContext(), listener.detail.getString(R.string.error_delete_calllog), 3000).show();
			}
			else
			{
				Toast.makeText(listener.detail.getApplicationContext(), listener.detail.getString(R.string.success_delete_calllog), 3000).show();
				// The list is cleared only on this success path.
				listener.detail.handler.sendEmptyMessage(1);
			}
		}
	}
}
