package com.valrotec.floatwindow;

import android.content.Intent;
import android.view.View;

/**
 * A tap on the floating button brings the app to the front, as its launcher icon would.
 */
final class FxButtonListener implements View.OnClickListener {
	final FloatWindowService service;

	FxButtonListener(FloatWindowService service) {
		this.service = service;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = service.getPackageManager().getLaunchIntentForPackage(
				service.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(intent);
	}
}
