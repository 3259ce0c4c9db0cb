/*
 * Lets the user switch Wi-Fi and mobile data on or off. onCreate sets both switches from the
 * current system state and then attaches their listeners, which receive this activity. The
 * package-visible toggleWiFi, setMobileNetEnable, setMobileNetUnable and showToast are there for
 * those listeners to call.
 */
package com.valrotec.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.Toast;

import com.valrotec.R;

// 网络设置：WiFi 与移动数据开关
public class NetWorkActivity extends Activity {
	Intent resultIntent;
	UISwitchButton wifiSwitch;
	UISwitchButton mobileSwitch;
	private WifiManager wifiManager;
	private TelephonyManager telephonyManager;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network);
		// Taken from the application context, so the Wi-Fi service is not tied to this activity's
		// lifetime.
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		wifiSwitch = (UISwitchButton) findViewById(R.id.switch_wifi);
		// Set before the listener is attached, so showing the current state does not trigger a
		// toggle.
		wifiSwitch.setChecked(wifiManager.isWifiEnabled());
		wifiSwitch.setOnCheckedChangeListener(new WifiToggleListener(this));

		mobileSwitch = (UISwitchButton) findViewById(R.id.switch_liuliang);
		mobileSwitch.setChecked(telephonyManager.isDataEnabled());
		mobileSwitch.setOnCheckedChangeListener(new MobileNetToggleListener(this));

		((Button) findViewById(R.id.but_close)).setOnClickListener(new ApnClickListener(this));
	}

	/**
	 * true turns Wi-Fi on and false turns it off; the switch is not updated here to match the
	 * result.
	 */
	void toggleWiFi(boolean enabled) {
		wifiManager.setWifiEnabled(enabled);
	}

	void setMobileNetEnable() {
		telephonyManager.setDataEnabled(true);
	}

	void setMobileNetUnable() {
		telephonyManager.setDataEnabled(false);
	}

	void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
