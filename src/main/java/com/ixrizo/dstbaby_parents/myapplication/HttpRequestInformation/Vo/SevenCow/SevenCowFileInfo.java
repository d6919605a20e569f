/*
 * Records one uploaded file: its address, its index from the selection, and whether it is an image
 * or a video. fileIndex is a String, so it sorts as text, with "10" coming before "2".
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Vo.SevenCow;

/**
 * 一个七牛上传结果：文件地址与选择时的序号
 */
public class SevenCowFileInfo {

    private String fileName;  // 文件地址 qn_url + "//" + key
    private String fileIndex;  // 序号 x:index
    private Integer attach_type;  // 1图片（或视频封面） 2视频

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileIndex() {
        return fileIndex;
    }

    public void setFileIndex(String fileIndex) {
        this.fileIndex = fileIndex;
    }

    public Integer getAttach_type() {
        return attach_type;
    }

    public void setAttach_type(Integer attach_type) {
        this.attach_type = attach_type;
    }
}
