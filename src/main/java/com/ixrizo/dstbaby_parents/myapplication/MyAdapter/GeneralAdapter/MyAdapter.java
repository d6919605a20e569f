package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：子类只在 convert() 里填一行，所有行都来自同一个布局 ID。
 */
public abstract class MyAdapter<T> extends BaseAdapter {
    private Context mContext;
    private List<T> mDatas;
    private int mLayoutID;
    private LayoutInflater inflater;

    public MyAdapter(Context context, List<T> datas, int layoutID) {
        mContext = context;
        mDatas = datas;
        mLayoutID = layoutID;
        //LayoutInflater是一个用来实例化layout xml文件的类
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // 列表为 null 时没有行
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // ID 就是位置（PullListView 有头部，页面用点击的 id 取数据）
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 复用的 convertView 带回原来的 holder，convert 要设置它用到的每个控件
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutID, position);

        convert(holder, getItem(position), mContext, position);
        return holder.getmConvertView();
    }

    public abstract void convert(ViewHolder viewHolder, T item, Context context, Integer position);

}
