/*
 * Converts dp to whole pixels using the screen density.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.ShuttleAdapter;

import android.content.Context;

/**
 * dp 与 px 的换算
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds: 10dp at density 2.75 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
