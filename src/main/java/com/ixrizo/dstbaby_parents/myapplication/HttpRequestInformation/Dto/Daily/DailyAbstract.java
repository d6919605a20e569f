/*
 * Describes one child's daily log summary: names and avatar, absence details, toilet and sleep
 * entries, meal entries with photos, study and teacher notes, the day stamp, a push flag,
 * attachments, and the student and class ids. The nested types DailyTime, DingInfo and DailyAttach
 * make it a tree that is filled and read only through accessors. Each collection field is a List
 * that stays null until set. No accessor copies or guards these lists, so callers share them and
 * must null-check what they get back.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Daily;

import java.util.List;

/**
 * 宝贝点评(子对象)
 */
public class DailyAbstract {
    private String realname;  // 中文名字
    private String english_name;  // 英文名字
    private String headimgurl;  // 头像URL
    /**
     * The same field name and Integer type appear in DailyAttach, DingInfo, DailyCalenderList and
     * AttendanceDetail.
     */
    private Integer user_daily_id;  //生活日志id
    /**
     * Status and type are kept as raw Integer codes, and this class defines none of their values.
     */
    private Integer absence_status;  //请假状态
    private Integer absence_type;  //请假类型
    private String absence_reason;  //请假原因
    /**
     * The absence is a single DailyTime, while wc and sleep below are lists of that same type. So
     * one day can carry several toilet or sleep entries but only one absence slot.
     */
    private DailyTime absence;
    private List<DailyTime> wc;
    private List<DailyTime> sleep;
    /**
     * Meal entries. Each DingInfo carries its own photo list of AttachInfo, separate from
     * attach_list below.
     */
    private List<DingInfo> ding_list;
    private String game_study;
    private String teacher_desc;
    /**
     * A Long day stamp that is null when unset; no unit is fixed here.
     */
    private Long zero_time;
    /**
     * An Integer flag with no values defined here; it is null when not sent.
     */
    private Integer is_push;
    /**
     * A list of DailyAttach entries. That type also carries toilet and sleep fields, and the
     * getter returns this same list.
     */
    private List<DailyAttach> attach_list;

    /**
     * Both this id and class_group_id are Integers and stay null when the source leaves them out.
     */
    private Integer student_id;  //学生id
    private Integer class_group_id;  //学生班级id

    public Integer getClass_group_id() {
        return class_group_id;
    }

    public void setClass_group_id(Integer class_group_id) {
        this.class_group_id = class_group_id;
    }

    public Integer getStudent_id() {
        return student_id;
    }

    public void setStudent_id(Integer student_id) {
        this.student_id = student_id;
    }


    public Integer getUser_daily_id() {
        return user_daily_id;
    }

    public void setUser_daily_id(Integer user_daily_id) {
        this.user_daily_id = user_daily_id;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public void setEnglish_name(String english_name) {
        this.english_name = english_name;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public Integer getAbsence_status() {
        return absence_status;
    }

    public void setAbsence_status(Integer absence_status) {
        this.absence_status = absence_status;
    }

    public Integer getAbsence_type() {
        return absence_type;
    }

    public void setAbsence_type(Integer absence_type) {
        this.absence_type = absence_type;
    }

    public String getAbsence_reason() {
        return absence_reason;
    }

    public void setAbsence_reason(String absence_reason) {
        this.absence_reason = absence_reason;
    }

    public DailyTime getAbsence() {
        return absence;
    }

    public void setAbsence(DailyTime absence) {
        this.absence = absence;
    }

    public List<DailyTime> getWc() {
        return wc;
    }

    public void setWc(List<DailyTime> wc) {
        this.wc = wc;
    }

    public List<DailyTime> getSleep() {
        return sleep;
    }

    public void setSleep(List<DailyTime> sleep) {
        this.sleep = sleep;
    }

    public List<DingInfo> getDing_list() {
        return ding_list;
    }

    public void setDing_list(List<DingInfo> ding_list) {
        this.ding_list = ding_list;
    }

    public String getGame_study() {
        return game_study;
    }

    public void setGame_study(String game_study) {
        this.game_study = game_study;
    }

    public String getTeacher_desc() {
        return teacher_desc;
    }

    public void setTeacher_desc(String teacher_desc) {
        this.teacher_desc = teacher_desc;
    }

    public Long getZero_time() {
        return zero_time;
    }

    public void setZero_time(Long zero_time) {
        this.zero_time = zero_time;
    }

    public Integer getIs_push() {
        return is_push;
    }

    public void setIs_push(Integer is_push) {
        this.is_push = is_push;
    }

    public List<DailyAttach> getAttach_list() {
        return attach_list;
    }

    public void setAttach_list(List<DailyAttach> attach_list) {
        this.attach_list = attach_list;
    }
}
