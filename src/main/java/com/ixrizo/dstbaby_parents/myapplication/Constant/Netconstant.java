/*
 * Shared constants: negative client-side error codes, verification-code purposes for sign-up and
 * password reset, and this app's device-type code.
 */
package com.ixrizo.dstbaby_parents.myapplication.Constant;

public interface Netconstant {

    /*网络访问失败*/
    int NETWORK_ERROR = -1;
    int JSON_ERROR = -2;
    int OTHER_ERROR = -3;
    int TIMEOUT_ERROR =-4;
    int SESSION_ERROR =-5;


    // 1.表示注册 2.表示忘记密码
    String verify_code_type_Singin = "1";
    String verify_code_type_Forget = "2";
    // 设备类型  3:Android-家长版
    String version_type_parents = "3";


}
