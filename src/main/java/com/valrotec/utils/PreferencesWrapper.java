package com.valrotec.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.HashMap;

/**
 * A wrapper on shared preferences
 *
 */
public class PreferencesWrapper {
	/** 地区编码 */
	public static final String AREA_CODE ="area_code";
	
	public static final String AUTOANSWER = "autoanswer";
	
	public static final String CALL_SELECT = "call_select";
	
	public static final String SYS_MSG_TIP_TIME = "sys_msg_tip_time";

	/**
	 * The maps hold the default value for each key. Which map a key is in decides the type that
	 * the getters and gPrefClass report for it.
	 */
	public static final HashMap<String, Boolean> BOOLEAN_PREFS = new DefaultBooleanPrefs();
	public static final HashMap<String, Float> FLOAT_PREFS = new FloatPrefsMap();
	public static final HashMap<String, Integer> INTEGER_PREFS = new IntegerPrefsMap();
	public static final HashMap<String, String> STRING_PREFS = new DefaultStringPrefs();

	private Context context;
	private Editor editor;

	private SharedPreferences preferences;

	/**
	 * Constructor
	 * 
	 * @param ctxt Context of the application
	 */
	public PreferencesWrapper(Context ctxt) {
		context = ctxt;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Looks the key up in the String, Boolean and Float default maps, in that order, and returns
	 * the first match. Any other key gives null.
	 */
	public static Class<?> gPrefClass(String name) {
		if (STRING_PREFS.containsKey(name)) {
			return String.class;
		} else if (BOOLEAN_PREFS.containsKey(name)) {
			return Boolean.class;
		} else if (FLOAT_PREFS.containsKey(name)) {
			return Float.class;
		}
		return null;
	}

	// Edition management
	/**
	 * Finish edition of preference. After that function, preferences are
	 * committed to shared preferences database
	 */
	public void endEditor() {
		// Commits everything queued since startEditor in one write. Calling it again without
		// startEditor does nothing.
		if (editor != null) {
			editor.commit();
			editor = null;
		}
	}

	// Real public methods for getting preference
	/**
	 * Get boolean preference value for a key
	 * 
	 * @param key Preference key
	 * @return Boolean value of the pref. Default value if not overrided by user
	 *         settings. Null if not found
	 */
	public Boolean getPreferenceBooleanValue(String key) {
		// With no preferences loaded, only the built-in default is available, and unknown keys
		// give null.
		if (preferences == null) {
			return BOOLEAN_PREFS.get(key);
		}
		// A key with a default never yields null. A key without one yields the stored value, or
		// null if nothing was ever stored for it.
		if (BOOLEAN_PREFS.containsKey(key)) {
			return preferences.getBoolean(key, BOOLEAN_PREFS.get(key));
		} else if (preferences.contains(key)) {
			return preferences.getBoolean(key, false);
		} else {
			return null;
		}
	}
	
	public Float getPreferenceFloatValue(String key) {
		if (preferences == null) {
			return FLOAT_PREFS.get(key);
		}
		if (FLOAT_PREFS.containsKey(key)) {
			return preferences.getFloat(key, FLOAT_PREFS.get(key));
		} else if (preferences.contains(key)) {
			return preferences.getFloat(key, 0.0f);
		} else {
			return null;
		}
	}
	
	public Integer getPreferenceIntegerValue(String key) {
	     Integer version;
		
    	 try
		 {
    		 // The integer is stored as text, so it is parsed from the String preference. A
    		 // missing value also lands in the catch, because parseInt throws
    		 // NumberFormatException on null.
    		 version= Integer.parseInt(getPreferenceStringValue(key));
		 }
	     catch(NumberFormatException ex)
		 {
	    	 Log.d("PreferencesWrapper", "Invalid "+key+" format : expect a int"); 
	    	 // Falls back to the key's String default, or null if the key has none.
	    	 String defaultValue = STRING_PREFS.get(key);
	    	 version = defaultValue != null ? Integer.valueOf(Integer.parseInt(defaultValue)) : null;
		 }
    	 return version;
		
	}

	/**
	 * Get String preference value for a key
	 * 
	 * @param key Preference key
	 * @return String value of the pref. Default value if not overrided by user
	 *         settings. Null if not found
	 */
	public String getPreferenceStringValue(String key) {
		if (preferences == null) {
			return STRING_PREFS.get(key);
		}
		if (STRING_PREFS.containsKey(key)) {
			return preferences.getString(key, STRING_PREFS.get(key));
		} else {
			return preferences.getString(key, null);
		}

	}

	// Reset of preferences
	/**
	 * Reset preferences to default values. All existing keys will get their
	 * default values
	 */
	public void resetAllDefaultValues() {
		// Inside a startEditor/endEditor pair these writes are queued and committed together.
		// Otherwise each key commits on its own.
		for (String key : STRING_PREFS.keySet()) {
			setPreferenceStringValue(key, STRING_PREFS.get(key));
		}
		for (String key : BOOLEAN_PREFS.keySet()) {
			setPreferenceBooleanValue(key, BOOLEAN_PREFS.get(key));
		}
		
		for (String key : FLOAT_PREFS.keySet()) {
			setPreferenceFloatValue(key, FLOAT_PREFS.get(key));
		}
	}

	// Real public methods to set preference
	/**
	 * Set a boolean value for a key
	 * 
	 * @param key Preference key
	 * @param value Boolean value to set
	 */
	public void setPreferenceBooleanValue(String key, boolean value) {
		// With no batch open the value is committed at once. Otherwise it waits for endEditor.
		if (editor == null) {
			Editor localEditor = preferences.edit();
			localEditor.putBoolean(key, value);
			localEditor.commit();
		} else {
			editor.putBoolean(key, value);
		}
	}

	public void setPreferenceFloatValue(String key, float value) {
		if (editor == null) {
			Editor localEditor = preferences.edit();
			localEditor.putFloat(key, value);
			localEditor.commit();
		} else {
			editor.putFloat(key, value);
		}
	}
	
	public void setPreferenceIntValue(String key, int value) {
		// Stored as text, as getPreferenceIntegerValue reads it.
		if (editor == null) {
			Editor localEditor = preferences.edit();
			localEditor.putString(key, String.valueOf(value));
			localEditor.commit();
		} else {
			editor.putString(key, String.valueOf(value));
		}
	}
	
	/**
	 * Set a String value for a key
	 * 
	 * @param key Preference key
	 * @param value String value to set
	 */
	public void setPreferenceStringValue(String key, String value) {
		if (editor == null) {
			Editor localEditor = preferences.edit();
			localEditor.putString(key, value);
			localEditor.commit();
		} else {
			editor.putString(key, value);
		}
	}

	/**
	 * Start edition of preferences. Need to call endEditor to persist
	 * preferences
	 */
	public void startEditor() {
		// Replaces any editor already open, so values queued in it and not yet committed are
		// dropped.
		editor = preferences.edit();
	}

}
