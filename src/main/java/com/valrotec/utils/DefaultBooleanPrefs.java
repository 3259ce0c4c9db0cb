/*
 * Boolean defaults, filled by an instance initializer, that PreferencesWrapper returns when a key
 * has no stored value.
 */
package com.valrotec.utils;

import java.util.HashMap;

/**
 * Default values for boolean preferences
 */
final class DefaultBooleanPrefs extends HashMap<String, Boolean> {
	private static final long serialVersionUID = 1L;

	{
		put(PreferencesWrapper.AUTOANSWER, true);
		put(PreferencesWrapper.CALL_SELECT, false);

	}
};
