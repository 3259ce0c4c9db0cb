/*
 * Opens the detail for a tapped search row, using the name and number read from the row's
 * ContactSearchViewHolder. That is the text shown on screen, not the adapter's item. Rows without
 * a holder or without both text views are ignored.
 */
package com.valrotec;

import android.view.View;
import android.widget.AdapterView;

final class ContactSearchItemClickListener implements AdapterView.OnItemClickListener
{
	final ContactSearchActivity activity;
	
	/**
	 * construct
	 * @param activity - the ContactSearchActivity instance
	 */
	ContactSearchItemClickListener(ContactSearchActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		ContactSearchViewHolder tag = (ContactSearchViewHolder)view.getTag();
        if( tag != null && tag.nameText != null && tag.phoneText != null )
        {
        	String name = tag.nameText.getText().toString();
        	String number = tag.phoneText.getText().toString();
            activity.switchToDetail(name, number);
        }
	}
}
