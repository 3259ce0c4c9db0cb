package com.valrotec.welecome;

/**
 * ScrollLayout tells its listener which screen is now shown.
 */
public interface OnViewChangeListener
{
	public void OnViewChange(int screen);
}
