/*
 * Static helper that wraps a Bitmap in a Drawable for APIs that need a Drawable.
 */
package com.briveto.net.fastdevelop.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmap工具类
 */
public class FDBitmapUtil {
	/** Bitmap转Drawable */
	@SuppressWarnings("deprecation")
	public static Drawable bitmap2drawable(Bitmap bitmap) {
		// This constructor takes no Resources, so the drawable's target density is the default
		// rather than the display's.
		return new BitmapDrawable(bitmap);
	}
}
