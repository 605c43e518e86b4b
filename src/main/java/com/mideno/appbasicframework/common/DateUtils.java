/*
 * Formats a Date with a pattern and shifts a Date by whole days, using the default locale and time
 * zone.
 */
package com.mideno.appbasicframework.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

    public static String format(Date date, String pattern) {
        // A new formatter is built on each call, so no formatter is shared between threads.
        return new SimpleDateFormat(pattern).format(date);
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Negative days go back, and the month and year roll over, so January 31 plus 1 gives
        // February 1.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
