/*
 * Opens the detail view for a tapped contact row, using the name and number shown in that row.
 */
package com.valrotec;

import android.view.View;
import android.widget.AdapterView;

final class ContactItemClickListener
	implements AdapterView.OnItemClickListener {
	final ContactsActivity activity;

	ContactItemClickListener(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos,
			long id) {
		// Values come from the row's ContactsViewHolder tag, set by ContactListAdapter; a row
		// without a holder or without either text view is ignored.
		ContactsViewHolder holder = (ContactsViewHolder) view.getTag();
		if ((holder != null) && (holder.nameText != null)
				&& (holder.phoneText != null)) {
			String personName = holder.nameText.getText().toString();
			String number = holder.phoneText.getText().toString();
			activity.switchToDetail(personName, number);
		}
	}
		
}
