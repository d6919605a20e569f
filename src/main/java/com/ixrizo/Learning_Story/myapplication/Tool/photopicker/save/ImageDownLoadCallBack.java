package com.ixrizo.Learning_Story.myapplication.Tool.photopicker.save;

import java.io.File;

/**
 * Description:图片下载回调
 */
public interface ImageDownLoadCallBack {
    /**
     * 下载成功
     */
    void onDownLoadSuccess(File file);

    /**
     * 下载失败
     */
    void onDownLoadFailed();
}
