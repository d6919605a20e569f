/*
 * Upload error type that carries a numeric code and a message, reusing the OkHttpException fields
 * so callers can handle both alike.
 */
package com.ixrizo.dstbaby_parents.myapplication.SevenCow;

import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;

/**
 * 七牛上传的异常：错误码与中文提示，与网络请求的异常同形
 */
public class QiniuException extends OkHttpException {

    private static final long serialVersionUID = 1L;

    public QiniuException(int ecode, String emsg) {
        super(ecode, emsg);
    }

    /**
     * Every upload failure is reported with code 1 and "上传失败！".
     */
    @Override
    public String getEmsg_en() {
        // Fixed text, whatever code was given.
        return "Upload failed!";
    }
}
