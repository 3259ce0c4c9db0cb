/*
 * Draws a two-state slide switch from scaled bitmaps and keeps its own checked state apart from
 * CheckBox's. A drag moves the thumb directly, and on release an animation carries it to the side
 * chosen by the drag; a quick tap posts a click that animates toward the opposite state. Animation
 * frames run through a private Handler every 16 ms via AnimationTask. When the thumb reaches an
 * end, postSetChecked schedules SetCheckedTask, whose setChecked call snaps the thumb, swaps the
 * background and notifies listeners.
 */
package com.valrotec.network;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.sytetec.R;

public class UISwitchButton extends CheckBox {
	boolean animating;
	public static final int ANIMATION_FRAME_DURATION = 1000 / 60;

	private RectF backgroundRect;
	private CompoundButton.OnCheckedChangeListener checkedListener;
	private Bitmap currentBackground;
	private int currentAlpha;
	private Bitmap currentThumb;
	private float pressedPosition;
	private PerformClickTask clickTask;
	private CompoundButton.OnCheckedChangeListener secondaryCheckedListener;
	private Handler handler;
	private boolean pendingChecked;
	private int clickTimeout;
	float animationPosition;
	float animationSpeed;

	private boolean checked;
	private final int fullAlpha = 255;
	private final float velocityThresholdDp = 350;
	private int touchSlop;
	private float backgroundHeight, backgroundWidth;
	private float thumbWidth;
	private Paint paint;
	private Bitmap onBitmap;
	private Bitmap offBitmap;
	private Bitmap thumbBitmap;
	private Bitmap pressedThumbBitmap;
	private float velocityThreshold;
	float maxPosition, minPosition, position;
	private boolean notifying;
	private final int defaultWidth = 90;
	private final int defaultHeight = 50;
	private float downX;
	private float downY;

	public UISwitchButton(Context context) {
		this(context, null);
	}

