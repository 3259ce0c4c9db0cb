/*
 * Builds a flat JSON object string from a map, with every key and value turned into a quoted
 * string and a trailing newline.
 */
package com.valrotec.http;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

public class HashmapToJson {
	

	/**
	 * Values are never left as numbers. For example, {a=1} becomes {"a":"1"} followed by a
	 * newline. An empty map gives "{}" followed by a newline, because no comma is ever written.
	 */
	public static String  hashMapToJson(Map map){  
		String string = "{";  
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {  
			Map.Entry e = (Map.Entry) it.next();  
			string += JSONObject.quote(String.valueOf(e.getKey())) + ":";  
			string += JSONObject.quote(String.valueOf(e.getValue())) + ",";  
		}  
		// strip the trailing comma, if any entry was written
		int lastComma = string.lastIndexOf(",");
		if (lastComma >= 0) {
			string = string.substring(0, lastComma);
		}
		string += "}\n";  
		return string;  
	}
}
