/*
 * Holds one message record as thirteen private fields, each with a plain getter and setter and no
 * other logic. Every field is a boxed type (Integer, Long or String), so each starts as null and
 * stays null until its setter runs. Unboxing an unset getter into an int or long throws
 * NullPointerException. Setters store what they are given without checks, so any value is kept as
 * is, including null or a repeated id.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.News;

/**
 * Describe: 描述：消息信息类
 */

public class MessageInfo {

    /**
     * This id and inform_id are independent Integer fields; nothing here links a message to a
     * notice or checks that either is set.
     */
    private Integer message_id;
    private Integer message_type;
    private Integer mess_category;
    private String message_title;
    private String message_contents;
    private Integer send_user_id;
    private String send_username;
    private Integer user_id;
    private String reply_username;
    /**
     * The only Long field in the class; nothing here converts it or states its unit, so callers
     * read it back exactly as it was set.
     */
    private Long addtime;
    private Integer isuse;
    private Integer inform_id;
    private Integer is_read;

    public Integer getMessage_id() {
        return message_id;
    }

    public void setMessage_id(Integer message_id) {
        this.message_id = message_id;
    }

    public Integer getMessage_type() {
        return message_type;
    }

    public void setMessage_type(Integer message_type) {
        this.message_type = message_type;
    }

    public Integer getMess_category() {
        return mess_category;
    }

    public void setMess_category(Integer mess_category) {
        this.mess_category = mess_category;
    }

    public String getMessage_title() {
        return message_title;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public String getMessage_contents() {
        return message_contents;
    }

    public void setMessage_contents(String message_contents) {
        this.message_contents = message_contents;
    }

    public Integer getSend_user_id() {
        return send_user_id;
    }

    public void setSend_user_id(Integer send_user_id) {
        this.send_user_id = send_user_id;
    }

    public String getSend_username() {
        return send_username;
    }

    public void setSend_username(String send_username) {
        this.send_username = send_username;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public String getReply_username() {
        return reply_username;
    }

    public void setReply_username(String reply_username) {
        this.reply_username = reply_username;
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

    public Integer getInform_id() {
        return inform_id;
    }

    public void setInform_id(Integer inform_id) {
        this.inform_id = inform_id;
    }

    public Integer getIs_read() {
        return is_read;
    }

    public void setIs_read(Integer is_read) {
        this.is_read = is_read;
    }
}
