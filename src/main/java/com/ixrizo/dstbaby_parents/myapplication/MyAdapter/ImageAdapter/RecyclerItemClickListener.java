/*
 * Turns a tap on a RecyclerView row into onItemClick with the row view and its adapter position.
 * Every touch is checked in onInterceptTouchEvent. The GestureDetector returns true only on the
 * finger-up of a single tap, so down and move events pass on and scrolling keeps working.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.ImageAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView 的条目单击：手势识别到单击后，找出手指下的子视图和它的适配器位置
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Because of the && chain, the detector only sees events that land on a child while a
        // listener is set. A tap that starts over empty space therefore never completes.
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // 只有单击抬起时 onTouchEvent 返回 true
        if (child != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            int position = rv.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION) {
                mListener.onItemClick(child, position);
            }
            // Returning true claims the up event for this listener even when the position is
            // NO_POSITION.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
