/*
 * Lets UISwitchButton post its tap handling, performClick, to the view's message queue.
 */
package com.valrotec.network;

final class PerformClickTask
  implements Runnable
{
  final UISwitchButton button;

  PerformClickTask(UISwitchButton button)
  {
    this.button = button;
  }

  public final void run()
  {
    this.button.performClick();
  }
}
