/*
 * Downloads one image at its original size through Glide and reports the result to the given
 * callback. The Glide get() call blocks until the download ends, so run() belongs on a background
 * thread, and the callback runs on that same thread.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.save;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;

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
        File file = null;
        try {
            //通过Glide下载图片到手机
            file = Glide.with(context)
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Reporting from finally calls the callback exactly once, whether get() returned or
            // threw; an exception leaves file null, so failure is reported.
            if (file != null) {
                callBack.onDownLoadSuccess(file, context);
            } else {
                callBack.onDownLoadFailed();
            }
        }
    }

}
