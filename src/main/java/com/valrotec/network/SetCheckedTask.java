/*
 * A Runnable that applies a fixed checked state later, as scheduled by postSetChecked when an
 * animation ends.
 */
package com.valrotec.network;

final class SetCheckedTask
  implements Runnable
{
  final UISwitchButton button;
  private final boolean checked;

  SetCheckedTask(UISwitchButton button, boolean checked)
  {
    this.button = button;
    this.checked = checked;
  }

  public final void run()
  {
    this.button.setChecked(this.checked);
  }
}
