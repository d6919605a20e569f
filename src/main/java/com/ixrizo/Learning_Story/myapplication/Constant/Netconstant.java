/*
 * Negative error codes for network, JSON, other, timeout and session failures, plus two
 * verify-code type strings.
 */
package com.ixrizo.Learning_Story.myapplication.Constant;

public interface   Netconstant {
    int NETWORK_ERROR = -1; //网络错误
    int JSON_ERROR = -2; //json数据解析错误
    int OTHER_ERROR = -3; //其他错误
    int TIMEOUT_ERROR = -4; //访问超时
    int SESSION_ERROR = -5; //Session失效

    String verify_code_type_Singin = "1";
    String verify_code_type_Forget = "2";
}
