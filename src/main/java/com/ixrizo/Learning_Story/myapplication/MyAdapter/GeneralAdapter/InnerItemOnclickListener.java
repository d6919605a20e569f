/*
 * Turns view click and long-click events into position-aware callbacks, reading the row position
 * from the clicked view's Integer tag, which adapters set to the row index in convert.
 */
package com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter;

import android.view.View;

public abstract class InnerItemOnclickListener implements View.OnClickListener,View.OnLongClickListener {
    public abstract void myOnClick(int position, View v);
    public abstract void onLongClick(int position,View v);

    @Override
    public void onClick(View v) {
        myOnClick((Integer) v.getTag(), v);
    }

    @Override
    public boolean onLongClick(View view) {
        onLongClick((Integer)view.getTag(),view);
        // Always reports the long click as consumed.
        return true;
    }
}
