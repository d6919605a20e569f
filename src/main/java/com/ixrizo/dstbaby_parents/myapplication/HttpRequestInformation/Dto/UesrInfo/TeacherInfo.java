/*
 * Holds a teacher's real name and English name. It does not extend UserInfo, so it carries no id
 * or head image.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo;

/**
 * 描述：老师简要信息
 */
public class TeacherInfo {

    private String realname;  // 姓名
    private String english_name;  // 英文名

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
}
