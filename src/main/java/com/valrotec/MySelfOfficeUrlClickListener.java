/*
 * Opens the official website with a view intent. Nothing happens when Common.iOfficeWebUrl is null
 * or empty.
 */
package com.valrotec;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MySelfOfficeUrlClickListener implements View.OnClickListener {

	MySelfOfficeUrlClickListener(MySelfActivity activity) {
		this.activity = activity;
	}

	final MySelfActivity activity;

	@Override
	public final void onClick(View view) {
		if (Common.iOfficeWebUrl != null
				&& Common.iOfficeWebUrl.length() > 0) {
			if (Common.iOfficeWebUrl.startsWith("http://")
					|| Common.iOfficeWebUrl.startsWith("https://")) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(Common.iOfficeWebUrl));
				activity.startActivity(intent);
			} else {
				Common.iOfficeWebUrl = "http://"
						+ Common.iOfficeWebUrl;
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(Common.iOfficeWebUrl));
				activity.startActivity(intent);
			}
		}
	}

}
