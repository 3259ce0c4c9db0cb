/*
 * Re-filters on every text change. Non-empty text runs filterContacts and then shows
 * matchedContacts, while empty text shows allContacts. Only onTextChanged does any work.
 */
package com.valrotec;

import android.text.Editable;
import android.text.TextWatcher;

final class ContactSearchTextWatcher implements TextWatcher
{
	final ContactSearchActivity activity;
	
	/**
	 * construct
	 * @param activity - the ContactSearchActivity instance
	 */
	ContactSearchTextWatcher(ContactSearchActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable s)
	{
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if( s.length() > 0 )
		{
			ContactSearchActivity.filterContacts(activity, s.toString());
			// Both branches show matchedContacts, so no matches produces an empty result list.
			if( activity.matchedContacts.size() > 0 )
			{
				ContactSearchActivity.showResults(activity, activity.matchedContacts);
			}
			else
			{
				ContactSearchActivity.showResults(activity, activity.matchedContacts);
			}
		}
		else
		{
			ContactSearchActivity.showResults(activity, activity.allContacts);
		}
	}
}
