/*
 * Holds a full daily log for the detail view: names, the absence slot, toilet, sleep and meal
 * entries, play and study notes, the teacher remark and the day stamp. It mirrors part of
 * DailyAbstract but has no ids, avatar, absence status, type or reason, push flag or attachment
 * list.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Daily;

import java.util.List;

public class DailyDetailReqVO {
    private String realname;  // 中文名字
    private String english_name;  // 英文名字
    /**
     * Spelled absense, so its accessors are getAbsense and setAbsense. The matching field in
     * DailyAbstract and AttendanceDetail is spelled absence, so code copying data between these
     * types must map the two names by hand.
     */
    private DailyTime absense;
    /**
     * Like sleep, wc is a list of DailyTime, so several entries can be recorded for one day.
     */
    private List<DailyTime> wc;
    private List<DailyTime> sleep;  //睡眠
    private List<DingInfo> ding_list;
    private String game_study;  //游戏学习
    private String teacher_desc;  //老师备注
    /**
     * A Long stamp that is null when unset; the class gives it no unit.
     */
    private Long zero_time;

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

    public DailyTime getAbsense() {
        return absense;
    }

    public void setAbsense(DailyTime absense) {
        this.absense = absense;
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
}
