/*
 * Shows one child's name per row of the my_children_manage_detail layout, while the MyAdapter base
 * handles the list passed to the constructor. onClick hands any view it receives to the
 * InnerItemOnclickListener field.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.childManage;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.MyAdapter;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.ViewHolder;
import com.ixrizo.dstbaby_parents.myapplication.R;

import java.util.List;

/**
 * 孩子管理的集体应用，child view管理
 * 1.继承Myadapter基类
 */
public class ChildManageAdapter extends MyAdapter<ChildManageDetail> implements View.OnClickListener {

    private InnerItemOnclickListener mListener;


    /**
     * Passes the caller's list and the fixed layout to MyAdapter; no listener is taken here.
     */
    public ChildManageAdapter(Context mContext, List<ChildManageDetail> mDatas)
    {
        super(mContext, mDatas, R.layout.my_children_manage_detail);
    }

    @Override
    public void onClick(View v)
    {
        mListener.onClick(v);
    }

    @Override
    public void convert(ViewHolder helper, ChildManageDetail childManage, Context mContext, Integer mPosition) {
        // getName must be non-null for equals. An empty name writes an empty string, so every bind
        // overwrites the view's previous text.
        if(!childManage.getName().equals(""))
            ((TextView) helper.getView(R.id.my_childManage_child)).setText(childManage.getName());
        else
            ((TextView) helper.getView(R.id.my_childManage_child)).setText("");
    }




}
