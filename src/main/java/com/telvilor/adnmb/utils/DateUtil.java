/*
 * Converts between date strings and millisecond timestamps and builds display strings from
 * timestamps. Most helpers use the device's default time zone, but parseDateStrInUtc8 and
 * getTimeForGivenDate fix GMT+8. Day-start helpers build a "year-month-day" string from Calendar
 * and parse it back with the shared "yyyy-MM-dd" formatter. Parse failures come back as 0 rather
 * than as exceptions, except in getMillisOfDateStr1.
 */
package com.telvilor.adnmb.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    public static class DateFormat {
        /**
         * Shared public instance in the default zone, for callers that pass a formatter to
         * format(long, SimpleDateFormat).
         */
        public static final SimpleDateFormat SDF_yyyy_MM_dd__HH_mm_ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }


    /**
     * Both shared formatters use the device's default time zone, so the same string maps to
     * different millis on devices set to different zones.
     */
    private static SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    /**
     * Throws ParseException on a malformed string; getMillisOfToday and
     * getCurrentYearStartTimeMillis catch it and return 0.
     */
    public static long getMillisOfDateStr1(String str) throws ParseException {
        return sdf1.parse(str).getTime();
    }

    public static long getMillisOfDateStr2(String str) {
        try {
            return sdf2.parse(str).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a parse failure, so 0 means the string could not be parsed.
        return 0;
    }

    private static SimpleDateFormat _sdf;

    /**
     * 以东八区时间来解析dateStr，得到对应的毫秒长整型时间戳
     *
     * @param dateStr yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static long parseDateStrInUtc8(String dateStr) {
        // Created on first use and then reused; its zone is always GMT+8, whatever the device
        // setting is.
        if (null == _sdf) {
            _sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // 东八区
            _sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        }
        try {
            return _sdf.parse(dateStr).getTime();
        } catch (Exception e) {
            // Any exception, including a null dateStr, returns 0.
            return 0;
        }
    }

    public static String format(long timeMillis, String pattern) {
        // A null or empty pattern falls back to "yyyy-MM-dd HH:mm:ss".
        String finalPattern = TextUtils.isEmpty(pattern) ? "yyyy-MM-dd HH:mm:ss" : pattern;
        final SimpleDateFormat sdf = new SimpleDateFormat(finalPattern);
        return format(timeMillis, sdf);
    }
    public static String format(long timeMillis, SimpleDateFormat sdf) {
        return sdf.format(new Date(timeMillis));
    }

    /**
     * 根据毫秒时间戳生成日期串
     * <p/>
     * 例如 2016/8/23
     *
     * @param millis
     */
    public static String getDateStrOfMills(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d");
        return sdf.format(new Date(millis));
    }

    /**
     * 根据毫秒时间戳获取日期串
     * <p/>
     * 例如 9/16 12:12
     *
     * @param millis
     */
    public static String getDateStrOfMills2(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("M/d HH:mm");
        return sdf.format(new Date(millis));
    }

    public static String formatDate(long millis, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(millis));
    }

    public static String getDateStrOfMills3(long millis) {
        return new SimpleDateFormat("HH:mm").format(new Date(millis));
    }

    public static String getDateStrOfMills4(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("M/d");
        return sdf.format(new Date(millis));
    }

    public static String getCurrentTimeString() {
        // Month and day are padded to two digits and joined to the time by an underscore, with no
        // separators inside each part.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }


    public static String getTodayDateStr() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. Parts are not zero-padded, so the ninth
        // month of a year gives "-9-" rather than "-09-".
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 返回当前日期0点时的毫秒时间戳
     *
     * @return
     */
    public static long getMillisOfToday() {
        try {
            // Parsing today's year-month-day with no time gives 00:00:00 in the default zone.
            return getMillisOfDateStr1(getTodayDateStr());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Fields are read in the default zone, so two timestamps 1 ms apart on either side of local
     * midnight give false.
     */
    public static boolean isSameDate(long ts1, long ts2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(ts1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(ts2);
        boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        boolean isSameMonth = cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
        boolean isSameDay = cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
        return isSameYear && isSameMonth && isSameDay;
    }

    /**
     * 获取昨天零点的时间戳
     *
     * @return
     */
    public static long getStartTimeMillisOfYesterday() {
        long millisToday = getMillisOfToday();
        // Subtracts 86,400,000 ms from today's local midnight; it returns -86,400,000 if
        // getMillisOfToday failed and returned 0.
        return millisToday - (24 * 60 * 60 * 1000);
    }

    /**
     * 获取当前这一年零点的时间戳
     *
     * @return
     */
    public static long getCurrentYearStartTimeMillis() {
        int CUR_YEAR = Calendar.getInstance().get(Calendar.YEAR);
        try {
            // Builds an unpadded "YYYY-1-1" string, which the "yyyy-MM-dd" formatter still parses
            // to local midnight of the first day of the year.
            return getMillisOfDateStr1(CUR_YEAR + "-" + "1-1");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 返回指定日期的时间戳
     *
     * @param year  带四位年份的数字，例如 2016
     * @param month 1-12
     * @param day   1-31
     * @return 指定日期的 00:00:00 零点时间戳
     */
    public static long getTimeForGivenDate(int year, int month, int day) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // 东八区
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            // %s prints the ints unpadded, so (2016, 8, 3) becomes "2016-8-3", which is then read
            // as midnight in GMT+8.
            return sdf.parse(String.format("%s-%s-%s", year, month, day)).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

}
