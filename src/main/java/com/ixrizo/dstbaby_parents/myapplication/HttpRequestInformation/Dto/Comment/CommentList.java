/*
 * Bundles a post's comment state: whether the viewer commented or liked, the like and comment
 * counts, and the CommentInfo entries themselves. It has only plain getters and setters and no
 * checks between fields.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Comment;

import java.util.List;

public class CommentList {

    private Integer is_comment;  //是否评论
    private Integer is_like;  //是否点赞
    private Integer like_num;  // 喜欢总数
    /**
     * comment_num is stored separately, and nothing here keeps it equal to the size of
     * comment_list.
     */
    private Integer comment_num;  // 评论总数
    /**
     * The getter returns the stored list itself, or null if none was set. Test it for null before
     * iterating.
     */
    private List<CommentInfo> comment_list;  //评论列表

    public Integer getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(Integer is_comment) {
        this.is_comment = is_comment;
    }

    public Integer getIs_like() {
        return is_like;
    }

    public void setIs_like(Integer is_like) {
        this.is_like = is_like;
    }

    public Integer getLike_num() {
        return like_num;
    }

    public void setLike_num(Integer like_num) {
        this.like_num = like_num;
    }

    public Integer getComment_num() {
        return comment_num;
    }

    public void setComment_num(Integer comment_num) {
        this.comment_num = comment_num;
    }

    public List<CommentInfo> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<CommentInfo> comment_list) {
        this.comment_list = comment_list;
    }
}
