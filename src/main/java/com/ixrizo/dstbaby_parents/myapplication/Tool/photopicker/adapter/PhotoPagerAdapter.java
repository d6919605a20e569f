/*
 * Supplies one zoomable PhotoView per path to a ViewPager, loading each path with Glide when
 * canLoadImage allows it. It reads the same list object the activity edits, so its page count
 * follows deletions. It also reports every page as changed on refresh, so no stale page survives a
 * removal.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.utils.AndroidLifecycleUtils;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 预览页：每页一个可缩放的 PhotoView
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> paths;

    public PhotoPagerAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the PhotoView itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        if (AndroidLifecycleUtils.canLoadImage(context)) {
            Glide.with(context).load(paths.get(position)).into(photoView);
        }
        // Each page fills the container in both directions.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // 删除后所有页重新生成
        return POSITION_NONE;
    }
}
