/*
 * Dispatches taps on the settings list by row position. The rows lead to the charge intro, the
 * service call, the official website, about, help and the QR code screen. Rows 2 and 5 depend on
 * shared values in Common and do nothing when those are missing.
 */
package com.valrotec;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.valrotec.setting.AbountIntroActivity;
import com.valrotec.setting.ChargeIntroActivity;
import com.valrotec.setting.HelpIntroActivity;
import com.valrotec.setting.TwoDimensionActivity;

final class MoreSettingsItemClickListener implements AdapterView.OnItemClickListener {

	MoreSettingsItemClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	final MoreActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> parent, View convertView,
			int position, long id) {
		if (position == 0) {
			// 充值说明
			Intent intent = new Intent();
			intent.setClass(activity, ChargeIntroActivity.class);
			activity.startActivity(intent);
		} else if (position == 1) {
			// 联系客服
			activity.callService();
		} else if (position == 2) {
			// Nothing opens when no site URL is set; one without a scheme opens over http.
			if (Common.iOfficeWebUrl != null
					&& Common.iOfficeWebUrl.length() > 0) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(Common.iOfficeWebUrl.startsWith("http://")
								|| Common.iOfficeWebUrl.startsWith("https://") ? Common.iOfficeWebUrl
								: "http://" + Common.iOfficeWebUrl));
				activity.startActivity(intent);
			}
		} else if (position == 3) {
			// 关于
			Intent intent = new Intent();
			intent.setClass(activity, AbountIntroActivity.class);
			activity.startActivity(intent);
		} else if (position == 4) {
			// 帮助
			Intent intent = new Intent();
			intent.setClass(activity, HelpIntroActivity.class);
			activity.startActivity(intent);
		} else if (position == 5) {
			// 二维码
			if (!Common.iQrcode.equals("0") && Common.iQrcode.length() != 0) {
				Intent intent = new Intent();
				intent.setClass(activity, TwoDimensionActivity.class);
				activity.startActivity(intent);
			}
		}
	}
}
