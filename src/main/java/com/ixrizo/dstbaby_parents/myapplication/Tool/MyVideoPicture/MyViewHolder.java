/*
 * RecyclerView holder that adds nothing to the base class; cell views are reached through
 * itemView.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.MyVideoPicture;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one my_picturetool_item cell.
 */
public class MyViewHolder extends RecyclerView.ViewHolder {

    public MyViewHolder(View itemView) {
        super(itemView);
    }
}
