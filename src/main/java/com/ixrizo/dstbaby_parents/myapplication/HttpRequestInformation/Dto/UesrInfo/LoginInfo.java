/*
 * Plain holder of five string fields, user_id, is_parents, is_perfect_info, has_child and
 * role_type, each read and written through its own getter and setter with no checks or conversion.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo;

public class LoginInfo {
    private String user_id;
    private String is_parents;
    private String is_perfect_info;
    private String has_child;

    public String getRole_type() {
        return role_type;
    }

    public void setRole_type(String role_type) {
        this.role_type = role_type;
    }

    /**
     * Declared after its accessors, but it is an ordinary private field like the others.
     */
    private String role_type;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIs_parents() {
        return is_parents;
    }

    public void setIs_parents(String is_parents) {
        this.is_parents = is_parents;
    }

    public String getIs_perfect_info() {
        return is_perfect_info;
    }

    public void setIs_perfect_info(String is_perfect_info) {
        this.is_perfect_info = is_perfect_info;
    }

    public String getHas_child() {
        return has_child;
    }

    public void setHas_child(String has_child) {
        this.has_child = has_child;
    }
}
