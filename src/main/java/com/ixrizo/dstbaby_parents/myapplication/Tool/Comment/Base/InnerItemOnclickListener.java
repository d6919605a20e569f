/*
 * Turns clicks and long clicks into calls carrying the row position, read from the clicked view's
 * Integer tag; long clicks are always consumed.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Comment.Base;

import android.view.View;

public abstract class InnerItemOnclickListener implements View.OnClickListener,View.OnLongClickListener{
    @Override
    public void onClick(View v) {
        OnClick((Integer)v.getTag(),v);
    }

    @Override
    public boolean onLongClick(View v) {
        LongOnClick((Integer)v.getTag(),v);
        return true;
    }

    public abstract void OnClick(int position,View v);
    public abstract void LongOnClick(int position,View v);
}
