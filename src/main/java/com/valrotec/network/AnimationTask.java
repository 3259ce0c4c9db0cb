/*
 * Advances a UISwitchButton slide animation by one frame, then queues itself again through
 * requestAnimationFrame. When the position passes either end, it is clamped, animating is cleared
 * and the final checked state is posted, so the next queued run returns at once.
 */
package com.valrotec.network;

final class AnimationTask
  implements Runnable
{
  final UISwitchButton button;

  AnimationTask(UISwitchButton button)
  {
    this.button = button;
  }

  public final void run()
  {
    if (!this.button.animating)
      return;
    // Each frame moves speed times 16 ms, e.g. 700 pixels per second gives 11.2 pixels per frame.
    this.button.animationPosition += this.button.animationSpeed * 16.0F / 1000.0F;
    if (this.button.animationPosition <= this.button.minPosition)
    {
      this.button.animating = false;
      this.button.animationPosition = this.button.minPosition;
      this.button.postSetChecked(false);
    }
    else if (this.button.animationPosition >= this.button.maxPosition)
    {
      this.button.animating = false;
      this.button.animationPosition = this.button.maxPosition;
      this.button.postSetChecked(true);
    }
    this.button.position = this.button.animationPosition;
    this.button.invalidate();
    this.button.requestAnimationFrame(this);
  }
}
