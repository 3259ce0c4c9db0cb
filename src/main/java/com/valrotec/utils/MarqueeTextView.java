/*
 * A TextView that paints its own string at horizontal offset textX on a baseline computed once
 * from the font metrics. Scrolling is driven by message 0 on a handler built with this view.
 * setText and attaching schedule that message after 2 s, and detaching removes it. textX,
 * textWidth and isDetached are package-visible, so the handler can reach them.
 */
package com.valrotec.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
	private String text;
	float textWidth;
	float textX;
	private float fontHeight;
	private float textBoxHeight;
	private float baselineY;
	boolean isDetached;
	private Handler scrollHandler = new MarqueeScrollHandler(this);

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Paint.FontMetricsInt fontMetricsInt = this.getPaint().getFontMetricsInt();
		this.fontHeight = (float) Math.ceil(fontMetricsInt.descent
				- fontMetricsInt.ascent);

		textBoxHeight = (float) Math.ceil(fontMetricsInt.bottom
				- fontMetricsInt.top);
		// Centers the glyph height inside the full line box. With top -30, ascent -26, descent 7
		// and bottom 8, fontHeight is 33 and the box is 38, so the baseline is 2.5 + 33 - 8 + 4 =
		// 31.5. A box no taller than the glyphs falls back to a fixed baseline.
		if (textBoxHeight > fontHeight) {
			baselineY = (textBoxHeight - fontHeight) / 2 + fontHeight
					- fontMetricsInt.bottom;
			baselineY += (fontMetricsInt.ascent - fontMetricsInt.top);
		} else {
			baselineY = 26;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		isDetached = false;
		// Scrolling resumes on attach only if text was already set. Message 0 is the scroll tick,
		// first sent after a 2 s delay; one that setText left pending is replaced, not doubled.
		if (text != null) {
			scrollHandler.removeMessages(0);
			scrollHandler.sendEmptyMessageDelayed(0, 2000L);
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		isDetached = true;
		if (scrollHandler.hasMessages(0)) {
			scrollHandler.removeMessages(0);
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (text != null) {
			canvas.drawText(text, textX, baselineY, this.getPaint());
		}
	}

	/**
	 * This String overload never calls super.setText, so the string appears only through onDraw.
	 * Its measured width is kept for scrolling, and any pending tick is replaced so motion
	 * restarts after 2 s.
	 */
	public void setText(String text) {
		this.text = text;
		this.textWidth = this.getPaint().measureText(this.text);
		if (scrollHandler.hasMessages(0)) {
			scrollHandler.removeMessages(0);
		}
		scrollHandler.sendEmptyMessageDelayed(0, 2000L);
	}
}
