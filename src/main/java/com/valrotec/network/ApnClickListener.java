package com.valrotec.network;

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
    // Returns the current APN type as string extra "key" with result code -1, RESULT_OK, then
    // closes the activity.
    String apnType = NetWorkUtil.getAPNType(this.activity);
    this.activity.resultIntent = new Intent();
    this.activity.resultIntent.putExtra("key", String.valueOf(apnType));
    this.activity.setResult(-1, this.activity.resultIntent);
    this.activity.finish();
  }
}
