/*
 * Holds one message entry through plain getters and setters. It includes the adding user, the
 * child, the text and its time, a handling flag with the handling user, a teacher reply with its
 * replier and time, a list of attachments and a park id. Four fields share the UserInfo type, so
 * the same structure describes every person involved. Getters and setters pass values through
 * unchanged, and every field starts as null.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Shuttle.Message;

import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.AttachInfo;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.UserInfo;

import java.util.List;

public class MessageBoardReqVO {
    private Integer message_id;
    private UserInfo add_user_info;
    private UserInfo child_info;
    private String contents;
    private Long addtime;
    /**
     * is_deal is a boxed Integer, and deal_user_info is set separately, so nothing here requires
     * one to be present when the other is.
     */
    private Integer is_deal;
    private UserInfo deal_user_info;
    private UserInfo reply_user_info;
    private Long reply_time;
    /**
     * teacher_reply, reply_user_info and reply_time are independent fields, so any of them can be
     * null while the others are set.
     */
    private String teacher_reply;
    /**
     * Holds the list reference given to setAttach_list, and the getter returns that same list. A
     * null list therefore stays null rather than becoming an empty one.
     */
    private List<AttachInfo> attach_list;
    private Integer park_id;

    public Integer getMessage_id() {
        return message_id;
    }

    public void setMessage_id(Integer message_id) {
        this.message_id = message_id;
    }

    public UserInfo getAdd_user_info() {
        return add_user_info;
    }

    public void setAdd_user_info(UserInfo add_user_info) {
        this.add_user_info = add_user_info;
    }

    public UserInfo getChild_info() {
        return child_info;
    }

    public void setChild_info(UserInfo child_info) {
        this.child_info = child_info;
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

    public Integer getIs_deal() {
        return is_deal;
    }

    public void setIs_deal(Integer is_deal) {
        this.is_deal = is_deal;
    }

    public UserInfo getDeal_user_info() {
        return deal_user_info;
    }

    public void setDeal_user_info(UserInfo deal_user_info) {
        this.deal_user_info = deal_user_info;
    }

    public UserInfo getReply_user_info() {
        return reply_user_info;
    }

    public void setReply_user_info(UserInfo reply_user_info) {
        this.reply_user_info = reply_user_info;
    }

    public Long getReply_time() {
        return reply_time;
    }

    public void setReply_time(Long reply_time) {
        this.reply_time = reply_time;
    }

    public String getTeacher_reply() {
        return teacher_reply;
    }

    public void setTeacher_reply(String teacher_reply) {
        this.teacher_reply = teacher_reply;
    }

    public List<AttachInfo> getAttach_list() {
        return attach_list;
    }

    public void setAttach_list(List<AttachInfo> attach_list) {
        this.attach_list = attach_list;
    }

    public Integer getPark_id() {
        return park_id;
    }

    public void setPark_id(Integer park_id) {
        this.park_id = park_id;
    }
}
