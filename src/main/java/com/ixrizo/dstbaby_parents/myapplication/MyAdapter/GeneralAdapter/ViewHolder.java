/*
 * Creates a holder for a fresh row, or takes back the holder stored in a recycled row's tag.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.Comment.mViewHolder;

/**
 * 保存一行的视图，并按 ID 缓存其中的控件 (the row holder of mCommentAdapter, for MyAdapter).
 */
public class ViewHolder extends mViewHolder {

    public ViewHolder(Context context, ViewGroup parent, int layoutID, int itemID) {
        super(context, parent, layoutID, itemID);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutID, int itemID) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutID, itemID);
        }
        // Reuse depends on the recycled row's tag being this holder. The itemID passed in is not
        // applied to the reused holder.
        return (ViewHolder) convertView.getTag();
    }
}
