/*
 * Plays the video given in the "VideoUrl" intent extra in a VideoView with a MediaController
 * attached.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Video;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ixrizo.dstbaby_parents.myapplication.R;

/**
 * 播放视频：地址在 "VideoUrl"，带系统的播放控制条
 */
public class PlayVideo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        VideoView videoView = findViewById(R.id.play_video_view);
        MediaController mediaController = new MediaController(this);
        // Attaching the controller gives the play, pause and seek bar that appears on tap.
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("VideoUrl")));
        videoView.requestFocus();
        // Called right after the URI is set; VideoView begins playback once the source is
        // prepared.
        videoView.start();
    }
}
