/*
 * Launches the camera app to record into a timestamped mp4 in the app's external movies directory.
 * On success it extracts a frame to a jpg next to the video and returns both paths with result
 * code 222. videoPath is kept in the saved state, so the result still finds its file if this
 * activity is recreated while the camera is in front.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.utils.PhotoFileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍视频：用系统相机录制到应用目录下的 mp4，再取第一帧存成 jpg；
 * 成功时结果码 222，"url" 为视频路径，"firstFrame" 为封面路径；取消则直接关闭
 */
public class ShootVideo extends AppCompatActivity {

    private final static int REQUEST_VIDEO_CAPTURE = 1;
    /**
     * Callers must test for this code, not RESULT_OK. A cancelled or failed capture sets no
     * result, so the caller gets RESULT_CANCELED.
     */
    public final static int RESULT_VIDEO = 222;

    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 重建时相机已经打开过
            videoPath = savedInstanceState.getString("videoPath");
            // Returning here keeps a recreated activity from launching a second capture.
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // The name has one-second resolution; Locale.CHINA keeps ASCII digits in it whatever the
        // device language is.
        String name = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".mp4";
        File videoFile = new File(dir, name);
        videoPath = videoFile.getAbsolutePath();
        // The camera app gets a content Uri under the authority getPackageName() + ".provider"
        // instead of a raw file path.
        Uri uri = PhotoFileProvider.getUriForFile(this, getPackageName() + ".provider", videoFile);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app write access to that Uri so it can store the recording there.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_VIDEO_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("videoPath", videoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIDEO_CAPTURE && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("url", videoPath);
            String firstFrame = saveFirstFrame(videoPath);
            if (firstFrame != null) {
                // firstFrame is left out when no frame could be saved, while url is always
                // present.
                intent.putExtra("firstFrame", firstFrame);
            }
            setResult(RESULT_VIDEO, intent);
        }
        finish();
    }

    // 取视频第一帧存为同名 jpg，取不到时返回 null
    private String saveFirstFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap;
        try {
            retriever.setDataSource(path);
            bitmap = retriever.getFrameAtTime();
            retriever.release();
        } catch (Exception e) {
            // 文件不是可读的视频
            return null;
        }
        if (bitmap == null) {
            // A video with no decodable frame also gives null.
            return null;
        }
        // Swaps the extension, so VID_x.mp4 becomes VID_x.jpg in the same directory.
        File frameFile = new File(path.substring(0, path.lastIndexOf('.')) + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(frameFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            return null;
        }
        return frameFile.getAbsolutePath();
    }
}
