/*
 * Holds the same set of row views as ContactSearchViewHolder, here tied to a ContactsActivity.
 * Every view field starts null until the code that binds the row sets it.
 */
package com.valrotec;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ContactsViewHolder
{
	final ContactsActivity activity;
	TextView labelText;
    View dividerView;
    ImageView iconView;
    TextView nameText;
    TextView phoneText;
    TextView areaText;
    View separatorView;
	
	/**
	 * construct
	 * @param activity - the ContactsActivity instance
	 */
	ContactsViewHolder(ContactsActivity activity)
	{
		this.activity = activity;
	}
}
