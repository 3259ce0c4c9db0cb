package com.valrotec.utils;

import java.util.HashMap;

/**
 * Default preferences for integer prefs
 */
final class IntegerPrefsMap extends HashMap<String, Integer> {
	/**
	 * This map is empty. Integer reads take their default from the String map instead.
	 */
	private static final long serialVersionUID = 1L;
}
