/*
 * Plain holder for one time span and a wc_type value. All three fields are boxed and stay null
 * until set, so a missing end_time reads as null rather than 0.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Daily;

/**
 * 描述：时间段：到校/离校、睡眠开始/结束，大小便的类型
 */
public class DailyTime {

    private Long start_time;  // 开始时间
    private Long end_time;  // 结束时间
    private Integer wc_type;  // 大小便状态 1..8

    public Long getStart_time() {
        return start_time;
    }

    public void setStart_time(Long start_time) {
        this.start_time = start_time;
    }

    public Long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Long end_time) {
        this.end_time = end_time;
    }

    public Integer getWc_type() {
        return wc_type;
    }

    public void setWc_type(Integer wc_type) {
        this.wc_type = wc_type;
    }
}
