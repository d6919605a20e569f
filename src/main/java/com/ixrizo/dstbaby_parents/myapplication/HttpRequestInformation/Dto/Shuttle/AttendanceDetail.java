/*
 * Holds one daily record of absence fields, together with nested DailyTime and UserInfo objects,
 * exposed through plain getters and setters. It shares its first five fields with
 * AttendanceInfoReqVO and adds parent confirmation fields and the child's UserInfo. Fields start
 * as null, and setters store values without checks.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Shuttle;

import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Daily.DailyTime;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.UserInfo;

public class AttendanceDetail {
    private Integer user_daily_id;
    /**
     * zero_time and parents_confirm_time are Long values stored as given, with no unit conversion.
     * Both may be null, so unboxing them needs a null check first.
     */
    private Long zero_time;
    private Integer absence_type;
    private Integer absence_status;
    private String absence_reason;
    /**
     * Kept as a boxed Integer, separate from parents_confirm_time; setting one does not update the
     * other.
     */
    private Integer is_parents_confirm;
    private Long parents_confirm_time;
    /**
     * Nested objects are held by reference, so getAbsence and getChild_info return the same
     * instances that were set.
     */
    private DailyTime absence;
    private UserInfo child_info;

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

    public Integer getIs_parents_confirm() {
        return is_parents_confirm;
    }

    public void setIs_parents_confirm(Integer is_parents_confirm) {
        this.is_parents_confirm = is_parents_confirm;
    }

    public Long getParents_confirm_time() {
        return parents_confirm_time;
    }

    public void setParents_confirm_time(Long parents_confirm_time) {
        this.parents_confirm_time = parents_confirm_time;
    }

    public DailyTime getAbsence() {
        return absence;
    }

    public void setAbsence(DailyTime absence) {
        this.absence = absence;
    }

    public UserInfo getChild_info() {
        return child_info;
    }

    public void setChild_info(UserInfo child_info) {
        this.child_info = child_info;
    }
}
