/*
 * Holds one comment under a post: its id, the author's names and avatar, the text, the time added
 * and a read flag. It is a bean with one getter and setter per field and no logic, and CommentList
 * keeps a list of these.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Comment;

public class CommentInfo {
    /**
     * Held as a String, unlike the Integer ids in the Daily types. Compare it with equals, not ==.
     */
    private String post_comment_id;  //评论Id
    private String realname;  //宝贝姓名
    private String headimgurl;  //头像路径
    private String english_name;  //宝贝英文名字
    private String comment;  //评论内容
    /**
     * A Long timestamp that is null when absent, so check it for null before formatting.
     */
    private Long addtime;  //评论时间


    /**
     * An Integer flag rather than a boolean; it is null if unset, and its values are not defined
     * here.
     */
    private Integer is_read;  //是否已读

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getPost_comment_id() {
        return post_comment_id;
    }

    public void setPost_comment_id(String post_comment_id) {
        this.post_comment_id = post_comment_id;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public void setEnglish_name(String english_name) {
        this.english_name = english_name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Long getAddtime() {
        return addtime;
    }

    public void setAddtime(Long addtime) {
        this.addtime = addtime;
    }

    public Integer getIs_read() {
        return is_read;
    }

    public void setIs_read(Integer is_read) {
        this.is_read = is_read;
    }
}
