/*
 * Records the GSM signal strength as a positive dBm magnitude in Common.g_Singnal whenever it
 * changes.
 */
package com.valrotec;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

final class SignalStrengthListener extends PhoneStateListener {
	final VIVOActivity activity;
	SignalStrengthListener(VIVOActivity activity) {
		this.activity = activity;
	}
	public void onSignalStrengthsChanged(SignalStrength mSignalStrength) {
		super.onSignalStrengthsChanged(mSignalStrength);

		// ASU converts to dBm as 2 × ASU − 113, so an ASU of 20 gives −73 and is stored as 73.0.
		int iTmpSignal = mSignalStrength.getGsmSignalStrength() * 2 - 113;

		Common.g_Singnal= Math.abs((double) iTmpSignal);
	}
}
