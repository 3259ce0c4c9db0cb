/*
 * Caches the child views of one contact_list_item row, so ContactSearchAdapter.getView binds
 * without calling findViewById again. ContactSearchItemClickListener reads nameText and phoneText
 * back from it.
 */
package com.valrotec;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ContactSearchViewHolder
{
	final ContactSearchActivity activity;
	TextView labelText;
    View dividerView;
    ImageView iconView;
    TextView nameText;
    TextView phoneText;
    TextView areaText;
    View separatorView;
	
	/**
	 * construct
	 * @param activity - the ContactSearchActivity instance
	 */
	ContactSearchViewHolder(ContactSearchActivity activity)
	{
		this.activity = activity;
	}
}
