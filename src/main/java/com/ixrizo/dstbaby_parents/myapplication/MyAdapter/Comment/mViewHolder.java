/*
 * Holds one inflated row view and caches its child views by id. The holder stores itself as the
 * row view's tag, so get can recover it when the list hands that row back for reuse instead of
 * inflating it again.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.Comment;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class mViewHolder {

	//存放控件的View
	private SparseArray<View> mView;
	private View mConvertView;
	private int mPosition;

	//构造方法肯定是完成初始化工作
	public mViewHolder(Context context, ViewGroup parent, int layoutID, int itemID) {

		this.mPosition = itemID;
		mView = new SparseArray<View>();
		//布局加载器
		mConvertView = LayoutInflater.from(context).inflate(layoutID, parent, false);
		mConvertView.setTag(this);
	}

	public static mViewHolder get(Context context, View convertView, ViewGroup parent, int layoutID, 	int itemID) {

		if (convertView == null) {
			return new mViewHolder(context, parent, layoutID, itemID);
		}
		return (mViewHolder) convertView.getTag();
	}

	//通过viewID获取控制视图
	public <T extends View> T getView(int ID) {
		// A child is found with findViewById once and then served from the SparseArray. A null
		// result leads to a fresh lookup on the next call.
		View view = mView.get(ID);
		if (view == null) {
			view = mConvertView.findViewById(ID);
			mView.put(ID, view);
		}
		return (T) view;
	}

	//获取条目视图
	public View getmConvertView() {
		return mConvertView;
	}
}
