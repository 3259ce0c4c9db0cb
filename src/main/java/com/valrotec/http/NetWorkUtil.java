package com.valrotec.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Names the active network for the requests' apn field: "wifi", the mobile APN (such as "cmnet"
 * or "cmwap", else "mobile"), or "" when there is none.
 */
public class NetWorkUtil {

	public static String getAPNType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		String apn = info.getExtraInfo();
		return apn == null ? "mobile" : apn.toLowerCase();
	}

}
