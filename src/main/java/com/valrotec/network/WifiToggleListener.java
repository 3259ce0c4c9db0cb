/*
 * Responds to a checked-state change by calling the activity's toggleWiFi with the new state. It
 * then swaps the wifiSwitch background drawable and shows a toast, choosing each by that state;
 * count starts at zero and nothing shown changes it.
 */
package com.valrotec.network;

import android.widget.CompoundButton;

import com.valrotec.R;

final class WifiToggleListener
  implements CompoundButton.OnCheckedChangeListener
{
  final NetWorkActivity activity;
  int count;

  WifiToggleListener(NetWorkActivity activity)
  {
    this.activity = activity;
    this.count = 0;
  }

  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    if (isChecked)
    {
      this.activity.toggleWiFi(true);
      this.activity.wifiSwitch.setBackgroundResource(R.drawable.wuxianlanse);
      this.activity.showToast("\u59dd\uff45\u6e6a\u93b5\u64b3\u7d11WiFi\u7f03\u6220\u7cb6...");
    }
    else
    {
        this.activity.toggleWiFi(false);
        this.activity.wifiSwitch.setBackgroundResource(R.drawable.wuxian1);
        this.activity.showToast("\u59dd\uff45\u6e6a\u934f\u62bd\u68f4WiFi\u7f03\u6220\u7cb6...");
    }
  }
}
