/*
 * Holds one daily report's student name and add time as plain strings, which the daily adapter
 * joins into a row title.
 */
package com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.daily;

/**
 * Daily数据封装
 */

public class DailyDetail {
    private String studentname;
    /**
     * Kept as text, not a timestamp; the adapter prints it as given, with no formatting.
     */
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
