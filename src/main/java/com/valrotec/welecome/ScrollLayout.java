/*
 * Implements a horizontal pager. Children sit side by side, and screen n is in view when scrollX
 * equals n times the width. During a drag the view scrolls directly. On release, a fling faster
 * than 600 px/s moves one screen; otherwise the view snaps to the nearest screen, animated by a
 * Scroller that computeScroll steps frame by frame. snapToScreen updates currentScreen and
 * notifies the OnViewChangeListener.
 */
package com.valrotec.welecome;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup
{

	/*
	 * 定义当前屏幕及默认屏幕
	 */
	private int defaultScreen = 0;
	/**
	 * Index of the screen last snapped to; onMeasure scrolls back to it, so a re-measure keeps the
	 * same page in view.
	 */
	private int currentScreen;

	/**
	 * 自定义速度追踪器
	 */
	private VelocityTracker velocityTracker;

	/**
	 * 自定义滚动器
	 */
	private Scroller scroller;

	/**
	 * Touch x at which the scroll was last applied; each move's delta is measured from it.
	 */
	private float lastX;

	private OnViewChangeListener viewChangeListener;

	public ScrollLayout(Context context)
	{
		super(context);
		initLayout(context);
	}

	public ScrollLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initLayout(context);
	}

	private void initLayout(Context context)
	{
		this.currentScreen = this.defaultScreen;
		this.scroller = new Scroller(context);
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener)
	{
		this.viewChangeListener = listener;
	}

	public void computeScroll()
	{
		// Returns true while an animation started by snapToScreen is running; scrolling to its
		// current point and invalidating again keeps frames coming until it ends.
		if (this.scroller.computeScrollOffset())
		{
			scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
			postInvalidate();
		}
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		Log.e("a", "a");
		// Children are placed side by side from left to right, each at its measured width. GONE
		// children take no space.
		if (changed)
		{
			int count = getChildCount();
			Log.e("count", count + "");
			int mleftwidth = 0;
			for (int i = 0; i < count; i++)
			{
				View viewChild = getChildAt(i);
				if (viewChild.getVisibility() == View.GONE)
				{
					continue;
				}

				int measuredWidth = viewChild.getMeasuredWidth();
				viewChild.layout(mleftwidth, 0, mleftwidth + measuredWidth, viewChild.getMeasuredHeight());
				mleftwidth += measuredWidth;
			}
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Log.e("b", "b");
		int mWidth = MeasureSpec.getSize(widthMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			// Each child gets the parent's own specs, so with an exact width every page is as wide
			// as the layout, which the screen-to-scrollX arithmetic relies on.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// For example, width 480 on screen 2 scrolls to x 960.
		scrollTo(currentScreen * mWidth, 0);
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		float x = event.getX();
		event.getY();
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			Log.i("", "onTouchEvent  ACTION_DOWN");

			if (velocityTracker == null)
			{
				// The tracker is created on the first DOWN and recycled on UP.
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);
			}

			// Touching during a snap animation stops it where it is, so the drag continues from
			// the current scroll position.
			if (!scroller.isFinished())
			{
				scroller.abortAnimation();
			}
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left: lastX 300 and x 280 give 20, which scrolls the
			// content 20 to the right.
			int detalX = (int) (lastX - x);
			// Scrolls only when not pushing past either edge; at an edge neither lastX nor the
			// scroll changes.
			if (getEdgeState(detalX) == 3)
			{

				if (velocityTracker != null)
				{
					velocityTracker.addMovement(event);
				}
				lastX = x;
				scrollBy(detalX, 0);
			}

			// Dragging further past the right end while on screen 2 reports screen 3, which
			// WelcomeActivity treats as the end of the guide when it has three pages.
			if ((getEdgeState(detalX) == 2) && (currentScreen == 2))
			{
				if (viewChangeListener != null)
				{
					viewChangeListener.OnViewChange(currentScreen + 1);
				}

			}

			break;

		case MotionEvent.ACTION_UP:
			int velocityX = 0;
			if (velocityTracker != null)
			{
				velocityTracker.addMovement(event);
				// With 1000 the velocity is in pixels per second; a positive value means the
				// finger moved right, so a value above 600 goes back one screen.
				velocityTracker.computeCurrentVelocity(1000);
				velocityX = (int) velocityTracker.getXVelocity();
			}

			if ((velocityX > 600) && (currentScreen > 0))
			{
				Log.e("ScrollLayout", "snap left");
				snapToScreen(currentScreen - 1);
			} else if (velocityX < -600 && currentScreen < getChildCount() - 1)
			{
				Log.e("ScrollLayout", "snap right");
				snapToScreen(currentScreen + 1);
			} else
			{
				snapToDestination();
			}

			if (velocityTracker != null)
			{
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		return true;
	}

	/**
	 * Returns 1 when at or left of the start and moving further left, and 2 when at or past the
	 * last screen and moving right; otherwise it returns 3. With 3 children of width 480 the right
	 * limit is scrollX 960.
	 */
	private int getEdgeState(int length)
	{
		int state = 3;
		if ((getScrollX() <= 0) && (length < 0))
			state = 1;
		else if ((getScrollX() >= (-1 + getChildCount()) * getWidth()) && (length > 0))
		{
			state = 2;

		}
		return state;
	}

	public void snapToDestination()
	{
		int screenWidth = getWidth();
		// Rounds to the nearest screen: width 480 and scrollX 700 give (240 + 700) / 480 = 1.
		int destScreenIndex = (screenWidth / 2 + getScrollX()) / screenWidth;
		snapToScreen(destScreenIndex);
	}

	public void snapToScreen(int whichScreen)
	{
		// If the view is already in place, nothing is animated and the listener is not called.
		if (getScrollX() != whichScreen * getWidth())
		{
			int delta = whichScreen * getWidth() - getScrollX();
			// The animation lasts twice the distance in milliseconds, so 480 px takes 960 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			currentScreen = whichScreen;
			invalidate();
			if (viewChangeListener != null)
			{
				viewChangeListener.OnViewChange(currentScreen);
			}
		}
	}

}
