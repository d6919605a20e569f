/*
 * Builds the launch Intent for the picker screen from a fluent builder and starts it for a result
 * under REQUEST_CODE. The builder's fields start at defaults: nine photos, three columns, camera
 * tile on, preview on and GIFs off. PhotoPickerActivity reads the EXTRA_ keys back.
 * KEY_SELECTED_PHOTOS carries paths into the picker and carries them back out of both the picker
 * and the preview screen. Each setter only stores its value, and nothing is checked until the
 * activity reads the extras.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 图片选择器入口：PhotoPicker.builder()...start(activity) 打开 PhotoPickerActivity，
 * 结果在 onActivityResult 里以 REQUEST_CODE 233 返回，选中的路径在 "SELECTED_PHOTOS"
 */
public class PhotoPicker {

    /**
     * Callers compare this with requestCode in onActivityResult to recognise the picker's result.
     */
    public final static int REQUEST_CODE = 233;

    /**
     * Used in both directions: preselected paths going in, chosen paths coming back.
     */
    public final static String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public final static String EXTRA_MAX_COUNT = "MAX_COUNT";
    public final static String EXTRA_GRID_COLUMN = "GRID_COLUMN";
    public final static String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public final static String EXTRA_SHOW_GIF = "SHOW_GIF";
    public final static String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {

        private int photoCount = 9;
        private int gridColumnCount = 3;
        private boolean showCamera = true;
        private boolean previewEnabled = true;
        private boolean showGif = false;
        /**
         * Null means nothing is preselected, and then no extra is written at all.
         */
        private ArrayList<String> selected;

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        public PhotoPickerBuilder setGridColumnCount(int columnCount) {
            this.gridColumnCount = columnCount;
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            this.previewEnabled = previewEnabled;
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            this.showGif = showGif;
            return this;
        }

        public PhotoPickerBuilder setSelected(ArrayList<String> selected) {
            this.selected = selected;
            return this;
        }

        /**
         * PhotoPickerActivity repeats these same defaults as fallbacks in its getIntExtra and
         * getBooleanExtra calls.
         */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            intent.putExtra(EXTRA_GRID_COLUMN, gridColumnCount);
            intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
            intent.putExtra(EXTRA_PREVIEW_ENABLED, previewEnabled);
            intent.putExtra(EXTRA_SHOW_GIF, showGif);
            if (selected != null) {
                // 复制一份，选择过程中不改动调用方的列表
                intent.putStringArrayListExtra(KEY_SELECTED_PHOTOS, new ArrayList<>(selected));
            }
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
