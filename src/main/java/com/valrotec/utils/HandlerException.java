/*
 * Keeps one process-wide crash handler as a singleton. init records the handler installed before
 * it and registers this one. Each uncaught exception is logged at debug level and then passed to
 * that earlier handler, so the usual crash handling still runs.
 */
package com.valrotec.utils;

import android.content.Context;
import android.util.Log;

public class HandlerException implements Thread.UncaughtExceptionHandler {
	//系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler defaultHandler;
	//上下文
	private Context context;
	// 单例
	private static HandlerException instance = new HandlerException();

	//构造方法设为私有，防止其他类新建Handler
	private HandlerException(){
	}

	public static HandlerException getInstance(){
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		//获取系统默认的UncatchException处理类
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Call once. A second call would record this instance as its own earlier handler, and
		// uncaughtException would then call itself.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	//当UncaughtException发生时会转入该函数来处理：记下信息后交给系统默认的处理类
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		handlerException(ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * Logs only the localized and plain messages, with no stack trace, and returns true in every
	 * case.
	 */
	public  boolean handlerException(Throwable e){
		if(e == null){
			return true;
		}
		String msg = e.getLocalizedMessage();
		String str = e.getMessage();
		Log.d("HandlerException", "zzzy"+msg);
		Log.d("HandlerException", "zzzy"+str);
		return true;

	}
}
