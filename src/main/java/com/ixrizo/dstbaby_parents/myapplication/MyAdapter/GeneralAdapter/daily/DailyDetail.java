/*
 * Holds a student name and an add-time string for one daily-report row; DailyAdapterWithViewHolder
 * joins the two into that row's title. Both fields are plain strings and are neither parsed nor
 * checked.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.daily;

/**
 * 给daily list用
 */
public class DailyDetail {

    private String studentname;
    private String addtime;


    public DailyDetail() {

    }


    public DailyDetail(String studentname, String addtime) {
        this.studentname = studentname;
        this.addtime = addtime;
    }


    public String getStudentname() {
        return studentname;
    }

    public void setStudentname(String studentname) {
        this.studentname = studentname;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
