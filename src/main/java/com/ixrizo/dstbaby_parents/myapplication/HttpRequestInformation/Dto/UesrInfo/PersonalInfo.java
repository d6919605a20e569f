/*
 * Pairs the parent's UserInfo with a list of ChildInfo. Because ChildInfo extends UserInfo, parent
 * and children share the same four base fields, and both members are null until set.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo;

import java.util.List;

/**
 * 描述：个人中心，家长本人与名下的孩子
 */
public class PersonalInfo {

    private UserInfo user_info;  // 家长信息
    private List<ChildInfo> son_user_list;  // 孩子列表

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    public List<ChildInfo> getSon_user_list() {
        return son_user_list;
    }

    public void setSon_user_list(List<ChildInfo> son_user_list) {
        this.son_user_list = son_user_list;
    }
}
