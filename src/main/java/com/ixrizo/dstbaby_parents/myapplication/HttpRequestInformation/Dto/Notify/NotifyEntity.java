/*
 * Holds the full record of one notice as twenty-one fields behind plain getters and setters, with
 * no derived values or checks. Several facts appear twice in different shapes: pictures as a
 * String and pictures_list as a List<String>, student_id as a String and student_ids as a
 * List<Integer>, and has_read_num as an Integer and read_num as a String. Each pair is stored
 * independently, so setting one side leaves the other unchanged and the two can disagree. A caller
 * that edits one side must set the other itself if both are read.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Notify;

import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.UserInfo;

import java.util.List;

/***
 *
 * 描述：幼儿园通知详细信息类
 */

public class NotifyEntity {

    private Integer inform_id;
    private String title;
    private String contents;
    private Long addtime;
    /**
     * isuse and is_draft are Integer here, not Boolean, so any integer value is accepted and null
     * means it was never set.
     */
    private Integer isuse;
    private Integer is_draft;
    /**
     * file_url and file_name are set and read separately; either may be null while the other is
     * present.
     */
    private String file_url;
    private String file_name;
    private UserInfo add_user_info;
    private Integer park_id;
    private Integer park_class_id;
    private String pictures;
    /**
     * The list setter keeps the caller's List reference rather than a copy, and the getter returns
     * that same reference, so adding to the returned list changes this object. The same holds for
     * student_ids and stu_headimgurl.
     */
    private List<String> pictures_list;
    private String target_student;
    private String student_english;
    private Integer has_read_num;//已读数量
    private String read_num;
    private String student_id;
    private List<Integer> student_ids;
    /**
     * stu_num is a separate Integer and nothing here keeps it equal to the size of student_ids or
     * stu_headimgurl. For example, a list of 3 ids with stu_num never set still reads back null.
     */
    private Integer stu_num;
    private List<String> stu_headimgurl;
    public Integer getInform_id() {
        return inform_id;
    }

    public void setInform_id(Integer inform_id) {
        this.inform_id = inform_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public Long getAddtime() {
        return addtime;
    }

    public void setAddtime(Long addtime) {
        this.addtime = addtime;
    }

    public Integer getIsuse() {
        return isuse;
    }

    public void setIsuse(Integer isuse) {
        this.isuse = isuse;
    }

    public Integer getIs_draft() {
        return is_draft;
    }

    public void setIs_draft(Integer is_draft) {
        this.is_draft = is_draft;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public UserInfo getAdd_user_info() {
        return add_user_info;
    }

    public void setAdd_user_info(UserInfo add_user_info) {
        this.add_user_info = add_user_info;
    }

    public Integer getPark_id() {
        return park_id;
    }

    public void setPark_id(Integer park_id) {
        this.park_id = park_id;
    }

    public Integer getPark_class_id() {
        return park_class_id;
    }

    public void setPark_class_id(Integer park_class_id) {
        this.park_class_id = park_class_id;
    }

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public List<String> getPictures_list() {
        return pictures_list;
    }

    public void setPictures_list(List<String> pictures_list) {
        this.pictures_list = pictures_list;
    }

    public String getTarget_student() {
        return target_student;
    }

    public void setTarget_student(String target_student) {
        this.target_student = target_student;
    }

    public String getStudent_english() {
        return student_english;
    }

    public void setStudent_english(String student_english) {
        this.student_english = student_english;
    }

    public Integer getHas_read_num() {
        return has_read_num;
    }

    public void setHas_read_num(Integer has_read_num) {
        this.has_read_num = has_read_num;
    }

    public String getRead_num() {
        return read_num;
    }

    public void setRead_num(String read_num) {
        this.read_num = read_num;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public List<Integer> getStudent_ids() {
        return student_ids;
    }

    public void setStudent_ids(List<Integer> student_ids) {
        this.student_ids = student_ids;
    }

    public Integer getStu_num() {
        return stu_num;
    }

    public void setStu_num(Integer stu_num) {
        this.stu_num = stu_num;
    }

    public List<String> getStu_headimgurl() {
        return stu_headimgurl;
    }

    public void setStu_headimgurl(List<String> stu_headimgurl) {
        this.stu_headimgurl = stu_headimgurl;
    }
}
