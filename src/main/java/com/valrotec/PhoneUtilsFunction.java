/*
 * Deletes entries from the system call log through the content resolver. Both methods catch any
 * exception, such as a SecurityException when call-log write access is missing, print it and
 * return false.
 */
package com.valrotec;

import android.content.Context;
import android.provider.CallLog;

// 系统通话记录的删除
public class PhoneUtilsFunction {

	// 清空全部通话记录
	public static boolean clearCallLog(Context context) {
		try {
			// The deleted-row count is ignored, so this returns true even when the log was already
			// empty.
			context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// 删除该号码的全部通话记录，删掉至少一条时返回 true
	public static boolean deleteCallLogByNumber(Context context, String number) {
		try {
			// "number=?" is an exact match, so the same number stored with other formatting, such
			// as spaces or a country prefix, is not deleted.
			return context.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
					"number=?", new String[] { number }) > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
