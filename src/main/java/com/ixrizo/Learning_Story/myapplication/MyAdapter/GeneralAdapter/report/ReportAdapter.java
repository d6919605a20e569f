/*
 * Binds report records to rows of a MyAdapter-based list, filling each row with a head image,
 * student name, report type title, report name, adder label and add time, and picking Chinese or
 * English text from MainApplication.isIsChinese(). The adapter keeps its own reference to the
 * record list, so callers can read a row's id, path or type name by position and can clear or
 * append records. Clicks on views routed to this adapter are forwarded to the
 * InnerItemOnclickListener given at construction.
 */
package com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.report;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Report.ReportInfoReqVO;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.MyAdapter;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.ViewHolder;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.Time;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends MyAdapter<ReportInfoReqVO> implements View.OnClickListener {
    private InnerItemOnclickListener mListener;
    /**
     * Each constructor replaces the initial empty list with the list object passed in, so clear
     * and add change the caller's list in place.
     */
    private List<ReportInfoReqVO> m_datas = new ArrayList<>();
    public ReportAdapter(Context context, List<ReportInfoReqVO> datas) {
        // This form leaves mListener null and uses the report_detail layout.
        super(context, datas, R.layout.report_detail);
        m_datas = datas;
    }
    public ReportAdapter(Context mContext, List<ReportInfoReqVO> datas, int layoutId, InnerItemOnclickListener mListener) {
        super(mContext, datas, layoutId);
        this.mListener = mListener;
        m_datas = datas;
    }
    public ReportAdapter(Context context, List<ReportInfoReqVO> datas, InnerItemOnclickListener mListener) {
        super(context, datas, R.layout.report_detail);
        this.mListener = mListener;
        m_datas = datas;
    }
    @Override
    public void onClick(View view) {
        // Forwards the click unchanged to the listener supplied at construction.
        mListener.onClick(view);
    }
    public Integer getPostIDFromPosition(Integer position){
        System.out.println("根据位置获取postid;位置="+position);
        // Positions index m_datas directly, so they must lie between zero and size minus one.
        Integer id = m_datas.get(position).getReport_id();
        return id;
    }
    public String getPostUrlFromPosition(Integer position){
        System.out.println("根据位置获取postid;位置="+position);
        String url = m_datas.get(position).getReport_path();
        return url;
    }
    public String getPostNameFromPosition(Integer position,Boolean isChinese){
        System.out.println("根据位置获取postid;位置="+position);
        String url = null;
        // A true isChinese returns the report type's Chinese name, false returns the English name.
        if(isChinese) {
            url = m_datas.get(position).getReport_type().getCn_name();
        }else if(!isChinese){
            url = m_datas.get(position).getReport_type().getEn_name();
        }
        return url;
    }
    public void clear(){
        m_datas.clear();
    }
    /**
     * Appends the records in their given order and keeps duplicates; a null list adds nothing.
     */
    public void add(List<ReportInfoReqVO> list){
        if(list != null) {
            System.out.println("增加数据[" + list.size() + "]条");
            for (int i = 0; i < list.size(); i++) {
                ReportInfoReqVO detail = list.get(i);
                this.m_datas.add(detail);
            }
        }
    }
    @Override
    public void convert(ViewHolder holder, final ReportInfoReqVO reportInfoReqVO, Context context, Integer position) {
        // An empty head image path falls back to the bundled circle image drawable; any other
        // value is loaded by Glide as given.
        if(reportInfoReqVO.getStudent_headimg().equals("")){
            Glide.with(context).load(R.drawable.fragment_my_circleimage).into((CircleImageView) holder.getView(R.id.civ_head));
        }else{
            Glide.with(context).load(reportInfoReqVO.getStudent_headimg()).into((CircleImageView) holder.getView(R.id.civ_head));
        }
        // The name stays blank unless both the Chinese and English names are non-empty, so one
        // empty name clears it.
        if(reportInfoReqVO.getStudent_name().equals("") || reportInfoReqVO.getStudent_english_name().equals("")){
            ((TextView) holder.getView(R.id.tv_name)).setText("");
        }else{
            ((TextView) holder.getView(R.id.tv_name)).setText(MainApplication.isIsChinese()?reportInfoReqVO.getStudent_name():reportInfoReqVO.getStudent_english_name());
        }
        if(reportInfoReqVO.getReport_type().equals("")){
            ((TextView) holder.getView(R.id.tv_title)).setText("");
        }else{
            ((TextView) holder.getView(R.id.tv_title)).setText(MainApplication.isIsChinese()?reportInfoReqVO.getReport_type().getCn_name():reportInfoReqVO.getReport_type().getEn_name());
        }
        if(reportInfoReqVO.getReport_name().equals("")){
            ((TextView) holder.getView(R.id.tv_content)).setText("");
        }else{
            ((TextView) holder.getView(R.id.tv_content)).setText(reportInfoReqVO.getReport_name());
        }
        // The adder label always shows; if the teacher name or the English adder name is empty,
        // only the label remains.
        if(reportInfoReqVO.getTeacher_name().equals("") || reportInfoReqVO.getAdd_user_english_name().equals("")){
            ((TextView) holder.getView(R.id.tv_add_user_info)).setText("添加人：\t");
        }else{
            ((TextView) holder.getView(R.id.tv_add_user_info)).setText("添加人：\t" + (MainApplication.isIsChinese()? reportInfoReqVO.getTeacher_name() : reportInfoReqVO.getAdd_user_english_name()));
        }
        // A missing add time shows nothing; otherwise the long timestamp is formatted with the
        // pattern year-month-day hours:minutes.
        if(reportInfoReqVO.getAddtime() == null){
            ((TextView) holder.getView(R.id.tv_add_time)).setText("");
        }else{
            ((TextView) holder.getView(R.id.tv_add_time)).setText(Time.long2String(reportInfoReqVO.getAddtime(), "yyyy-MM-dd HH:mm"));
        }
    }
}
