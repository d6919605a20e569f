/*
 * Carries the same five leading fields as AttendanceDetail plus a DailyTime, without the
 * confirmation or child fields, through plain getters and setters. All fields start as null, and
 * nothing is validated.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Shuttle;

import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Daily.DailyTime;

public class AttendanceInfoReqVO {
    private Integer user_daily_id;
    /**
     * A boxed Long that stays null until set.
     */
    private Long zero_time;
    private Integer absence_type;
    private Integer absence_status;
    private String absence_reason;
    /**
     * The field and its accessors use the spelling absense, so callers must use getAbsense and
     * setAbsense, while AttendanceDetail's equivalent is named absence.
     */
    private DailyTime absense;

    public Integer getUser_daily_id() {
        return user_daily_id;
    }

    public void setUser_daily_id(Integer user_daily_id) {
        this.user_daily_id = user_daily_id;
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
