/*
 * Holds a month's calendar summary: the absence and attendance day counts, and one
 * DailyCalenderList entry per listed day.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Daily;

import java.util.List;

/**
 * 后台返回当月几天有日志
 */
public class DailyCalender {

    /**
     * The two counts are separate Integers, either of which can be null. Nothing ties them to the
     * number of entries in list.
     */
    private Integer absence_days;//请假天数
    private Integer attendance_days;//出勤天数
    private List<DailyCalenderList> list;

    public Integer getAbsence_days() {
        return absence_days;
    }

    public void setAbsence_days(Integer absence_days) {
        this.absence_days = absence_days;
    }

    public Integer getAttendance_days() {
        return attendance_days;
    }

    public void setAttendance_days(Integer attendance_days) {
        this.attendance_days = attendance_days;
    }

    public List<DailyCalenderList> getList() {
        return list;
    }

    public void setList(List<DailyCalenderList> list) {
        this.list = list;
    }
}
