/*
 * Holds one month's attendance counts together with the per-day records. Every field is boxed and
 * starts null, so a count that was never set throws NullPointerException when unboxed, for example
 * in int n = getTotal(). total is set on its own and is not derived from list.size().
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Daily;

import java.util.List;

/**
 * 描述：某月的考勤列表与天数统计
 */
public class DailyAbstractListReqVO {

    private Integer total;  // 总条数
    private Integer absence_days;  // 请假天数
    private Integer attendance_days;  // 出勤天数
    private List<DailyInfo> list;  // 每天的记录

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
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

    public List<DailyInfo> getList() {
        return list;
    }

    public void setList(List<DailyInfo> list) {
        this.list = list;
    }
}
