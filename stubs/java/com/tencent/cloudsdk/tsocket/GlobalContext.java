/*
 * Stand-in for the Tencent cloud SDK's GlobalContext (see TAndroidHttpClient): keeps the context
 * the app hands the SDK.
 */
package com.tencent.cloudsdk.tsocket;

import android.content.Context;

public class GlobalContext {

	private static Context context;

	public static void setContext(Context context) {
		GlobalContext.context = context;
	}
}
