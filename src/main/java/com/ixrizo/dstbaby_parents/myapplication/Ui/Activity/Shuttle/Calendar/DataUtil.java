/*
 * Static date helpers for the attendance calendar. They read the year, the 1-based month and the
 * day from one shared Calendar, turn a yyyy-MM-dd string into a timestamp in seconds, and turn
 * seconds timestamps back into a date check or time-of-day text. Timestamps here are in seconds,
 * so each conversion divides or multiplies by 1000 where it meets java.util.Date.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle.Calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DataUtil {
    static Calendar calendar = Calendar.getInstance();

    public static int getCurrentYear() {
        return calendar.get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        return calendar.get(Calendar.MONTH)+1;  //从0开始的，需要加1让它等于真实的月份
    }

    public static int getCurrentDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static Long getTimeStemp(String time) throws ParseException {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // This stays 0 when parsing fails, so an unparseable string returns 0 instead of throwing.
        // A valid string is parsed in the device's default time zone, so the result is that day's
        // local midnight in seconds.
        Long timeStemp = 0l;
        try {
            Date d = sdf.parse(time);  //解析日期
            timeStemp = d.getTime() / 1000;
        } catch (ParseException e) {
            e.getStackTrace();
        }
        return timeStemp;
    }

    //判断时间戳是否为指定的年月日
    public static boolean stampEqualsDate(Long timeStemp,Integer year, Integer month, Integer day) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The seconds value is turned back into milliseconds, and year, 1-based month and day are
        // compared in the default time zone. The Integer arguments are unboxed, so a null year,
        // month or day throws.
        Date date = new Date(timeStemp*1000);
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        int currentYear = ca.get(Calendar.YEAR);
        int currentMonth = ca.get(Calendar.MONTH)+1;
        int currentDay = ca.get(Calendar.DAY_OF_MONTH);

        if (currentYear == year && currentMonth == month && currentDay == day){
            return true;
        }else{
            return false;
        }
    }

    //时间戳转化为12小时制hh:mm格式
    public static String getHHMM(Long timeStemp) {
        Date date = new Date(timeStemp*1000);
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        // Calendar.HOUR is the 12-hour field, so 13:05 and 01:05 both format as 01:05, with no
        // AM/PM marker.
        int currentHour = ca.get(Calendar.HOUR);
        int currentMinute = ca.get(Calendar.MINUTE);
        int currentSecond = ca.get(Calendar.SECOND);
        String date2String = String.format("%02d:%02d",currentHour,currentMinute);//补0表示保证长度两位，不足补0
        return date2String;
    }

    //时间戳转化为HH:mm:ss格式
    public static String getHHMMSS(Long timeStemp) {
        Date date = new Date(timeStemp*1000);
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        int currentHour = ca.get(Calendar.HOUR_OF_DAY);              //24小时制
        int currentMinute = ca.get(Calendar.MINUTE);
        int currentSecond = ca.get(Calendar.SECOND);
        String date2String = String.format("%02d:%02d:%02d",currentHour,currentMinute,currentSecond);//补0表示保证长度两位，不足补0
        return date2String;
    }

}
