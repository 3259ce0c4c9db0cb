/*
 * Opens the recharge screen and hands it a bundle under the extra "KEY", holding TYPE 3 and the
 * recharge string as NAME.
 */
package com.valrotec;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class MySelfChargeClickListener implements View.OnClickListener {

	MySelfChargeClickListener(MySelfActivity activity) {
		this.activity = activity;
	}

	final MySelfActivity activity;

	@Override
	public final void onClick(View view) {
		//充话费
		Bundle bundle = new Bundle();
		// The values sit in a nested Bundle stored under the single extra "KEY", so a reader must
		// fetch that bundle first.
		bundle.putInt("TYPE", 3);
		bundle.putString("NAME", activity.getString(R.string.recharge));
		Intent intent = new Intent();
		intent.putExtra("KEY", bundle);
		intent.setClass(activity, ChongZhiActivity.class);
		activity.startActivity(intent);
	}
}
