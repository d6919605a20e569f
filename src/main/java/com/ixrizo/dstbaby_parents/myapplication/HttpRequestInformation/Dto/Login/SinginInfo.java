/*
 * Plain getter and setter holder for the sign-up phone number and the two password entries.
 * Nothing in this class checks that pwd1 equals pwd2.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Login;

/**
 * 描述：注册时填写的手机号与两次密码（md5后）
 */
public class SinginInfo {

    private String MPhone;  // 手机号
    private String pwd1;  // 密码
    private String pwd2;  // 确认密码

    public String getMPhone() {
        return MPhone;
    }

    public void setMPhone(String MPhone) {
        this.MPhone = MPhone;
    }

    public String getPwd1() {
        return pwd1;
    }

    public void setPwd1(String pwd1) {
        this.pwd1 = pwd1;
    }

    public String getPwd2() {
        return pwd2;
    }

    public void setPwd2(String pwd2) {
        this.pwd2 = pwd2;
    }
}
