/*
 * A timer task that asks the input method manager to show the soft keyboard for the activity's
 * searchBox, with flag 0 meaning no extra show flags. It runs on the Timer's thread.
 */
package com.valrotec;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ContactSearchShowKeyboardTask extends TimerTask
{
	final ContactSearchActivity activity;
	
	/**
	 * construct
	 * @param activity - the ContactSearchActivity instance
	 */
	ContactSearchShowKeyboardTask(ContactSearchActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		InputMethodManager inputManager = (InputMethodManager)activity.searchBox.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(activity.searchBox, 0);
	}
}
