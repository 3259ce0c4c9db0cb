/*
 * Installs one eagerly created instance as the process-wide uncaught-exception handler. On a crash
 * it logs the package and thread name with the stack trace, then passes the crash to the handler
 * that was installed before it. init must run before any crash, because uncaughtException reads
 * the stored context.
 */
package com.briveto.net.fastdevelop.crash;

import android.content.Context;
import android.util.Log;

/**
 * 程序出错统一处理：记下出错信息，再交给系统默认的处理
 */
public class FDCrashHandler implements Thread.UncaughtExceptionHandler {
	private static FDCrashHandler instance = new FDCrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private FDCrashHandler() {
	}

	public static FDCrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// Saved before replacing it; without this the chain would end here and the earlier handler
		// would never see the crash.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("FDCrashHandler", context.getPackageName() + " " + thread.getName(), ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
