/*
 * Generic list adapter base that recycles rows through CommentViewHolder and leaves filling each
 * row to a subclass's convert method. Rows are inflated from the layout id given to the
 * constructor. The data list is read directly for the count and the items, so it must not be null.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Comment.Base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommentAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    private int layoutId;

    public CommentAdapter(Context context, List<T> mDatas, int layoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is reused when convertView is a recycled row, then convert binds the item at
        // this position before the row's root view is returned.
        CommentViewHolder myViewHolder = CommentViewHolder.get(mContext, convertView, parent, layoutId, position);
        this.convert(myViewHolder,getItem(position),mContext,position);
        return myViewHolder.getmConvertView();
    }

    public abstract void convert(CommentViewHolder myViewHolder, T data, Context context, Integer position);

}
