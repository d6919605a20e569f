/*
 * Binds lesson-plan records into list rows through the MyAdapter base, writing a title and a
 * formatted add time into each row. The constructors keep a reference to the caller's list. clear
 * and add edit that list in place, and getPostIDFromPosition reads ids from it. Clicks that reach
 * onClick are passed on to the supplied InnerItemOnclickListener.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.Teaching;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Teaching.LessonPlanDetailReqVO;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.MyAdapter;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.ViewHolder;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.Time;

import java.util.ArrayList;
import java.util.List;

/**
 * 教案列表的集体应用，teaching view管理
 * 1.继承Myadapter基类
 * 2.实现自清空、自追加、自回调3个拓展方法
 */
public class TeachingAdapter extends MyAdapter<LessonPlanDetailReqVO> implements View.OnClickListener {

    /**
     * Receives clicks forwarded by onClick. It is set only by the two constructors that take a
     * listener; the two-argument constructor leaves it null.
     */
    private InnerItemOnclickListener mListener;

    /**
     * Each constructor replaces the initial empty list with the very list object it was given, so
     * clear and add change the caller's list directly.
     */
    private List<LessonPlanDetailReqVO> m_datas=new ArrayList<>();
    /**
     * Uses the fixed apply_teaching_item layout and takes no listener.
     */
    public TeachingAdapter(Context mContext, List<LessonPlanDetailReqVO> mDatas)
    {
        super(mContext, mDatas, R.layout.apply_teaching_item);
        this.m_datas=mDatas;
    }

    /**
     * Lets the caller choose the row layout, which must still contain the tv_tittle and tv_time
     * views that convert looks up.
     */
    public TeachingAdapter(Context mContext, List<LessonPlanDetailReqVO> mDatas,
                           int layoutId, InnerItemOnclickListener listener)
    {
        super(mContext, mDatas, layoutId);
        mListener = listener;
        this.m_datas=mDatas;

    }

    public TeachingAdapter(Context mContext, List<LessonPlanDetailReqVO> mDatas,
                       InnerItemOnclickListener listener)
    {
        super(mContext, mDatas, R.layout.apply_teaching_item);
        mListener = listener;
        this.m_datas=mDatas;

    }

    @Override
    public void onClick(View v)
    {
        mListener.onClick(v);
    }



    /**
     * Indexes the kept list directly; for example, position 2 returns the lesson plan id of the
     * third record. A position outside 0..size-1 makes List.get throw IndexOutOfBoundsException.
     */
    public Integer getPostIDFromPosition(Integer position)
    {
        System.out.println("根据位置获取postid;"+"位置="+position);
        return  m_datas.get(position).getLesson_plan_id();
    }


    /**
     * 清空数据
     */
    public void clear() {
        m_datas.clear();
    }

    /**
     * 增加数据
     *
     */
    public void add(List<LessonPlanDetailReqVO> cards) {
        // A null list is ignored. Otherwise items are appended after the existing entries in their
        // given order, and duplicates are kept.
        if(cards!=null) {
            System.out.println("增加数据["+cards.size()+"]条");
            for(int i=0;i<cards.size();i++)
            {
                LessonPlanDetailReqVO card=cards.get(i);
                m_datas.add(card); }
        }
    }





    @Override
    public void convert(ViewHolder helper, LessonPlanDetailReqVO card, Context mContext, Integer mPosition) {
        // Both branches write the view, so each bind overwrites whatever title text the view held
        // before. getTitle must not return null, because equals is called on it.
        if(!card.getTitle().equals(""))
            ((TextView) helper.getView(R.id.tv_tittle)).setText(card.getTitle());
        else
            ((TextView) helper.getView(R.id.tv_tittle)).setText("");


        // A null add time blanks the field. Otherwise Time.long2String renders it with the pattern
        // yyyy-MM-dd HH:mm.
        if(card.getAddtime()!=null)
            ((TextView) helper.getView(R.id.tv_time)).setText(Time.long2String(card.getAddtime(),"yyyy-MM-dd HH:mm"));
        else
            ((TextView) helper.getView(R.id.tv_time)).setText("");


    }





}
