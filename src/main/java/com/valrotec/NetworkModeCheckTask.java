/*
 * Probes Common.iNetworkSubmitUrl with an empty POST. It sets Common.iNetworkSubmitMode to 0 when
 * the reply is exactly "ok", and to 1 for any other reply.
 */
package com.valrotec;

import com.valrotec.http.HttpOperation;
import com.valrotec.utils.LogUtil;

import java.util.HashMap;

final class NetworkModeCheckTask implements Runnable {
	final VIVOActivity activity;
	NetworkModeCheckTask(VIVOActivity activity) {
		this.activity = activity;
	}
	public final void run() {
		try {
			HttpOperation http = new HttpOperation();
			HashMap<String, String> params = new HashMap<String, String>();
			String sTest = http.postRequestTest(Common.iNetworkSubmitUrl, params, this.activity);

			LogUtil.i("threadSelect :" + sTest);
			// Any exception leaves the mode as it was, including the one raised when a null reply
			// meets the equals call.
			if (sTest.equals("ok"))
				Common.iNetworkSubmitMode = 0;
			else
				Common.iNetworkSubmitMode = 1;
		} catch (Exception e) {
		}
	}
}
