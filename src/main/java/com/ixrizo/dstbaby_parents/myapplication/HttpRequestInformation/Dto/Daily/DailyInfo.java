/*
 * Carries the same three facts as DailyCalenderList: the log id, the day stamp and whether a log
 * exists.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Daily;

public class DailyInfo {

    private Integer user_daily_id;  //生活日志id
    private Long day;  // 日志日期0点时间戳
    /**
     * This field name starts with a capital letter, unlike the others in the class.
     */
    private Integer DailyIsExist;  //是否有宝贝点评

    public Integer getUser_daily_id() {
        return user_daily_id;
    }

    public void setUser_daily_id(Integer user_daily_id) {
        this.user_daily_id = user_daily_id;
    }

    public Long getDay() {
        return day;
    }

    public void setDay(Long day) {
        this.day = day;
    }

    public Integer getDailyIsExist() {
        return DailyIsExist;
    }

    public void setDailyIsExist(Integer dailyIsExist) {
        // No "this." is needed here. The parameter dailyIsExist differs in case from the field
        // DailyIsExist, so Java treats them as two names and the assignment reaches the field.
        DailyIsExist = dailyIsExist;
    }
}
