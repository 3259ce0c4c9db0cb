/*
 * Handles messages for ContactDetail. Message 1 empties callLogs and hands the empty list to the
 * adapter, message 2 shows the delete-failed toast, and other codes do nothing.
 */
package com.valrotec;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ContactDetailHandler extends Handler
{
	final ContactDetail detail;
	
	/**
	 * construct
	 * @param detail - the ContactDetail instance
	 */
	ContactDetailHandler(ContactDetail detail)
	{
		this.detail = detail;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case 1:
			{
				detail.callLogs.clear();
				// The adapter receives the same list object that was just cleared.
				detail.adapter.setList(detail.callLogs);
			}
			break;
			case 2:
			{
				Toast.makeText(detail, R.string.toast_delete_calllog_failed, 3000).show();
			}
			break;
		}
	}
}
