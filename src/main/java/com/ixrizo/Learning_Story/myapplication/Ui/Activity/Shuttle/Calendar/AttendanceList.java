/*
 * Holds one month's attendance summary as a plain bean: day and time counts, a total, and the
 * AttendanceInfoReqVO entries for the month, each field read and written only through its getter
 * and setter pair.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.Shuttle.Calendar;

import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Shuttle.AttendanceInfoReqVO;

import java.util.List;

public class AttendanceList {
    private String year_month;//月份-具体
    /**
     * The counts are boxed Integer, so each stays null until set, and unboxing a null one into an
     * int throws NullPointerException.
     */
    private Integer absence_days;//缺席天数
    private Integer attendance_days;//出席天数
    private Integer attendance_time;//合约时长
    private Integer total;//日历总条数
    private List<AttendanceInfoReqVO> list;//日历-当月所有日期-有数据的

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

    /**
     * The list reference is stored and returned as given, so changes a caller makes through it
     * show in this object.
     */
    public void setList(List<AttendanceInfoReqVO> list) {
        this.list = list;
    }
}
