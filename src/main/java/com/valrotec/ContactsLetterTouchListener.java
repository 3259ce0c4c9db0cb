package com.valrotec;

import android.view.View;

import com.valrotec.contacts.MyLetterListView;

final class ContactsLetterTouchListener implements MyLetterListView.OnTouchingLetterChangedListener
{
	final ContactsActivity activity;
	
	/**
	 * construct
	 * @param activity - the ContactsActivity instance
	 */
	ContactsLetterTouchListener(ContactsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onTouchingLetterChanged(String s)
	{
		// letterIndex maps a letter to a list position that also indexes sections. Unknown letters
		// or a null section change nothing.
		if( s != null && activity.letterIndex != null && activity.letterIndex.size() > 0 )
			{
				Integer indexer = activity.letterIndex.get(s);
				if( indexer != null )
				{
					String section = activity.sections[indexer];
					if( section != null )
					{
						activity.listView.setSelection(indexer);
						activity.overlayView.setText(section);
						activity.overlayView.setVisibility(View.VISIBLE);
						// Removing the pending hideOverlayTask first keeps one timer, so each letter
						// change restarts the 1500 ms delay.
						activity.handler.removeCallbacks(activity.hideOverlayTask);
						activity.handler.postDelayed(activity.hideOverlayTask, 1500);
					}
				}
			}
	}
}
