package com.valrotec.utils;

import java.util.HashMap;

/**
 * Default preferences for float prefs
 */
final class FloatPrefsMap extends HashMap<String, Float> {
	/**
	 * There are no entries, so float getters return only stored values or null.
	 */
	private static final long serialVersionUID = 1L;

}
