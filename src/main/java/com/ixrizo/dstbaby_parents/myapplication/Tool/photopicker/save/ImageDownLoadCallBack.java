/*
 * Callback that DownLoadImageService uses to hand back either the downloaded image file with its
 * context or a failed download.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.save;

import android.content.Context;

import java.io.File;

/**
 * 图片下载结果状态
 */
public interface ImageDownLoadCallBack {

    public void onDownLoadSuccess(File file, Context context);

    public void onDownLoadFailed();

}
