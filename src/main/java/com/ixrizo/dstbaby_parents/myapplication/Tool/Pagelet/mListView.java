/*
 * A ListView that measures every item and reports its full content height instead of a scrolling
 * window.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 测量时展开全部条目高度的ListView
 */

public class mListView extends ListView {
    public mListView(Context context) {
        super(context);
    }

    public mListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public mListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two
        // bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
