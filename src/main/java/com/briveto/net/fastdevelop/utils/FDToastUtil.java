/*
 * Shows the text in a short toast; call it from a thread with a Looper.
 */
package com.briveto.net.fastdevelop.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */
public class FDToastUtil {
	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
