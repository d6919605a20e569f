/*
 * Formats and produces epoch timestamps. Most methods work in seconds and multiply or divide by
 * 1000 at the boundary, and all of them use the device's default time zone.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Basis;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具：服务器的时间戳以秒为单位
 */
public class Time {

    /**
     * 秒级时间戳转字符串，例如 long2String(1709568000, "yyyy-MM-dd")
     */
    public static String long2String(long time, String format) {
        // Seconds become milliseconds: time 90 becomes Date(90000).
        return new SimpleDateFormat(format).format(new Date(time * 1000));
    }

    /**
     * 毫秒级时间戳转字符串
     */
    public static String long3String(long time, String format) {
        return new SimpleDateFormat(format).format(new Date(time));
    }

    public static String date2String(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * "yyyy-MM-dd" 转为当天0点的秒级时间戳
     */
    public static Long getTimeStemp(String time) throws ParseException {
        // Throws ParseException when the text does not begin with a yyyy-MM-dd date.
        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(time);
        // Integer division drops the milliseconds; the result is local midnight of that day.
        return date.getTime() / 1000;
    }

    /**
     * 完整的日期时间，例如 "2024-03-05 16:30"
     */
    public static String getDayStringNew(Long time) {
        return long2String(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 只有时分，例如 "16:30"
     */
    public static String getDayStringNewTwo(Long time) {
        return long2String(time, "HH:mm");
    }

    /**
     * 当前时间的秒级时间戳
     */
    public static Long getYYMMDDhhmmss() {
        // Truncates to whole seconds, so 12345 ms gives 12.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 今天0点的秒级时间戳
     */
    public static Long getYearMonthDayTimestamp() {
        Calendar calendar = Calendar.getInstance();
        // Clears the hour through the millisecond fields in the default zone and keeps today's
        // date.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }
}
