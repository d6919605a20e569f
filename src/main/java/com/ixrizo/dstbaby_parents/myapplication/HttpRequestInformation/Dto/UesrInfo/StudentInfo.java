/*
 * Holds only a student's real name, null until set.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo;

/**
 * 描述：学生简要信息
 */
public class StudentInfo {

    private String realname;  // 姓名

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
}
