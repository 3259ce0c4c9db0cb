package com.valrotec;

import android.widget.TextView;

/**
 * Holds one row's text views. owner is the adapter that created it.
 */
public class ContactDetail$CallLogDetailAdapter$ViewHolder {
	public TextView typeView;
	public TextView dateView;
	public TextView durationView;
	final ContactDetail$CallLogDetailAdapter owner;

	public ContactDetail$CallLogDetailAdapter$ViewHolder(
			ContactDetail$CallLogDetailAdapter adapter) {
		owner = adapter;
	}	
}
