/*
 * Builds the day cells for a month view in a Sunday-first, seven-column grid, padding with days
 * from the previous and next months so the list length is always a multiple of seven.
 * getDateEntityList also records the requested year and month, which getNowCalendar then reports.
 * The month shown is therefore whatever was generated last, starting from today's month.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle.Calendar;

import android.content.Context;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月历数据：按周日开头的 7 列排出某月的每一天，前后用上月、下月的日期补满整周
 */
public class CalendarTool {

    // 与 Calendar.DAY_OF_WEEK 的 1..7（周日..周六）对应，CalendarGridViewAdapter 按这些文字判断周末
    private final static String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    // 当前显示的年、月（月为 1..12）
    private int mYear;
    private int mMonth;

    public CalendarTool(Context context) {
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH) + 1;
    }

    /**
     * 当前显示的月份：x 为年，y 为月（1..12）
     */
    public Point getNowCalendar() {
        return new Point(mYear, mMonth);
    }

    /**
     * 生成 year 年 month 月（1..12）的日期列表，并把它记为当前显示的月份
     */
    public List<DateEntity> getDateEntityList(int year, int month) {
        mYear = year;
        mMonth = month;
        List<DateEntity> list = new ArrayList<>();

        Calendar today = Calendar.getInstance();
        int todayYear = today.get(Calendar.YEAR);
        int todayMonth = today.get(Calendar.MONTH) + 1;
        int todayDay = today.get(Calendar.DAY_OF_MONTH);

        // 本月 1 号 0 点
        Calendar day = Calendar.getInstance();
        day.clear();
        // clear() zeroes every field first, so the time is midnight; set takes a 0-based month,
        // hence month - 1.
        day.set(year, month - 1, 1);
        int daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        // 1 号前面补上月的天数（周日开头）
        int leading = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // 补满最后一周
        int total = leading + daysInMonth;
        // Counts the days needed to reach the next multiple of seven; the outer % 7 gives 0 when
        // the last row is already full. A 31-day month starting on Wednesday has leading 3, total
        // 34 and trailing 1, giving 35 cells.
        int trailing = (7 - total % 7) % 7;

        // Steps back to the Sunday that opens the first row; Calendar rolls over into the previous
        // month and year as needed.
        day.add(Calendar.DAY_OF_MONTH, -leading);
        for (int i = 0; i < total + trailing; i++) {
            DateEntity entity = new DateEntity();
            entity.year = day.get(Calendar.YEAR);
            entity.month = day.get(Calendar.MONTH) + 1;
            entity.day = day.get(Calendar.DAY_OF_MONTH);
            // DAY_OF_WEEK minus SUNDAY (which is 1) gives an index from 0 to 6.
            entity.weekDay = WEEK_DAYS[day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
            entity.isSelfMonthDate = entity.year == year && entity.month == month;
            entity.isNowDate = entity.year == todayYear && entity.month == todayMonth && entity.day == todayDay;
            // 当天 0 点的时间戳（秒）
            entity.zero_time = day.getTimeInMillis() / 1000;
            list.add(entity);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }
}
