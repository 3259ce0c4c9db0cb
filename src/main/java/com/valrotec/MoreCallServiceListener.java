package com.valrotec;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Dials the service number held in Common.
 */
final class MoreCallServiceListener implements View.OnClickListener {

	MoreCallServiceListener(MoreActivity activity) {
		this.activity = activity;
	}

	final MoreActivity activity;

	@Override
	public final void onClick(View view) {
		Uri uri = Uri.parse("tel:" + Common.serviceTel);
		// ACTION_CALL starts the call directly, so the app needs the call-phone permission.
		activity.startActivity(new Intent(Intent.ACTION_CALL, uri));
	}
}
