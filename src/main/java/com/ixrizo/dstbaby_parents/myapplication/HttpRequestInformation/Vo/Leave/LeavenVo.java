/*
 * Collects the values of the leave form. Each date is kept twice, as text and as a timestamp in
 * seconds, and the setters do not keep the two in step: setting start_time leaves long_start_time
 * unchanged, so both must be set. Text fields begin as "" while the two Long fields begin null.
 * leave_type is text, so it is compared with "1" or "2", not with numbers.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Vo.Leave;

/**
 * 请假填写的内容。
 * The text fields start as "", so they can be compared before they are set.
 */
public class LeavenVo {

    private String childId = "";  // 孩子id
    private String start_time = "";  // 开始日期 yyyy-MM-dd
    private String end_time = "";  // 结束日期 yyyy-MM-dd
    private String leave_type = "";  // 请假类型 1事假 2病假
    private String leave_reason = "";  // 请假原因
    private Long long_start_time;  // 开始日期0点的秒级时间戳
    private Long long_end_time;  // 结束日期0点的秒级时间戳

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getLeave_type() {
        return leave_type;
    }

    public void setLeave_type(String leave_type) {
        this.leave_type = leave_type;
    }

    public String getLeave_reason() {
        return leave_reason;
    }

    public void setLeave_reason(String leave_reason) {
        this.leave_reason = leave_reason;
    }

    public Long getLong_start_time() {
        return long_start_time;
    }

    public void setLong_start_time(Long long_start_time) {
        this.long_start_time = long_start_time;
    }

    public Long getLong_end_time() {
        return long_end_time;
    }

    public void setLong_end_time(Long long_end_time) {
        this.long_end_time = long_end_time;
    }
}
