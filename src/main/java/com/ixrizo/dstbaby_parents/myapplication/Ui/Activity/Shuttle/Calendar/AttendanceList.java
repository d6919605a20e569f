/*
 * Holds one month's attendance summary: a year_month label, counts of absence and attendance days,
 * an attendance_time value and a total, plus the list of AttendanceInfoReqVO records behind them.
 * It is a plain bean with one getter and one setter per field and no logic of its own.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle.Calendar;

import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Shuttle.AttendanceInfoReqVO;

import java.util.List;

public class AttendanceList {
    private String year_month;
    /**
     * The counters are Integer rather than int, so each stays null until it is set, and a caller
     * that unboxes one into an int must check for null first.
     */
    private Integer absence_days;
    private Integer attendance_days;
    private Integer attendance_time;
    private Integer total;
    private List<AttendanceInfoReqVO> list;

    public String getYear_month() {
        return year_month;
    }

    public void setYear_month(String year_month) {
        this.year_month = year_month;
    }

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

    public Integer getAttendance_time() {
        return attendance_time;
    }

    public void setAttendance_time(Integer attendance_time) {
        this.attendance_time = attendance_time;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<AttendanceInfoReqVO> getList() {
        return list;
    }

    public void setList(List<AttendanceInfoReqVO> list) {
        this.list = list;
    }
}
