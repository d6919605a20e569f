/*
 * Generic BaseAdapter for list rows. It keeps the data list by reference, and for each row it gets
 * a recycled or newly inflated mViewHolder and passes it, with the row's item, to the subclass's
 * convert. Subclasses only bind data, because inflation and view reuse happen here.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.Comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class mCommentAdapter<T> extends BaseAdapter {
    private Context mContext;
    private List<T> mDates;
    private int mLayoutID;
    private LayoutInflater inflater;

    public mCommentAdapter(Context context, List<T> dates, int layoutID) {
        mContext = context;
        mDates = dates;
        mLayoutID = layoutID;
        //LayoutInflater是一个用来实例化layout xml文件的类
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of failing.
        return mDates == null ? 0 : mDates.size();
    }

    @Override
    public T getItem(int position) {
        return mDates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id keeps pointing to the same item only while no
        // rows are inserted or removed before it.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        mViewHolder holder = mViewHolder.get(mContext, convertView, parent, mLayoutID, position);

        convert(holder, getItem(position), mContext, position);
        return holder.getmConvertView();
    }


    public abstract void convert(mViewHolder viewHolder, T item, Context context, Integer position);


}
