/*
 * Renders each daily report as a single title line built from its add time and student name, and
 * routes taps on that title to an InnerItemOnclickListener. Each bind stores the row position as
 * the title view's tag. The listener can then read back which report was tapped from the View it
 * receives.
 */
package com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.daily;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.MyAdapter;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.ViewHolder;
import com.ixrizo.Learning_Story.myapplication.R;

import java.util.List;

public class DailyAdapterWithViewHolder extends MyAdapter<DailyDetail> implements  View.OnClickListener {

    private InnerItemOnclickListener mListener;

    /**
     * The caller picks the row layout; the other constructor fixes it to apply_daily_item.
     */
    public DailyAdapterWithViewHolder(Context mContext, List<DailyDetail> mDatas, int layoutId, InnerItemOnclickListener mListener) {
        super(mContext, mDatas, layoutId);
        this.mListener = mListener;
    }

    public DailyAdapterWithViewHolder(Context context, List<DailyDetail> datas, InnerItemOnclickListener mListener) {
        super(context, datas, R.layout.apply_daily_item);
        this.mListener = mListener;
    }

    @Override
    public void onClick(View v) {
        mListener.onClick(v);
    }

    @Override
    public void convert(ViewHolder holder, DailyDetail dailyDetail, Context context, Integer position) {

        ((TextView)holder.getView(R.id.tv_DailyTittle)).setText(dailyDetail.getAddtime()+"日报-"+dailyDetail.getStudentname());
        // The adapter is the click listener and forwards to mListener. The tag is rewritten on
        // every bind because a recycled view may still carry an earlier row's position. String
        // concatenation turns a null add time or student name into the text null.
        holder.getView(R.id.tv_DailyTittle).setOnClickListener(this);
        holder.getView(R.id.tv_DailyTittle).setTag(position);
    }
}
