/*
 * Static date helpers for the calendar. They give today's year, month and day from a fresh
 * Calendar, convert a yyyy-MM-dd string to epoch seconds, and turn epoch seconds back into a date
 * check or an HH:mm or HH:mm:ss string. All of them work in the device's default time zone.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.Shuttle.Calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("ALL")
public class DataUtil {

    static Calendar c = Calendar.getInstance();

    //获取当前年
    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    //获取当前月
    public static int getCurrentMonth() {
        // Calendar.MONTH counts from 0, so adding 1 gives January as 1, the form the calendar
        // adapter compares against.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    //获取当前日
    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DATE);
    }

    //根据传进来的字符串年月日获取时间戳
    public static Long getTimeStemp(String date) throws ParseException {
        new Date();
        long unix_timestemp = 0;
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Parses to local midnight and divides by 1000 to get seconds, e.g. 1,700,000,000,123
            // ms becomes 1,700,000,000; a string that fails to parse leaves the result at 0.
            unix_timestemp = sf.parse(date).getTime() / 1000;
        } catch (ParseException e) {
            e.getStackTrace();
        }
        return unix_timestemp;
    }
    //判断时间戳是否为指定的年月日
    public static boolean stampEqualsDate(Long s, Integer year, Integer month,Integer days) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long zero_time=new Long(s);
        // The stamp is in seconds, so it is scaled back to milliseconds before the local year,
        // month (plus 1) and day are read; a null stamp or a null year, month or day throws
        // NullPointerException on unboxing.
        Date date = new Date(zero_time * 1000);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int my_year = calendar.get(Calendar.YEAR);
        int my_month = calendar.get(Calendar.MONTH) + 1;
        int my_days = calendar.get(Calendar.DATE);
        if (my_year==year&&my_month==month&&my_days==days) return true;
        return false;
    }
    public static String getHHMM(Long stamp){
        long zero_time=new Long(stamp);
        Date date = new Date(zero_time * 1000);        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // Zero-pads the 24-hour hour and the minute, e.g. hour 9 and minute 5 give 09:05.
        String string = String.format("%02d:%02d", hour, minute);
        return string;
    }
    public static String getHHMMSS(Long stamp){
        long zero_time=new Long(stamp);
        Date date = new Date(zero_time * 1000);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        String string = String.format("%02d:%02d:%02d", hour, minute,second);
        return string;
    }
}
