package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 保存一行的视图，并按 ID 缓存其中的控件。
 */
public class ViewHolder {

    //存放控件的View
    private SparseArray<View> mView;
    private View mConvertView;
    private int mPosition;

    public ViewHolder(Context context, ViewGroup parent, int layoutID, int itemID) {
        this.mPosition = itemID;
        mView = new SparseArray<View>();
        //布局加载器
        mConvertView = LayoutInflater.from(context).inflate(layoutID, parent, false);
        // tag 把行视图连回本 holder，复用时由 get() 取回
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutID, int itemID) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutID, itemID);
        }
        return (ViewHolder) convertView.getTag();
    }

    //通过viewID获取控制视图
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int ID) {
        View view = mView.get(ID);
        // 每个 ID 只 findViewById 一次，之后从 SparseArray 读
        if (view == null) {
            view = mConvertView.findViewById(ID);
            mView.put(ID, view);
        }
        return (V) view;
    }

    //获取条目视图
    public View getmConvertView() {
        return mConvertView;
    }
}
