/*
 * Holds the detailed form of one post, each field behind a plain getter and setter. It carries
 * text content, flags, counts, the check_user names and check_time, a single student plus a
 * student list, the teacher, and lists of attachments, comments and AbilityData rows. Ability data
 * arrives two ways, as the ability_json_text string and as ability_list, and nothing here parses
 * one into the other or keeps them in step. All fields start null, and setters store what they are
 * given without checks.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe;

import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Comment.CommentInfo;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.StudentInfo;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.TeacherInfo;

import java.util.List;

public class PostDetail {

    private Integer post_id;
    private Integer post_type;
    private Integer park_class_id;
    private String title;
    private String content;
    /**
     * is_draft and share_parents_status are Integer here while PostAbstract declares them Boolean,
     * so code copying a summary into a detail must convert each value itself. Nothing here defines
     * that mapping.
     */
    private Integer is_draft;
    private Integer share_parents_status;
    private String teacher_activity;
    private Integer status;
    /**
     * has_praise stays Boolean as in PostAbstract, so among the shared scalar fields only the
     * draft and share flags differ in type between the two classes.
     */
    private Boolean has_praise;
    private Integer praise_num;
    private Integer comment_num;
    private Long addtime;
    private String ability_json_text;
    /**
     * un_read_num is declared among the counts, but its accessors come last in the class. Like the
     * other counts, it is an unchecked Integer that may be null.
     */
    private Integer un_read_num;
    /**
     * student_info and stu_list are independent: a detail may carry one student here and a
     * different or empty list below, and neither setter touches the other.
     */
    private StudentInfo student_info;
    private List<StudentInfo> stu_list;
    private List<AttachInfo> attach_list;              //附件
    private List<CommentInfo> comment_list;          //评论
    private List<AbilityData> ability_list;             //观察结构列表
    private String check_user;//处理人中文名
    private String check_user_english;//处理人英文名
    /**
     * check_time is a Long like addtime, but the two are separate fields; nothing here orders them
     * or requires check_time to follow addtime.
     */
    private Long check_time;//处理时间
    private TeacherInfo teacher_info;

    /**
     * The teacher accessors sit before the others but behave the same, returning the stored
     * TeacherInfo reference, or null if it was never set.
     */
    public TeacherInfo getTeacher_info() {
        return teacher_info;
    }

    public void setTeacher_info(TeacherInfo teacher_info) {
        this.teacher_info = teacher_info;
    }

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

    public Integer getPark_class_id() {
        return park_class_id;
    }

    public void setPark_class_id(Integer park_class_id) {
        this.park_class_id = park_class_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getIs_draft() {
        return is_draft;
    }

    public void setIs_draft(Integer is_draft) {
        this.is_draft = is_draft;
    }

    public Integer getShare_parents_status() {
        return share_parents_status;
    }

    public void setShare_parents_status(Integer share_parents_status) {
        this.share_parents_status = share_parents_status;
    }

    public String getTeacher_activity() {
        return teacher_activity;
    }

    public void setTeacher_activity(String teacher_activity) {
        this.teacher_activity = teacher_activity;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Boolean getHas_praise() {
        return has_praise;
    }

    public void setHas_praise(Boolean has_praise) {
        this.has_praise = has_praise;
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

    public Long getAddtime() {
        return addtime;
    }

    public void setAddtime(Long addtime) {
        this.addtime = addtime;
    }

    public String getAbility_json_text() {
        return ability_json_text;
    }

    public void setAbility_json_text(String ability_json_text) {
        this.ability_json_text = ability_json_text;
    }

    public StudentInfo getStudent_info() {
        return student_info;
    }

    public void setStudent_info(StudentInfo student_info) {
        this.student_info = student_info;
    }

    public List<StudentInfo> getStu_list() {
        return stu_list;
    }

    public void setStu_list(List<StudentInfo> stu_list) {
        this.stu_list = stu_list;
    }

    public List<AttachInfo> getAttach_list() {
        return attach_list;
    }

    public void setAttach_list(List<AttachInfo> attach_list) {
        this.attach_list = attach_list;
    }

    public List<CommentInfo> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<CommentInfo> comment_list) {
        this.comment_list = comment_list;
    }

    public List<AbilityData> getAbility_list() {
        return ability_list;
    }

    public void setAbility_list(List<AbilityData> ability_list) {
        this.ability_list = ability_list;
    }

    public String getCheck_user() {
        return check_user;
    }

    public void setCheck_user(String check_user) {
        this.check_user = check_user;
    }

    public String getCheck_user_english() {
        return check_user_english;
    }

    public void setCheck_user_english(String check_user_english) {
        this.check_user_english = check_user_english;
    }

    public Long getCheck_time() {
        return check_time;
    }

    public void setCheck_time(Long check_time) {
        this.check_time = check_time;
    }
    public Integer getUn_read_num() {
        return un_read_num;
    }

    public void setUn_read_num(Integer un_read_num) {
        this.un_read_num = un_read_num;
    }

}
