/*
 * Holds a short record of four fields (an Integer id, a title, a Long addtime and a UserInfo for
 * the adding user), each behind a plain getter and setter. All four start null, and
 * setAdd_user_info keeps the given reference, so later changes to that UserInfo show through
 * getAdd_user_info.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Notify;

import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.UserInfo;

/**
 * Describe: 描述：菜谱通知简述
 */

public class CookAbstract {

    private Integer cook_id;
    private String title;
    private Long addtime;
    private UserInfo add_user_info;

    public Integer getCook_id() {
        return cook_id;
    }

    public void setCook_id(Integer cook_id) {
        this.cook_id = cook_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getAddtime() {
        return addtime;
    }

    public void setAddtime(Long addtime) {
        this.addtime = addtime;
    }

    public UserInfo getAdd_user_info() {
        return add_user_info;
    }

    public void setAdd_user_info(UserInfo add_user_info) {
        this.add_user_info = add_user_info;
    }
}
