package com.evdevan.xunsmart.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time keys are 17-digit yyyyMMddHHmmssSSS strings. Message keys on the server sort newest first:
 * they hold 99999999999999999 minus the time key (the "desc" key).
 */
public class TimeUtils {
    static final String KEY_FORMAT = "yyyyMMddHHmmssSSS";
    static final long DESC_BASE = 99999999999999999L;

    private static SimpleDateFormat keyFormat(TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(KEY_FORMAT, Locale.US);
        format.setTimeZone(zone);
        return format;
    }

    public static String getNowGmtKey() {
        return keyFormat(TimeZone.getTimeZone("GMT")).format(new Date());
    }

    public static String getNowLocalKey() {
        return keyFormat(TimeZone.getDefault()).format(new Date());
    }

    /**
     * 99999999999999999 minus the key, as 17 digits. Applied twice it gives the key back.
     */
    public static String toDescSortKey(String key) {
        return String.format(Locale.US, "%017d", DESC_BASE - Long.parseLong(normalizeTimeKey(key)));
    }

    /**
     * As toDescSortKey, but null for a key that is not a number.
     */
    public static String toDescSortKeyOrNull(String key) {
        try {
            return toDescSortKey(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The send time of a message key; a whole "GP/<gid>/MSG/<descKey>" is read from its last part.
     */
    public static String toTimeStamp(String descKey) {
        return toDescSortKey(descKey.substring(descKey.lastIndexOf('/') + 1));
    }

    public static String toKeyTime(String time) {
        return toDescSortKey(time);
    }

    /**
     * One millisecond earlier: the key a following (older) page of messages starts from.
     */
    public static String shiftTimeStamp(String time) {
        return getPreviousKey(time);
    }

    public static String getNextKey(String key) {
        return addMillis(key, 1);
    }

    public static String getPreviousKey(String key) {
        return addMillis(key, -1);
    }

    private static String addMillis(String key, long millis) {
        SimpleDateFormat format = keyFormat(TimeZone.getTimeZone("GMT"));
        try {
            Date date = format.parse(normalizeTimeKey(key));
            return format.format(new Date(date.getTime() + millis));
        } catch (ParseException e) {
            return key;
        }
    }

    /**
     * The content key stored per family is the time of the newest message fetched.
     */
    public static String toContentKey(String time) {
        return normalizeTimeKey(time);
    }

    /**
     * Pads a shorter time (e.g. yyyyMMddHHmmss) with zeros, or cuts a longer one, to 17 digits.
     */
    public static String normalizeTimeKey(String gmt) {
        StringBuilder sb = new StringBuilder(gmt.trim());
        while (sb.length() < 17) {
            sb.append('0');
        }
        return sb.substring(0, 17);
    }

    /**
     * k2 minus k1, in seconds.
     */
    public static long secondsBetween(String k1, String k2) {
        return (parseTimeKey(k2).getTime() - parseTimeKey(k1).getTime()) / 1000;
    }

    /**
     * A local time key as a Date; a key that cannot be read gives the epoch.
     */
    public static Date parseTimeKey(String key) {
        try {
            return keyFormat(TimeZone.getDefault()).parse(normalizeTimeKey(key));
        } catch (Exception e) {
            return new Date(0);
        }
    }

    public static Date parseDate(String key) {
        return parseTimeKey(key);
    }

    public static boolean isSameDay(Date d1, Date d2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(d2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * "今天", "昨天" or the date (yyyy年M月d日) of a local time key, followed by HH:mm.
     */
    public static String getRelativeDayLabel(String key) {
        Date date = parseTimeKey(key);
        return dayLabel(date.getTime()) + " " + new SimpleDateFormat("HH:mm", Locale.US).format(date);
    }

    private static String dayLabel(long millis) {
        Date date = new Date(millis);
        Date now = new Date();
        if (isSameDay(date, now)) {
            return "今天";
        }
        if (isSameDay(date, new Date(now.getTime() - 24L * 3600 * 1000))) {
            return "昨天";
        }
        return new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(date);
    }

    /**
     * A time key as "MM-dd HH:mm".
     */
    public static String formatMonthDayTime(String key) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(parseTimeKey(key));
    }

    public static String formatDotDateTime(long millis) {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.US).format(new Date(millis));
    }

    /**
     * A day title for a gallery group: "今天", "昨天" or the date.
     */
    public static String formatDate(Context context, long millis) {
        return dayLabel(millis);
    }

    /**
     * Days in a month (1-12) of a year, both given as digits.
     */
    public static int getDaysInMonth(String year, String month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Calendar.YEAR, Integer.parseInt(year.trim()));
        cal.set(Calendar.MONTH, Integer.parseInt(month.trim()) - 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
