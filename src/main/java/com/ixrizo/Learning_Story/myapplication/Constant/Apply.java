/*
 * String constants for paging (ten per page, from row zero), an all marker, and user-type codes.
 */
package com.ixrizo.Learning_Story.myapplication.Constant;

public interface Apply {

    String per_page_num = "10";
    String first_row = "0";

    String all = "-1";

    String UserTypeSingin = "1";
    String UserTypeForget = "2";
    String UserTypeParents = "5";

    String One = "1";

    String Ecents = "2";

    String Observe = "1";

}
