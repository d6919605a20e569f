/*
 * Serves a fixed list of ready-made views as ViewPager pages, one per position, with the title at
 * the same index in titles. Views are attached when a page is shown and detached when it is
 * released, never rebuilt.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.ImageAdapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 图片浏览的 ViewPager 适配器：每页就是给定的视图，标题与之一一对应
 */
public class ShowImagesAdapter extends PagerAdapter {

    private List<View> views;
    private List<String> titles;

    public ShowImagesAdapter(List<View> views, List<String> titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // The same instance comes back on every visit, which works because destroyItem detaches it
        // first.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
