package com.valrotec.utils;

import java.util.HashMap;

/**
 * Default value for String preferences
 */
final class DefaultStringPrefs extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;
	{

		// Listing a key here makes the getter return this default instead of null, and lets
		// resetAllDefaultValues rewrite it.
		put(PreferencesWrapper.AREA_CODE, "");
	}

}
