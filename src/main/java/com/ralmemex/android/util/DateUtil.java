/*
 * Formats, parses and compares dates with SimpleDateFormat patterns and a Calendar in the default
 * time zone. Both day-count methods parse their strings with a pattern and pass the results to
 * days(). days() moves each instant to local wall-clock milliseconds with dayMillis(), then
 * divides the difference by the length of a day.
 */
package com.ralmemex.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    public static final String FORMAT_FULL_SN = "yyyyMMddHHmmss";
    public static final String FORMAT_YMD = "yyyy-MM-dd";

    public static String getCurDateStr(String format) {
        return date2Str(new Date(), format);
    }

    public static int getYear(Date date) {
        return field(date, Calendar.YEAR);
    }

    /** 月份，1-12 */
    public static int getMonth(Date date) {
        // Calendar.MONTH counts from 0, so the +1 gives January as 1.
        return field(date, Calendar.MONTH) + 1;
    }

    private static int field(Date date, int field) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(field);
    }

    public static String date2Str(Date date, String format) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat(format).format(date);
    }

    /** 解析失败返回 null */
    public static Date str2Date(String str, String format) {
        try {
            return new SimpleDateFormat(format).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 从 date 到今天的天数（date 早于今天为正） */
    public static int countDays(String date, String format) {
        // Today's date is formatted and parsed again with the same pattern, so a date-only pattern
        // drops the current time of day and both sides fall on midnight.
        return days(str2Date(date, format), str2Date(getCurDateStr(format), format));
    }

    /** 从 start 到 end 的天数（yyyy-MM-dd，end 晚于 start 为正） */
    public static int differentDays(String start, String end) {
        return days(str2Date(start, FORMAT_YMD), str2Date(end, FORMAT_YMD));
    }

    private static int days(Date from, Date to) {
        // Integer division truncates, so with a pattern that includes time a 36-hour gap counts as
        // 1 day. With yyyy-MM-dd, from the 1st to the 3rd of a month gives 2, and the reverse
        // order gives -2.
        return (int) ((dayMillis(to) - dayMillis(from)) / 86400000L);
    }

    private static long dayMillis(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Adding the zone and daylight-saving offsets turns UTC milliseconds into local wall-clock
        // milliseconds. Two local midnights on either side of a clock change therefore still
        // differ by a whole number of days.
        return c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
    }
}
