/*
 * Base list adapter: getView fetches or creates a ViewHolder for the row. It then hands that
 * holder, with the row's item, to the subclass's convert(ViewHolder, ...).
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.Comment.mCommentAdapter;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.Comment.mViewHolder;

import java.util.List;

/**
 * 通用列表适配器 mCommentAdapter，行由 ViewHolder 保存：子类只在 convert() 里填一行。
 * getItemId 就是位置（PullListView 有头部，页面用点击的 id 取数据）。
 */
public abstract class MyAdapter<T> extends mCommentAdapter<T> {
    private Context mContext;
    private int mLayoutID;

    public MyAdapter(Context context, List<T> datas, int layoutID) {
        super(context, datas, layoutID);
        mContext = context;
        mLayoutID = layoutID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutID, position);
        // holder has static type ViewHolder, so this call binds directly to the abstract
        // convert(ViewHolder, ...), not to the mViewHolder override.
        convert(holder, getItem(position), mContext, position);
        return holder.getmConvertView();
    }

    @Override
    public void convert(mViewHolder viewHolder, T item, Context context, Integer position) {
        // Bridges the base class's convert to the typed one by casting, so any holder passed here
        // must be a ViewHolder. getView always builds its holders through ViewHolder.get.
        convert((ViewHolder) viewHolder, item, context, position);
    }

    public abstract void convert(ViewHolder viewHolder, T item, Context context, Integer position);

}
