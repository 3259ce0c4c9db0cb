/*
 * Responds to a checked-state change by calling the activity's setMobileNetEnable when checked and
 * setMobileNetUnable when unchecked. In each branch it also swaps the mobileSwitch background
 * drawable and shows a toast; it keeps no state beyond the activity.
 */
package com.valrotec.network;

import android.widget.CompoundButton;

import com.valrotec.R;

final class MobileNetToggleListener
  implements CompoundButton.OnCheckedChangeListener
{
  final NetWorkActivity activity;

  MobileNetToggleListener(NetWorkActivity activity)
  {
    this.activity = activity;
  }

  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    if (isChecked)
    {
      this.activity.setMobileNetEnable();
      this.activity.mobileSwitch.setBackgroundResource(R.drawable.wuxianerlans);
      this.activity.showToast("\u59dd\uff45\u6e6a\u93b5\u64b3\u7d11\u93c1\u7248\u5d41\u7f03\u6220\u7cb6...");
    }
    else
    {
        this.activity.setMobileNetUnable();
    	this.activity.showToast("\u59dd\uff45\u6e6a\u934f\u62bd\u68f4\u93c1\u7248\u5d41\u7f03\u6220\u7cb6...");
    	this.activity.mobileSwitch.setBackgroundResource(R.drawable.wuxianer);
    }
  }
}
