/*
 * Holds one shuttle record as strings: an id, user id, child name, leave-school time, a show value
 * and a parent confirm time, each with a getter and setter.
 */
package com.ixrizo.Learning_Story.myapplication.MyAdapter.ShuttleAdapter;

public class ShuttleData {
    private String id;
    private String ChildName;
    /**
     * Because the field name begins with get, its accessor is getGetLeaveSchoolTime, which
     * ShuttleAdapter.getArriveTime reads.
     */
    private String getLeaveSchoolTime;
    private String Show;
    private String user_id;
    private String parents_confirm_time;
    /**
     * Leaves Show and parents_confirm_time null.
     */
    public ShuttleData(String id,String user_id, String childName, String getLeaveSchoolTime) {
        this.id = id;
        this.user_id = user_id;
        ChildName = childName;
        this.getLeaveSchoolTime = getLeaveSchoolTime;
    }
    /**
     * Leaves parents_confirm_time null; show is the last argument.
     */
    public ShuttleData(String id,String user_id, String childName, String getLeaveSchoolTime,String show) {
        this.id = id;
        this.user_id = user_id;
        ChildName = childName;
        this.getLeaveSchoolTime = getLeaveSchoolTime;
        this.Show=show;
    }
    /**
     * Takes parents_confirm_time before show, so the two trailing strings must be passed in that
     * order.
     */
    public ShuttleData(String id,String user_id, String childName, String getLeaveSchoolTime,String parents_confirm_time,String show) {
        this.id = id;
        this.user_id = user_id;
        ChildName = childName;
        this.getLeaveSchoolTime = getLeaveSchoolTime;
        this.parents_confirm_time=parents_confirm_time;
        this.Show=show;
    }
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * ShuttleComparator sorts on this value, and ShuttleAdapter passes it to item click listeners.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChildName() {
        return ChildName;
    }

    public void setChildName(String childName) {
        ChildName = childName;
    }

    public String getGetLeaveSchoolTime() {
        return getLeaveSchoolTime;
    }

    public void setGetLeaveSchoolTime(String getLeaveSchoolTime) {
        this.getLeaveSchoolTime = getLeaveSchoolTime;
    }

    public String getShow() {
        return Show;
    }

    public void setShow(String show) {
        Show = show;
    }

    public String getParents_confirm_time() {
        return parents_confirm_time;
    }

    public void setParents_confirm_time(String parents_confirm_time) {
        this.parents_confirm_time = parents_confirm_time;
    }
}
