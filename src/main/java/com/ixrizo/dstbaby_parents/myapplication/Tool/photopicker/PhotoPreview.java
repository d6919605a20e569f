/*
 * Builds the launch Intent for the preview pager from a list of paths and a starting page, and
 * starts it for a result under REQUEST_CODE. The pager returns the remaining paths under
 * PhotoPicker.KEY_SELECTED_PHOTOS, not under EXTRA_PHOTOS.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 图片预览入口：PhotoPreview.builder()...start(activity) 打开 PhotoPagerActivity，
 * 结果以 REQUEST_CODE 666 返回，剩下的路径在 "SELECTED_PHOTOS"
 */
public class PhotoPreview {

    /**
     * PhotoPickerActivity matches this in onActivityResult to apply the deletions.
     */
    public final static int REQUEST_CODE = 666;

    public final static String EXTRA_PHOTOS = "PHOTOS";
    public final static String EXTRA_CURRENT_ITEM = "CURRENT_ITEM";

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {

        private ArrayList<String> photos;
        /**
         * A zero-based page index, which PhotoPagerActivity shows as 1-based.
         */
        private int currentItem = 0;

        public PhotoPreviewBuilder setPhotos(ArrayList<String> photos) {
            this.photos = photos;
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPagerActivity.class);
            // 复制一份，删除只作用于预览页自己的列表
            intent.putStringArrayListExtra(EXTRA_PHOTOS,
                    photos == null ? new ArrayList<String>() : new ArrayList<>(photos));
            intent.putExtra(EXTRA_CURRENT_ITEM, currentItem);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
