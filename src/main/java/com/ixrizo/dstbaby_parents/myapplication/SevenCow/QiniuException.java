package com.ixrizo.dstbaby_parents.myapplication.SevenCow;

/**
 * 七牛上传的异常：错误码与中文提示
 */
public class QiniuException extends Exception {

    private static final long serialVersionUID = 1L;

    private int ecode;

    private String emsg;

    public QiniuException(int ecode, String emsg) {
        super(emsg);
        this.ecode = ecode;
        this.emsg = emsg;
    }

    public int getEcode() {
        return ecode;
    }

    public String getEmsg() {
        return emsg;
    }

    /**
     * English text for the code; every upload failure is reported with code 1.
     */
    public String getEmsg_en() {
        if (ecode == 1) {
            return "Upload failed!";
        }
        return "Upload error";
    }
}
