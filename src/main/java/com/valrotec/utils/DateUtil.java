/*
 * Returns the current local time as text: a leading space, then yyMMdd, then HH:mm:ss with
 * milliseconds.
 */
package com.valrotec.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 获取时间
 */
public class DateUtil {

    /**
     * 获得格式化日期
     *
     * @return 日期
     */
    public static String getDate() {
        SimpleDateFormat format = new SimpleDateFormat(" yyMMdd HH:mm:ss.S");
        return format.format(new Date(System.currentTimeMillis()));
    }
}
