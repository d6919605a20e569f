/*
 * ViewPager that turns an IllegalArgumentException thrown during touch interception into "don't
 * intercept" and leaves all other behaviour unchanged.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Image;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的ViewPager
 * PhotoView 缩放时多指事件会让 ViewPager 抛 IllegalArgumentException（pointerIndex out of range），这里吞掉
 */
public class ShowImagesViewPager extends ViewPager {

    public ShowImagesViewPager(Context context) {
        super(context);
    }

    public ShowImagesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // When the pager does not intercept, the child view keeps the gesture; paging resumes
            // with the next event that does not throw.
            return false;
        }
    }
}
