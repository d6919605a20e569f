/*
 * Receives taps and long presses on MyAdapter rows, with the view and its layout position.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.MyVideoPicture;

import android.view.View;

public interface OnClickRecyclerListner {

    void onItemclick(View view, int position);

    void onLongItemclick(View view, int position);

}
