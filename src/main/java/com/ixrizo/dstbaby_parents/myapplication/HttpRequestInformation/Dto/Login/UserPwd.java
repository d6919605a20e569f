/*
 * Plain holder for the reset-password form: the phone number and the two new password entries. No
 * setter validates or compares them, so firstPassword and secondPassword may differ here, and each
 * field is null until set.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Login;

/**
 * 描述：忘记密码时填写的手机号与两次新密码（md5后）
 */
public class UserPwd {

    private String mobile;  // 手机号
    private String firstPassword;  // 新密码
    private String secondPassword;  // 确认新密码

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFirstPassword() {
        return firstPassword;
    }

    public void setFirstPassword(String firstPassword) {
        this.firstPassword = firstPassword;
    }

    public String getSecondPassword() {
        return secondPassword;
    }

    public void setSecondPassword(String secondPassword) {
        this.secondPassword = secondPassword;
    }
}
