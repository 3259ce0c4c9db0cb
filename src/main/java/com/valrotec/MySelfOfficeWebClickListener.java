package com.valrotec;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MySelfOfficeWebClickListener implements View.OnClickListener {

	MySelfOfficeWebClickListener(MySelfActivity activity) {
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
						Uri.parse(Common.iOfficeWebUrl + "2wm.png"));
				activity.startActivity(intent);
			} else {
				// The prefixed form is stored back into Common.iOfficeWebUrl, not just used for
				// this intent.
				Common.iOfficeWebUrl = "http://"
						+ Common.iOfficeWebUrl;
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(Common.iOfficeWebUrl + "2wm.png"));
				activity.startActivity(intent);
			}
		}
	}

}
