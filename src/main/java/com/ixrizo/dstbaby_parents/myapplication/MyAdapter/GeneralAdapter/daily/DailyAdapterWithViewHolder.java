/*
 * Lists daily reports, with one title line per row built from each DailyDetail's add time and
 * student name. convert registers this adapter as the title's click listener and tags the title
 * with its row position, so the InnerItemOnclickListener that onClick forwards to can read the tag
 * to tell which row was tapped.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.daily;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.MyAdapter;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.ViewHolder;
import com.ixrizo.dstbaby_parents.myapplication.R;

import java.util.List;

/**
 * 日报列表 daily view 抽象
 * 1.继承Myadapter基类
 * 2.实现自回调拓展方法
 */
public class DailyAdapterWithViewHolder extends MyAdapter<DailyDetail> implements View.OnClickListener {

    private InnerItemOnclickListener mListener;
    /**
     * The caller-chosen layout must contain a tv_DailyTittle view.
     */
    public DailyAdapterWithViewHolder(Context mContext, List<DailyDetail> mDatas, int layoutId, InnerItemOnclickListener listener)
    {
        super(mContext, mDatas, layoutId);
        mListener = listener;


    }

    public DailyAdapterWithViewHolder(Context mContext, List<DailyDetail> mDatas, InnerItemOnclickListener listener)
    {
        super(mContext, mDatas, R.layout.apply_daily_item);
        mListener = listener;


    }
    @Override
    public void onClick(View v)
    {
        mListener.onClick(v);
    }




    @Override
    public void convert(ViewHolder helper, DailyDetail daily, Context mContext, Integer mPosition) {
        ((TextView) helper.getView(R.id.tv_DailyTittle)).setText(daily.getAddtime()+"日报-"+daily.getStudentname());
        helper.getView(R.id.tv_DailyTittle).setOnClickListener(this);
        // The Integer position is re-tagged on every bind, so a reused view reports its current
        // row.
        helper.getView(R.id.tv_DailyTittle).setTag(mPosition);
    }






}
