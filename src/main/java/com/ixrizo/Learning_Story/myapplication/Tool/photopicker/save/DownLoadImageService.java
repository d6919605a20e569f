/*
 * Downloads an image through Glide into its cache as a Runnable and reports the outcome to an
 * ImageDownLoadCallBack. run blocks until the file is ready, holding up whatever thread executes
 * it, and the callback fires on that same thread.
 */
package com.ixrizo.Learning_Story.myapplication.Tool.photopicker.save;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * Description:图片下载service
 */
public class DownLoadImageService implements Runnable {

    private String url;

    private ImageDownLoadCallBack callBack;

    private Context context;

    public DownLoadImageService(Context context, String url, ImageDownLoadCallBack callBack) {
        this.url = url;
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public void run() {
        File cacheFile = null;
        boolean downSuccess = false;
        try {
            //下载图片
            FutureTarget<File> future = Glide.with(context)
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            // get blocks until Glide has the full-size (SIZE_ORIGINAL) file and throws if the load
            // fails.
            cacheFile = future.get();
            if (cacheFile != null) {
                downSuccess = true;
            } else {
                downSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block makes exactly one callback per run: success with the cached file
            // only when get returned a non-null file, and failure otherwise, including after any
            // exception.
            if (downSuccess) {
                //下载成功，将下载下来的文件返回给回调者
                callBack.onDownLoadSuccess(cacheFile);
            } else {
                //下载失败，告诉回调者下载失败
                callBack.onDownLoadFailed();
            }
        }
    }
}
