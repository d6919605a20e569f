/*
 * Wraps one inflated list row and caches its child views by id, so repeated lookups skip
 * findViewById. The holder stores itself as the row's tag, which lets get recover it from a
 * recycled convertView instead of inflating again.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Comment.Base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CommentViewHolder{
    private SparseArray<View> mView;
    private View mConvertView;
    private int mPosition;
    /**
     * 构造器
     */
    public CommentViewHolder(Context context,ViewGroup parent,int layoutId,int position){
        this.mPosition = position;
        this.mView = new SparseArray<View>();
        // Inflating against parent without attaching applies the parent's layout params and leaves
        // attachment to the list.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,false);
        mConvertView.setTag(this);
    }

    /**
     * 拿到ViewHolder对象
     */
    public static CommentViewHolder get(Context context,View convertView,ViewGroup parent,
                                        int layoutId,int position){
        if(convertView==null){
            return new CommentViewHolder(context,parent,layoutId,position);
        }
        // A non-null convertView must have been made by this class, since its tag is cast to a
        // holder.
        CommentViewHolder holder = (CommentViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    /**
     * 获取item View
     */
    public <T extends View> T getView(int viewId){
        View view = mView.get(viewId);
        if(view==null){
            view = mConvertView.findViewById(viewId);
            mView.put(viewId, view);
        }
        // The cast is unchecked; a mismatch with the caller's declared type fails where the result
        // is assigned.
        return (T) view;
    }

    /**
     * 获取convertView
     */
    public View getmConvertView() {
        return mConvertView;
    }

}
