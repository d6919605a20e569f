/*
 * Holds the summary form of one post, all behind plain getters and setters with no logic. Scalar
 * fields carry counts and flags, and four lists carry students, comments, attachments and
 * abilities. Compared with PostDetail, is_draft and share_parents_status are Boolean here rather
 * than Integer. Students and the teacher are UserInfo here rather than StudentInfo and
 * TeacherInfo, so converting between the two types needs explicit mapping of those fields. Every
 * field starts null, including the lists, so iterating comment_list or attach_list before it is
 * set throws NullPointerException.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe;

import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Comment.CommentInfo;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.UserInfo;

import java.util.List;

public class PostAbstract {

    private Integer post_id;
    private Integer post_type;
    private String title;
    private Integer status;
    private Boolean is_draft;
    private Boolean share_parents_status;
    /**
     * praise_num and comment_num are stored apart from comment_list, and setting the list does not
     * update the count. A post with 2 entries in comment_list may still report any comment_num.
     */
    private Integer praise_num;
    private Integer comment_num;
    /**
     * has_praise is a Boolean that can be null as well as true or false; using it in an if
     * condition before it is set throws NullPointerException on unboxing.
     */
    private Boolean has_praise;
    private Integer un_read_num;
    private Long addtime;
    private Integer user_id;
    private Integer student_id;
    /**
     * Each list setter keeps the caller's reference and each getter returns it unchanged, so edits
     * made through a returned list are seen by every holder of this object.
     */
    private List<UserInfo> stu_list;
    private UserInfo teacher_info;
    private List<CommentInfo> comment_list;
    private List<AttachInfo> attach_list;
    private List<AbilityInfo> ability_list;

    public Integer getPost_id() {
        return post_id;
    }

    public void setPost_id(Integer post_id) {
        this.post_id = post_id;
    }

    public Integer getPost_type() {
        return post_type;
    }

    public void setPost_type(Integer post_type) {
        this.post_type = post_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Boolean getIs_draft() {
        return is_draft;
    }

    public void setIs_draft(Boolean is_draft) {
        this.is_draft = is_draft;
    }

    public Boolean getShare_parents_status() {
        return share_parents_status;
    }

    public void setShare_parents_status(Boolean share_parents_status) {
        this.share_parents_status = share_parents_status;
    }

    public Integer getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(Integer praise_num) {
        this.praise_num = praise_num;
    }

    public Integer getComment_num() {
        return comment_num;
    }

    public void setComment_num(Integer comment_num) {
        this.comment_num = comment_num;
    }

    public Boolean getHas_praise() {
        return has_praise;
    }

    public void setHas_praise(Boolean has_praise) {
        this.has_praise = has_praise;
    }

    public Integer getUn_read_num() {
        return un_read_num;
    }

    public void setUn_read_num(Integer un_read_num) {
        this.un_read_num = un_read_num;
    }

    public Long getAddtime() {
        return addtime;
    }

    public void setAddtime(Long addtime) {
        this.addtime = addtime;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public Integer getStudent_id() {
        return student_id;
    }

    public void setStudent_id(Integer student_id) {
        this.student_id = student_id;
    }

    public List<UserInfo> getStu_list() {
        return stu_list;
    }

    public void setStu_list(List<UserInfo> stu_list) {
        this.stu_list = stu_list;
    }

    public UserInfo getTeacher_info() {
        return teacher_info;
    }

    public void setTeacher_info(UserInfo teacher_info) {
        this.teacher_info = teacher_info;
    }

    public List<CommentInfo> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<CommentInfo> comment_list) {
        this.comment_list = comment_list;
    }

    public List<AttachInfo> getAttach_list() {
        return attach_list;
    }

    public void setAttach_list(List<AttachInfo> attach_list) {
        this.attach_list = attach_list;
    }

    public List<AbilityInfo> getAbility_list() {
        return ability_list;
    }

    public void setAbility_list(List<AbilityInfo> ability_list) {
        this.ability_list = ability_list;
    }

}
