/*
 * Holds one teaching plan: its id, title, content, time and attachments. The same type is both the
 * detail reply and each element of LessonPlanListReqVO's list. Unlike CookDetail, file_name and
 * file_url here have setters. lesson_plan_id and addtime are boxed and null until set, so unboxing
 * an unset id throws NullPointerException.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Teaching;

import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.AttachInfo;
import java.util.List;

/**
 * 描述：教学计划详情，也是列表中的一项
 */
public class LessonPlanDetailReqVO {

    private Integer lesson_plan_id;  // 教学计划id
    private String title;  // 标题
    private String content;  // 内容
    private Long addtime;  // 添加时间
    private List<AttachInfo> attach_list;  // 附件列表
    private String file_name;  // 附件文件名
    private String file_url;  // 附件文件地址

    public Integer getLesson_plan_id() {
        return lesson_plan_id;
    }

    public void setLesson_plan_id(Integer lesson_plan_id) {
        this.lesson_plan_id = lesson_plan_id;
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

    public Long getAddtime() {
        return addtime;
    }

    public void setAddtime(Long addtime) {
        this.addtime = addtime;
    }

    public List<AttachInfo> getAttach_list() {
        return attach_list;
    }

    public void setAttach_list(List<AttachInfo> attach_list) {
        this.attach_list = attach_list;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }
}
