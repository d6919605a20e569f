/*
 * A GridView that measures its height with the largest size a MeasureSpec can carry in AT_MOST
 * mode. It is therefore laid out tall enough for all its rows instead of scrolling on its own.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle.Calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 日历的GridView：测量时展开全部行（放在滚动布局里也能完整显示）
 */
public class CalendarGridView extends GridView {

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
