/*
 * Replaces ImageView drawing with a circular image and an optional ring. onDraw never calls super,
 * so scaleType and the image matrix are ignored. The circle's radius comes from the padded content
 * box, and the drawable is rendered into a centre-cropped square bitmap by cropToSquare. That
 * bitmap is wrapped in a BitmapShader that is reused until the drawable object or the size
 * changes. The border settings are read only in the constructor.
 */
package com.valrotec;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image cropped to a circle, with an optional ring around it
 * (attributes border_width2, border_color2, border_overlay2).
 */
public class CircleImageView extends ImageView {

	private int borderWidth;
	private int borderColor;
	private boolean borderOverlay;
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Together with shownSize this is the cache key for the shader in bitmapPaint.
	 */
	private Drawable shownDrawable;
	private int shownSize;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The TypedArray must be recycled, which happens once the three values are read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		// The default 0 means no ring is drawn.
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width2, 0);
		borderColor = a.getColor(R.styleable.CircleImageView_border_color2, Color.BLACK);
		// With the overlay the ring is drawn over the image's edge instead of around it.
		borderOverlay = a.getBoolean(R.styleable.CircleImageView_border_overlay2, false);
		a.recycle();
		// Stroke style makes the ring an outline instead of a filled disc.
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// The radius is half the smaller padded side: a 100x80 view with no padding and a 4 px
		// border gives outer 40, inner 36 and a 72 px image square centred at (50, 40).
		float outer = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float inner = borderOverlay ? outer : outer - borderWidth;
		int size = (int) (inner * 2);
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// The image is skipped when there is no drawable or the border leaves no room (size 0 or
		// less), but the ring is still drawn.
		if (drawable != null && size > 0) {
			if (drawable != shownDrawable || size != shownSize) {
				bitmapPaint.setShader(new BitmapShader(cropToSquare(drawable, size),
						Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
				shownDrawable = drawable;
				shownSize = size;
			}
			canvas.save();
			// Moving the origin to the square's corner lines up the shader bitmap, which starts at
			// (0, 0), with the circle drawn in local coordinates.
			canvas.translate(cx - size / 2f, cy - size / 2f);
			canvas.drawCircle(size / 2f, size / 2f, size / 2f, bitmapPaint);
			canvas.restore();
		}
		if (borderWidth > 0) {
			borderPaint.setStrokeWidth(borderWidth);
			borderPaint.setColor(borderColor);
			// A stroke is centred on its path, so radius outer - borderWidth/2 keeps the whole
			// ring inside the content box: 36 to 40 in the example above.
			canvas.drawCircle(cx, cy, outer - borderWidth / 2f, borderPaint);
		}
	}

	// Draws the image centred into a size x size square, scaled so that it fills the square.
	private static Bitmap cropToSquare(Drawable drawable, int size) {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		// The drawable is the view's own, so its bounds are saved here and put back after drawing.
		Rect bounds = drawable.copyBounds();
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// Drawables with no intrinsic size report -1 and are stretched to fill the square.
		if (w <= 0 || h <= 0) {
			drawable.setBounds(0, 0, size, size);
		} else {
			// The larger ratio covers the square and the overflow is cut off: 200x100 into 72 uses
			// 0.72, giving 144x72 with bounds (-36, 0, 108, 72).
			float scale = Math.max((float) size / w, (float) size / h);
			int sw = Math.round(w * scale);
			int sh = Math.round(h * scale);
			drawable.setBounds((size - sw) / 2, (size - sh) / 2, (size + sw) / 2, (size + sh) / 2);
		}
		drawable.draw(new Canvas(bitmap));
		drawable.setBounds(bounds);
		return bitmap;
	}
}
