package com.lorvitia.wallet.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers for the times the server sends as "yyyy-MM-dd HH:mm:ss" (a trailing ".SSS" is
 * ignored). A new SimpleDateFormat is made per call because instances hold mutable state.
 */
public class TimeUtil {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * The day part of a server time, e.g. "2024-03-05 14:20:00" gives "2024-03-05". Text that does
     * not parse is returned unchanged.
     */
    public static String format_yMd(String time) {
        return reformat(time, "yyyy-MM-dd");
    }

    /**
     * A server time without seconds, e.g. "2024-03-05 14:20". Text that does not parse is returned
     * unchanged.
     */
    public static String formatDate(String time) {
        return reformat(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * For chat timestamps: only "HH:mm" for a time of today, otherwise "yyyy-MM-dd HH:mm". Text
     * that does not parse is returned unchanged.
     */
    public static String formatDate2(String time) {
        Date date = getDateByFormat(time, DATE_TIME);
        if (date == null) {
            return time;
        }
        return getStringByFormat(date, isToday(date.getTime()) ? "HH:mm" : "yyyy-MM-dd HH:mm");
    }

    /**
     * A null date (text that getDateByFormat could not parse) gives null, which a TextView shows
     * as empty.
     */
    public static String getStringByFormat(Date date, String format) {
        return date == null ? null : new SimpleDateFormat(format).format(date);
    }

    public static String getStringByFormat(long millis, String format) {
        return getStringByFormat(new Date(millis), format);
    }

    /**
     * Re-formats a server time string with the given pattern.
     */
    public static String getStringByFormat(String time, String format) {
        return reformat(time, format);
    }

    /**
     * Parses text with the given pattern, or returns null when it does not match.
     */
    public static Date getDateByFormat(String time, String format) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Whether the moment falls on the device's current calendar day. 0 (never run) is not today.
     */
    public static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Milliseconds of a server time, or 0 when it does not parse.
     */
    public static long getLongFromString(String time) {
        return getDatelongMills(DATE_TIME, time);
    }

    /**
     * Milliseconds of time read with the pattern fmt, or 0 when it does not parse.
     */
    public static long getDatelongMills(String fmt, String time) {
        Date date = getDateByFormat(time, fmt);
        return date == null ? 0 : date.getTime();
    }

    /**
     * Compares two dates written as "yyyy-MM-dd" or "yyyy-MM": negative when the first is earlier,
     * positive when it is later, 0 when they are the same.
     */
    public static int comparedate(String date1, String date2) {
        return Long.compare(parseDay(date1), parseDay(date2));
    }

    private static long parseDay(String date) {
        Date day = getDateByFormat(date, "yyyy-MM-dd");
        if (day == null) {
            day = getDateByFormat(date, "yyyy-MM");
        }
        return day == null ? 0 : day.getTime();
    }

    private static String reformat(String time, String format) {
        Date date = getDateByFormat(time, DATE_TIME);
        return date == null ? time : getStringByFormat(date, format);
    }
}
