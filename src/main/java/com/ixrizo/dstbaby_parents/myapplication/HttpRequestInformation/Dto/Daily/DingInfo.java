/*
 * Describes one meal record within a daily log: its ids, a type code with a display name, eating
 * notes with an English counterpart, the time added and a list of photos. The photo items are
 * AttachInfo from the Observe package, so this type shares them with that package. It is a plain
 * bean, and every field stays null until set.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Daily;

import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.AttachInfo;

import java.util.List;

public class DingInfo {
    private Integer daily_attach_id;   //日志附件id
    private Integer user_daily_id;  //生活日志id
    /**
     * dining_type is a raw code and dining_type_name is its text. Nothing here keeps the two in
     * step, so set both together.
     */
    private Integer dining_type;    // 类型
    private String dining_type_name;    // 类型名称
    private String dining_eating;    // 饮食情况
    /**
     * Paired with dining_eating. Both are plain Strings, and either may be null while the other is
     * set.
     */
    private String english_dining_eating;    //    饮食情况英文对照
    /**
     * A Long stamp that is null when unset; the class fixes no unit for it.
     */
    private Long addtime;    // 添加时间
    /**
     * The photos for this meal. The getter returns the stored list itself, and it stays null until
     * set.
     */
    private List<AttachInfo> attach_list;   //照片列表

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

    public Integer getDining_type() {
        return dining_type;
    }

    public void setDining_type(Integer dining_type) {
        this.dining_type = dining_type;
    }

    public String getDining_type_name() {
        return dining_type_name;
    }

    public void setDining_type_name(String dining_type_name) {
        this.dining_type_name = dining_type_name;
    }

    public String getDining_eating() {
        return dining_eating;
    }

    public void setDining_eating(String dining_eating) {
        this.dining_eating = dining_eating;
    }

    public String getEnglish_dining_eating() {
        return english_dining_eating;
    }

    public void setEnglish_dining_eating(String english_dining_eating) {
        this.english_dining_eating = english_dining_eating;
    }

    public Long getAddtime() {
        return addtime;
    }

    public void setAddtime(Long addtime) {
        this.addtime = addtime;
    }

    public List<AttachInfo> getAttach_list() {
        return attach_list;
    }

    public void setAttach_list(List<AttachInfo> attach_list) {
        this.attach_list = attach_list;
    }
}
