/*
 * Carries the fields describing one report, through getters and setters with no logic between
 * them. These include its name, file path and school year, the student it concerns and the user
 * who added it. Two fields, term and report_type, are both typed TermInfo, so they share one
 * structure. Every field is a reference type that starts as null, and setters store what they get
 * without validation.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Report;

public class ReportInfoReqVO {
    private Integer report_id;
    private String report_name;
    /**
     * Held as a boxed Integer rather than a boolean, so besides any numeric flag value it can also
     * be null. Compare it with equals, or unbox it only after a null check.
     */
    private Integer is_created_pdf;
    private String report_path;
    private Integer school_year_id;
    private String school_year;
    private TermInfo term;
    /**
     * Uses TermInfo, the same type as term, so whatever fields TermInfo defines serve both.
     */
    private TermInfo report_type;
    private Integer user_id;
    private String student_name;
    private String student_english_name;
    private String student_headimg;
    /**
     * add_user_id, teacher_name and add_user_english_name are set separately, so nothing here
     * keeps the name fields matched to the id.
     */
    private Integer add_user_id;
    private String teacher_name;
    private String add_user_english_name;
    /**
     * Stored as a Long with no unit or conversion applied; the getter returns exactly what was
     * set.
     */
    private Long addtime;

    public Integer getReport_id() {
        return report_id;
    }

    public void setReport_id(Integer report_id) {
        this.report_id = report_id;
    }

    public String getReport_name() {
        return report_name;
    }

    public void setReport_name(String report_name) {
        this.report_name = report_name;
    }

    public Integer getIs_created_pdf() {
        return is_created_pdf;
    }

    public void setIs_created_pdf(Integer is_created_pdf) {
        this.is_created_pdf = is_created_pdf;
    }

    public String getReport_path() {
        return report_path;
    }

    public void setReport_path(String report_path) {
        this.report_path = report_path;
    }

    public Integer getSchool_year_id() {
        return school_year_id;
    }

    public void setSchool_year_id(Integer school_year_id) {
        this.school_year_id = school_year_id;
    }

    public String getSchool_year() {
        return school_year;
    }

    public void setSchool_year(String school_year) {
        this.school_year = school_year;
    }

    /**
     * Returns the same TermInfo reference that was set, so changes made through it are visible
     * from this object.
     */
    public TermInfo getTerm() {
        return term;
    }

    public void setTerm(TermInfo term) {
        this.term = term;
    }

    public TermInfo getReport_type() {
        return report_type;
    }

    public void setReport_type(TermInfo report_type) {
        this.report_type = report_type;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getStudent_english_name() {
        return student_english_name;
    }

    public void setStudent_english_name(String student_english_name) {
        this.student_english_name = student_english_name;
    }

    public String getStudent_headimg() {
        return student_headimg;
    }

    public void setStudent_headimg(String student_headimg) {
        this.student_headimg = student_headimg;
    }

    public Integer getAdd_user_id() {
        return add_user_id;
    }

    public void setAdd_user_id(Integer add_user_id) {
        this.add_user_id = add_user_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getAdd_user_english_name() {
        return add_user_english_name;
    }

    public void setAdd_user_english_name(String add_user_english_name) {
        this.add_user_english_name = add_user_english_name;
    }

    public Long getAddtime() {
        return addtime;
    }

    public void setAddtime(Long addtime) {
        this.addtime = addtime;
    }
}