	public UISwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.checkboxStyle);
	}

	public UISwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Runs the Runnable carried by each message whose what is 1000; requestAnimationFrame
		// sends these, so every AnimationTask frame runs on this handler's thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1000)
					((Runnable) msg.obj).run();
			}
		};

		paint = new Paint();
		paint.setColor(Color.WHITE);

		currentAlpha = fullAlpha;
		checked = false;
		Resources res = context.getResources();
		TypedArray styled = context.obtainStyledAttributes(attrs,
				R.styleable.SwitchButton);
		int indexWidth = 0;
		int indexHeight = 1;
		int width = styled.getDimensionPixelSize(indexWidth, 0);
		int height = styled.getDimensionPixelSize(indexHeight, 0);
		styled.recycle();

		// Size falls back to 90 by 50 pixels when either attribute is missing or not positive;
		// otherwise the longer side is cut to keep the 9:5 ratio, e.g. 200 by 50 gives ratio 4,
		// above 1.8, so width becomes 90.
		if (width <= 0 || height <= 0) {
			width = defaultWidth;
			height = defaultHeight;
		} else {
			float ratio = width / (float) height;
			float defaultRatio = defaultWidth / (float) defaultHeight;

			if (ratio > defaultRatio) {
				width = (int) (height * defaultRatio);
			} else if (ratio < defaultRatio) {
				height = (int) (width / defaultRatio);
			}
		}

		// A release counts as a tap only if it comes within this many milliseconds of the press
		// and moves less than touchSlop on each axis.
		clickTimeout = ViewConfiguration.getPressedStateDuration()
				+ ViewConfiguration.getTapTimeout();
		final ViewConfiguration viewConfiguration = ViewConfiguration
				.get(context);
		touchSlop = viewConfiguration.getScaledTouchSlop();

		onBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_bg_green);
		offBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_bg_white);
		thumbBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_normal);
		pressedThumbBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_pressed);

		onBitmap = Bitmap.createScaledBitmap(onBitmap, width, height, true);
		offBitmap = Bitmap.createScaledBitmap(offBitmap, width, height, true);
		// The thumb is a square as tall as the background, so its travel is width minus height,
		// e.g. 40 pixels for the default 90 by 50.
		thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, height,
				height, true);
		pressedThumbBitmap = Bitmap.createScaledBitmap(pressedThumbBitmap,
				height, height, true);

		currentThumb = thumbBitmap;
		currentBackground = checked ? onBitmap : offBitmap;
		backgroundWidth = onBitmap.getWidth();
		backgroundHeight = onBitmap.getHeight();
		thumbWidth = thumbBitmap.getWidth();
		minPosition = 0;
		maxPosition = backgroundWidth - thumbWidth;
		position = checked ? maxPosition : minPosition;

		float density = res.getDisplayMetrics().density;
		// Animation speed in pixels per second, 350 dp rounded to pixels, e.g. 700 at density 2;
		// animateToggle uses its sign for direction.
		velocityThreshold = (int) (velocityThresholdDp * density + 0.5f);
		backgroundRect = new RectF(0, 0, backgroundWidth, backgroundHeight);
	}

	final void postSetChecked(boolean checked) {
		postDelayed(new SetCheckedTask(this, checked), 10L);
	}

	/**
	 * Starts from the current thumb position and runs the first frame at once; later frames are
	 * queued by AnimationTask until it reaches minPosition or maxPosition.
	 */
	private void animateToggle(boolean checked) {
		animating = true;
		animationSpeed = checked ? velocityThreshold : -velocityThreshold;
		animationPosition = position;
		new AnimationTask(this).run();
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The layer alpha is 255 when enabled and 85 when disabled, so background and thumb fade
		// together.
		canvas.saveLayerAlpha(backgroundRect, currentAlpha,
				Canvas.ALL_SAVE_FLAG);
		canvas.drawBitmap(currentBackground, 0, 0, paint);
		canvas.drawBitmap(currentThumb, position, 0, paint);
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs; the view always takes the scaled background's size.
		setMeasuredDimension((int) backgroundWidth, (int) backgroundHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		float deltaX = Math.abs(x - downX);
		float deltaY = Math.abs(y - downY);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// 按下
			ViewParent parent = getParent();
			if (parent != null) {
				// Keeps a scrolling parent from taking over the gesture while the thumb is
				// dragged.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			downX = x;
			downY = y;
			currentThumb = pressedThumbBitmap;
			// Drag offsets are measured from the end where the thumb rests when pressed.
			pressedPosition = checked ? maxPosition : minPosition;
			break;
		case MotionEvent.ACTION_MOVE:
			// 移动
			long time = event.getEventTime() - event.getDownTime();
			position = pressedPosition + event.getX() - downX;
			if (position >= maxPosition) {
				position = maxPosition;
			}
			if (position <= minPosition) {
				position = minPosition;
			}
			// Past the midpoint of the track the drag targets checked, e.g. for 90 by 50 the thumb
			// must be more than 20 pixels from the left.
			pendingChecked = position > backgroundWidth / 2 - (thumbWidth / 2.0f);
			break;
		case MotionEvent.ACTION_UP:
			// 抬起
			currentThumb = thumbBitmap;
			time = event.getEventTime() - event.getDownTime();
			if (deltaY < touchSlop && deltaX < touchSlop
					&& time < clickTimeout) {
				if (clickTask == null) {
					clickTask = new PerformClickTask(this);
				}
				// If the click task cannot be posted to the queue, the click runs directly
				// instead.
				if (!post(clickTask)) {
					performClick();
				}
			} else {
				// Any other release animates to the side chosen by the last move event.
				animateToggle(pendingChecked);
			}
		default:
			break;
		}
		invalidate();
		// The event counts as consumed only while the view is enabled.
		return isEnabled();
	}

	@Override
	public boolean performClick() {
		// A click does not change state at once; the state changes only when the animation reaches
		// an end.
		animateToggle(!checked);
		return true;
	}

	public void requestAnimationFrame(Runnable r) {
		Message message = new Message();
		message.what = 1000;
		message.obj = r;
		handler.sendMessageDelayed(message, ANIMATION_FRAME_DURATION);
	}

	@Override
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			position = checked ? maxPosition : minPosition;
			currentBackground = checked ? onBitmap : offBitmap;
			invalidate();

			// The notifying flag stops a listener that calls setChecked from starting a nested
			// round of notifications, though the nested change still updates state and drawing.
			if (!notifying) {
				notifying = true;
				if (checkedListener != null) {
					checkedListener.onCheckedChanged(this, this.checked);
				}
				if (secondaryCheckedListener != null) {
					secondaryCheckedListener.onCheckedChanged(this,
							this.checked);
				}
				notifying = false;
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		currentAlpha = enabled ? fullAlpha : 85;
		super.setEnabled(enabled);
	}

	@Override
	public void setOnCheckedChangeListener(
			CompoundButton.OnCheckedChangeListener listener) {
		// Keeps the listener here instead of passing it to CheckBox, so only this class's
		// setChecked reports changes to it.
		checkedListener = listener;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
