/*
 * Base record for a parent, child or teacher: id, real name, English name and head image URL.
 * ChildInfo extends it, so a field added here also appears in every ChildInfo. user_id is a
 * String, so ids must be compared with equals, not ==.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo;

/**
 * 描述：用户简要信息（家长、孩子、老师共用）
 */
public class UserInfo {

    private String user_id;  // 用户id
    private String realname;  // 姓名
    private String english_name;  // 英文名
    private String headimgurl;  // 头像地址

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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
}
