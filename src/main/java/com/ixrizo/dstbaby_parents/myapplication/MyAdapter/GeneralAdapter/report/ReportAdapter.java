/*
 * Binds report records to list rows: convert fills a row's avatar, student name, report type
 * title, report name, adding teacher and time, choosing Chinese or English text from the app-wide
 * language flag read through MainApplication. The adapter keeps its own reference to the record
 * list, so callers can look up a row's report id, file path or type name by position, and clear or
 * append records in place. Clicks on views go to the listener given at construction.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.report;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Report.ReportInfoReqVO;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.MyAdapter;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.ViewHolder;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.Time;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends MyAdapter<ReportInfoReqVO> implements View.OnClickListener {

    private InnerItemOnclickListener mListener;
    /**
     * Set by every constructor to the caller's list itself, not a copy, so clear and add change
     * that same list.
     */
    private List<ReportInfoReqVO> m_datas=new ArrayList<>();

    public ReportAdapter(Context context, List<ReportInfoReqVO> datas) {
        super(context, datas, R.layout.report_detail);
        this.m_datas=datas;
    }
    /**
     * Same as the three-argument form but lets the caller pick the row layout instead of
     * report_detail.
     */
    public ReportAdapter(Context context, List<ReportInfoReqVO> datas, int itemLayoutId, InnerItemOnclickListener listener) {
        super(context, datas, itemLayoutId);
        this.mListener = listener;
        this.m_datas=datas;
    }

    public ReportAdapter(Context context, List<ReportInfoReqVO> datas, InnerItemOnclickListener listener) {
        super(context, datas, R.layout.report_detail);
        this.mListener = listener;
        this.m_datas=datas;
    }
    /**
     * Passes every click straight to the listener supplied at construction.
     */
    @Override
    public void onClick(View v) {
        mListener.onClick(v);
    }



    /**
     * Position is an index into m_datas; an index outside the list makes List.get throw.
     */
    public Integer getPostIDFromPosition(Integer position){
        System.out.println("根据位置获取postid;位置="+position);
        return m_datas.get(position).getReport_id();
    }
    public String getPostUrlFromPosition(Integer position){
        System.out.println("根据位置获取postid;位置="+position);
        return m_datas.get(position).getReport_path();
    }
    /**
     * Returns the report type's Chinese name when isChinese is true, otherwise its English name.
     */
    public String getPostNameFromPosition(Integer position, Boolean isChinese){
        System.out.println("根据位置获取postid;位置="+position);
        if(isChinese){
            return m_datas.get(position).getReport_type().getCn_name();
        }
        if(!isChinese){
            return m_datas.get(position).getReport_type().getEn_name();
        }
        return null;
    }

    public void clear(){
        m_datas.clear();
    }



    /**
     * Appends each record in the given order after the existing ones; a null list is ignored.
     */
    public void add(List<ReportInfoReqVO> info){
        if(info!=null){
            System.out.println("增加数据["+info.size()+"]条");
            for(int i=0;i<info.size();i++){
                ReportInfoReqVO data=info.get(i);
                m_datas.add(data);
            }
        }
    }

    @Override
    public void convert(ViewHolder holder, ReportInfoReqVO reportInfoReqVO, Context mContext, Integer position) {
        // An empty avatar path falls back to the bundled default circle image, so the row never
        // keeps a stale picture.
        if(reportInfoReqVO.getStudent_headimg().equals("")){
            Glide.with(mContext).load(R.drawable.fragment_my_circleimage).into((CircleImageView) holder.getView(R.id.civ_head));
        }else{
            Glide.with(mContext).load(reportInfoReqVO.getStudent_headimg()).into((CircleImageView) holder.getView(R.id.civ_head));
        }
        // If either the Chinese or the English student name is empty, the name field is blanked,
        // even when the other name is present.
        if(reportInfoReqVO.getStudent_name().equals("")||reportInfoReqVO.getStudent_english_name().equals("")){
            ((TextView)holder.getView(R.id.tv_name)).setText("");
        }
        else{
            ((TextView)holder.getView(R.id.tv_name)).setText(MainApplication.isIsChinese()?reportInfoReqVO.getStudent_name():reportInfoReqVO.getStudent_english_name());
        }

        if(reportInfoReqVO.getReport_type().equals("")){
            ((TextView)holder.getView(R.id.tv_title)).setText("");
        }
        else{
            ((TextView)holder.getView(R.id.tv_title)).setText(MainApplication.isIsChinese()?reportInfoReqVO.getReport_type().getCn_name():reportInfoReqVO.getReport_type().getEn_name());
        }

        if(reportInfoReqVO.getReport_name().equals("")){
            ((TextView)holder.getView(R.id.tv_content)).setText("");
        }else{
            ((TextView)holder.getView(R.id.tv_content)).setText(reportInfoReqVO.getReport_name());
        }

        // The label prefix is always shown; the teacher name follows it only when both the Chinese
        // and English names are non-empty.
        if(reportInfoReqVO.getTeacher_name().equals("")||reportInfoReqVO.getAdd_user_english_name().equals("")){
            ((TextView)holder.getView(R.id.tv_add_user_info)).setText("添加人：\t");
        }else{
            ((TextView)holder.getView(R.id.tv_add_user_info)).setText("添加人：\t"+(MainApplication.isIsChinese()?reportInfoReqVO.getTeacher_name():reportInfoReqVO.getAdd_user_english_name()));
        }

        // The add time is formatted as year-month-day hour:minute, and left empty when no time is
        // set.
        if(reportInfoReqVO.getAddtime()==null){
            ((TextView)holder.getView(R.id.tv_add_time)).setText("");
        }else{
            ((TextView)holder.getView(R.id.tv_add_time)).setText(Time.long2String(reportInfoReqVO.getAddtime(),"yyyy-MM-dd HH:mm"));
        }

    }
}
