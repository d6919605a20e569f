/*
 * Holds a MediaStore row id and a file path; selection elsewhere compares only the path.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.entity;

/**
 * 相册中的一张图片：MediaStore 的 id 和文件路径
 */
public class Photo {

    private int id;
    private String path;

    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
