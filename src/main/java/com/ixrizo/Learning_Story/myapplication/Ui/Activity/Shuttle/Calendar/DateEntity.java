/*
 * Models one cell of the attendance calendar: its date parts and weekday label, flags for today
 * and for the displayed month, absence details, a Long time value and the DailyIsExist marker.
 * Fields are public and also have getters and setters, and CalendarGridViewAdapter reads both
 * forms. Serializable lets a day be placed in an Intent or Bundle.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.Shuttle.Calendar;

import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Daily.DailyTime;

import java.io.Serializable;

/**
 * 具体的某一天数据实体类
 */
@SuppressWarnings("ALL")
public class DateEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized days readable after compatible changes to the
     * class's fields.
     */
    private static final long serialVersionUID = -6053739977785155088L;

    public String absence_reason;//缺席原因
    public Integer absence_type;//缺席类型
    public Integer absence_status;//缺席状态
    /**
     * Primitive int, so an unset year, month or day reads as 0 rather than null.
     */
    public int year;//年
    public int month;//月
    public int day;//日
    public String weekDay;//星期
    public boolean isNowDate;//是否是当前日期
    public boolean isSelfMonthDate;//是否是本月的日期
    public Long zero_time;
    public DailyTime absense;
    /**
     * Boxed so it can be null: the adapter treats null as no entry (red circle for past weekdays)
     * and 1 as present (blue circle); other values get no style.
     */
    public Integer DailyIsExist;

    public Integer getDailyIsExist() {
        return DailyIsExist;
    }

    public void setDailyIsExist(Integer dailyIsExist) {
        DailyIsExist = dailyIsExist;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public boolean isNowDate() {
        return isNowDate;
    }

    public void setNowDate(boolean nowDate) {
        isNowDate = nowDate;
    }

    public boolean isSelfMonthDate() {
        return isSelfMonthDate;
    }

    public void setSelfMonthDate(boolean selfMonthDate) {
        isSelfMonthDate = selfMonthDate;
    }

    public Long getZero_time() {
        return zero_time;
    }

    public void setZero_time(Long zero_time) {
        this.zero_time = zero_time;
    }

    public Integer getAbsence_type() {
        return absence_type;
    }

    public void setAbsence_type(Integer absence_type) {
        this.absence_type = absence_type;
    }

    public Integer getAbsence_status() {
        return absence_status;
    }

    public void setAbsence_status(Integer absence_status) {
        this.absence_status = absence_status;
    }

    public String getAbsence_reason() {
        return absence_reason;
    }

    public void setAbsence_reason(String absence_reason) {
        this.absence_reason = absence_reason;
    }

    public DailyTime getAbsense() {
        return absense;
    }

    public void setAbsense(DailyTime absense) {
        this.absense = absense;
    }
}
