/*
 * Shows each child record's name in the my_childManage_child view of a my_children_manage_detail
 * row, and forwards clicks that reach onClick to mListener.
 */
package com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.childManage;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.MyAdapter;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.ViewHolder;
import com.ixrizo.Learning_Story.myapplication.R;

import java.util.List;

public class ChildManageAdapter extends MyAdapter<ChildManageDetail> implements  View.OnClickListener {

    /**
     * Private, and no code in this class assigns it, so the constructor here leaves it null.
     */
    private InnerItemOnclickListener mListener;

    public ChildManageAdapter(Context context, List<ChildManageDetail> datas) {
        super(context, datas, R.layout.my_children_manage_detail);
    }



    @Override
    public void onClick(View v) {
        mListener.onClick(v);
    }


    /**
     * Writing empty text for an empty name also wipes any name left in a recycled row view.
     */
    @Override
    public void convert(ViewHolder holder, ChildManageDetail childManageDetail, Context context, Integer position) {
//赋值名称
        if(childManageDetail.getName().equals("")){
            ((TextView)holder.getView(R.id.my_childManage_child)).setText("");
        }else {
            ((TextView)holder.getView(R.id.my_childManage_child)).setText( childManageDetail.getName());
        }



    }
}
