/*
 * Process-wide application object. On start it initialises the FIR SDK, records itself as the
 * singleton, opens and closes the number-area database, and stores screen size, subscriber id, SIM
 * operator type and Wi-Fi MAC in Common. Contact and call-log lists live in static fields shared
 * across screens through getters and setters. startQueryContacts posts a ContactQueryTask on the
 * handler created at the end of onCreate, so it works only after onCreate has run.
 */
package com.valrotec;

import android.app.Application;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.valrotec.contacts.KaguPhones;
import com.valrotec.db.SearchPhoneNumberInfoDB;
import com.valrotec.utils.LogUtil;

import im.fir.sdk.FIR;

import java.util.ArrayList;
import java.util.List;

public class VIVOApplication extends Application {

	private String logTag = "YaloeApplication";

	private DisplayMetrics displayMetrics;

	private Handler handler = null;

	private static VIVOApplication instance;

	public static List<KaguPhones> contactList = new ArrayList<KaguPhones>();

	public static List<CallLogData> callLogData = new ArrayList<CallLogData>();

	public Context mContext;

	public static List<CallLogData> getCallLogData() {
		return callLogData;
	}

	public static List<KaguPhones> getContactList() {
		return contactList;
	}

	public static VIVOApplication getInstance() {
		return instance;
	}

	public static void setCallLogData(List<CallLogData> callLogData) {
		VIVOApplication.callLogData = callLogData;
	}

	public static void setContactList(List<KaguPhones> contactList) {
		VIVOApplication.contactList = contactList;
		LogUtil.e("mVIVOApplication ContactList size :"
				+ VIVOApplication.contactList.size());
	}

	AsyncQueryHandler queryHandler;

	public void getMacAddress() {
		WifiManager wifiManager = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		Common.iMac = wifiInfo.getMacAddress();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		FIR.init(this);

		instance = this;

		// The number-area data is copied once, before the contact and call-log lists look it up.
		SearchPhoneNumberInfoDB areaDatabase = new SearchPhoneNumberInfoDB(this);
		areaDatabase.openDatabase();
		areaDatabase.closeDatabase();

		displayMetrics = getApplicationContext().getResources()
				.getDisplayMetrics();

		// systemInfo reads displayMetrics, so it must run after displayMetrics is assigned above.
		systemInfo();

		getMacAddress();

		mContext = this;

		handler = new Handler();

	}

	public void startQueryContacts(int delay) {
		// delay is in milliseconds, and the task runs on the thread that created the handler in
		// onCreate.
		handler.postDelayed(new ContactQueryTask(this), delay);
	}

	public void systemInfo() {
		Common.iWidthPixels = displayMetrics.widthPixels;
		Common.iheightPixels = displayMetrics.heightPixels;

		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// When the telephony service is unavailable, iIMSI and iSIM_TYPE keep their previous
		// values.
		if (tm != null) {

			Common.iIMSI = tm.getSubscriberId();

			// iSIM_TYPE is -1 with no subscriber id, 1 for the 46000 or 46002 prefixes, 2 for
			// 46001, 3 for 46003 and 100 for anything else. For example, an id starting 46002
			// gives 1.
			if (Common.iIMSI == null) {
				Common.iSIM_TYPE = -1;
			} else if (!Common.iIMSI.startsWith("46000")
					&& !Common.iIMSI.startsWith("46002")) {
				if (Common.iIMSI.startsWith("46001")) {
					// 中国联通
					Common.iSIM_TYPE = 2;
				} else if (Common.iIMSI.startsWith("46003")) {
					// 中国电信
					Common.iSIM_TYPE = 3;
				} else {
					Common.iSIM_TYPE = 100;
				}
			} else {
				Common.iSIM_TYPE = 1;
			}
		}
	}
}
