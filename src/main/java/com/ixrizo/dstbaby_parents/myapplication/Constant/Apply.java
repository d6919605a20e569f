/*
 * String constants for paging and request type codes: a default page marker, first row and page
 * sizes, verification-code types, and observe or event kinds.
 */
package com.ixrizo.dstbaby_parents.myapplication.Constant;

public interface Apply {
    //当前默认页码
    String all = "-1";
    String first_row = "0";
    String per_page_num = "10";

    //每页的加载条数
    String twenty = "20";
    String One = "1";

    //验证码类型
    String UserTypeParents = "5";//5表示家长注册 2表示忘记密码，1.表示注册

    String UserTypeSingin = "1";
    String UserTypeForget = "2";

    /**
     * 1.表示观察
     * 2.表示事件
     */
    String Observe = "1";
    String Ecents = "2";

}
