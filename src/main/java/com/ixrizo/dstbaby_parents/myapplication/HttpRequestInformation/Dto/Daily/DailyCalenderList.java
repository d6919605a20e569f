/*
 * One calendar day: the log id, the day's midnight timestamp and a flag saying whether a log
 * exists.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Daily;

public class DailyCalenderList {
    private Integer user_daily_id;
    private Long day;//这一天的0点时间戳
    /**
     * An Integer flag in camelCase, unlike the snake_case fields beside it. DailyInfo repeats the
     * same three fields.
     */
    private Integer dailyIsExist;//这一天是否有日志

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
        return dailyIsExist;
    }

    public void setDailyIsExist(Integer dailyIsExist) {
        this.dailyIsExist = dailyIsExist;
    }
}
