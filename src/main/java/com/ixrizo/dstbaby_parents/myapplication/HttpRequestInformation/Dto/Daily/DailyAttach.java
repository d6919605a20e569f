/*
 * Records one attachment line of a daily log. It holds its own id and the parent log id, a type
 * code, and toilet and sleep details. It is a plain bean with no checks, so any field the source
 * omits stays null.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Daily;

public class DailyAttach {
    private Integer daily_attach_id;   //附件id
    private Integer user_daily_id;  //生活日志id
    /**
     * A type code kept as an Integer. This class does not say which codes go with wc_type or with
     * the sleep times.
     */
    private Integer attach_type;   //类型
    private Integer wc_type;   //大小便状态
    /**
     * start_time and end_time are independent Longs. Nothing here checks that the end comes after
     * the start or that both are set.
     */
    private Long start_time; //睡眠开始时间
    private Long end_time; //睡眠结束时间
    /**
     * addtime is separate from the sleep times and is not derived from them.
     */
    private Long addtime;  // 添加时间

    public Integer getUser_daily_id() {
        return user_daily_id;
    }

    public void setUser_daily_id(Integer user_daily_id) {
        this.user_daily_id = user_daily_id;
    }

    public Integer getDaily_attach_id() {
        return daily_attach_id;
    }

    public void setDaily_attach_id(Integer daily_attach_id) {
        this.daily_attach_id = daily_attach_id;
    }

    public Integer getAttach_type() {
        return attach_type;
    }

    public void setAttach_type(Integer attach_type) {
        this.attach_type = attach_type;
    }

    public Integer getWc_type() {
        return wc_type;
    }

    public void setWc_type(Integer wc_type) {
        this.wc_type = wc_type;
    }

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

    public Long getAddtime() {
        return addtime;
    }

    public void setAddtime(Long addtime) {
        this.addtime = addtime;
    }
}
