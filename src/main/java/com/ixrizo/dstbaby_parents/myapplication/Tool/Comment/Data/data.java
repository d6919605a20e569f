/*
 * Immutable holder for one comment: an image resource id, a name and the text. All three are set
 * once by the constructor and are only read through getters.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Comment.Data;

/**
 * 评论数据：头像图片资源、姓名、内容
 */
public class data {

    private int imageId;
    private String name;
    private String content;

    public data(int imageId, String name, String content) {
        this.imageId = imageId;
        this.name = name;
        this.content = content;
    }

    public int getImageId() {
        return imageId;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
