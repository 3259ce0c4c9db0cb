package com.valrotec.network;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valrotec.http.NetWorkUtil;

final class ApnClickListener
  implements View.OnClickListener
{
  final NetWorkActivity activity;

  ApnClickListener(NetWorkActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    // Returns the current APN type as string extra "key" with result code RESULT_OK, then closes
    // the activity.
    String apnType = NetWorkUtil.getAPNType(this.activity);
    this.activity.resultIntent = new Intent();
    this.activity.resultIntent.putExtra("key", apnType);
    this.activity.setResult(Activity.RESULT_OK, this.activity.resultIntent);
    this.activity.finish();
  }
}
