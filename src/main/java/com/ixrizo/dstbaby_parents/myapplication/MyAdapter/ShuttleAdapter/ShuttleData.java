/*
 * Holds one shuttle record as strings: a group id, a user id, a child name, a leave-school time, a
 * show status and an optional parent confirmation time. mViewHolder groups rows by equal id,
 * chooses the time bubble's colour from Show, and shows the confirmation time instead of the leave
 * time when it is non-null.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.ShuttleAdapter;

public class ShuttleData  {

    private String id;

    private String user_id;

    private String ChildName;

    private String getLeaveSchoolTime;

    private String Show;

    private String parents_confirm_time;

    /**
     * Leaves Show and parents_confirm_time null; mViewHolder calls equals on Show in several
     * branches, so a record built here needs Show set before it is displayed.
     */
    public ShuttleData(String id,String user_id,String ChildName,String getLeaveSchoolTime){
            this.id=id;
            this.user_id=user_id;
            this.ChildName=ChildName;
            this.getLeaveSchoolTime=getLeaveSchoolTime;
    }

    /**
     * Leaves parents_confirm_time null, so the row shows the leave-school time.
     */
    public ShuttleData(String id, String user_id, String ChildName, String getLeaveSchoolTime, String Show){
        this.id=id;
        this.user_id=user_id;
        this.ChildName=ChildName;
        this.getLeaveSchoolTime=getLeaveSchoolTime;
        this.Show=Show;
    }

    /**
     * In this constructor parents_confirm_time comes before Show.
     */
    public ShuttleData(String id, String user_id, String ChildName, String getLeaveSchoolTime, String parents_confirm_time, String Show){
        this.id=id;
        this.user_id=user_id;
        this.ChildName=ChildName;
        this.getLeaveSchoolTime=getLeaveSchoolTime;
        this.parents_confirm_time = parents_confirm_time;
        this.Show=Show;
    }


    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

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
