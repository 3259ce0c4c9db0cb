/*
 * Wraps android.util.Log so each message is tagged with the calling source file and prefixed with
 * the calling method and line, as in "[onCreate:42]text". Each level method creates a Throwable to
 * read the stack. The caller details sit in static fields shared by every caller between the
 * update and the Log call. isDebuggable returns true, so every level logs.
 */
package com.valrotec.utils;

import android.util.Log;

public class LogUtil {

	static String callerFile;
	static String callerMethod;
	static int callerLine;

	static boolean enabled = true;



	private LogUtil() {/*cannot be instantiated*/
		}

	private static String formatMessage(String msg) {

		return new StringBuffer().append("[").append(callerMethod).append(":").append(callerLine).append("]").append(msg).toString();
		}

	/**
	 * traces must come from a Throwable created directly in a level method. Index 0 is that method
	 * and index 1 its caller, so calling this from a deeper helper would tag the wrong frame.
	 */
	private static void updateCallerInfo(StackTraceElement[] traces){

		callerFile = traces[1].getFileName();
		callerMethod = traces[1].getMethodName();
		callerLine = traces[1].getLineNumber();
		}

	public static void d(String message) {
		if (LogUtil.isDebuggable()) {

			updateCallerInfo(new Throwable().getStackTrace());

			Log.d(callerFile, formatMessage(message));
			}
		}

	public static void e(String message) {
		if (LogUtil.isDebuggable()) {

			updateCallerInfo(new Throwable().getStackTrace());

			Log.e(callerFile, formatMessage(message));
			}
		}

	public static void i(String message) {
		if (LogUtil.isDebuggable()) {

			updateCallerInfo(new Throwable().getStackTrace());

			Log.i(callerFile, formatMessage(message));
			}
		}

	public static boolean isDebuggable() {
		return true;
	}

	public static void v(String message) {
		if (LogUtil.isDebuggable()) {

			updateCallerInfo(new Throwable().getStackTrace());

			Log.v(callerFile, formatMessage(message));
			}
		}

	public static void w(String message) {
		if (LogUtil.isDebuggable()) {

			updateCallerInfo(new Throwable().getStackTrace());

			Log.w(callerFile, formatMessage(message));
			}
		}
	}
