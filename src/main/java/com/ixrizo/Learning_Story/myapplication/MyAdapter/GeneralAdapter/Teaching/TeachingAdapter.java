/*
 * Binds lesson plan records to list rows, writing each record's title and its add time, formatted
 * as yyyy-MM-dd HH:mm, into two text views. The adapter keeps its own reference to the caller's
 * list in m_datas. Because of that, clear and add change that same list object, and
 * getPostIDFromPosition reads lesson plan ids from it by row index. Clicks that reach onClick are
 * passed straight to the InnerItemOnclickListener given at construction.
 */
package com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.Teaching;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Teaching.LessonPlanDetailReqVO;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.MyAdapter;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.ViewHolder;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.Time;

import java.util.ArrayList;
import java.util.List;

public class TeachingAdapter extends MyAdapter<LessonPlanDetailReqVO> implements View.OnClickListener {

    /**
     * Every constructor reassigns this to the list passed in, so the ArrayList created here is
     * replaced before any method can use it.
     */
    private List<LessonPlanDetailReqVO> m_datas = new ArrayList<LessonPlanDetailReqVO>();

    /**
     * Receives forwarded clicks; the two-argument constructor leaves it null.
     */
    private InnerItemOnclickListener mListener;

    public TeachingAdapter(Context context, List<LessonPlanDetailReqVO> datas) {
        super(context, datas, R.layout.apply_teaching_item);
        m_datas=datas;
    }

    /**
     * Same as the three-argument constructor, except that the caller chooses the row layout
     * instead of apply_teaching_item.
     */
    public TeachingAdapter(Context mContext, List<LessonPlanDetailReqVO> datas, int layoutId, InnerItemOnclickListener mListener) {
        super(mContext, datas, layoutId);
        this.mListener = mListener;
        m_datas=datas;
    }

    public TeachingAdapter(Context context, List<LessonPlanDetailReqVO> datas, InnerItemOnclickListener mListener) {
        super(context, datas, R.layout.apply_teaching_item);
        this.mListener = mListener;
        m_datas=datas;
    }


    @Override
    public void onClick(View v) {
        mListener.onClick(v);
    }

    /**
     * Looks up the record by row index in m_datas; an index outside 0..size-1 throws
     * IndexOutOfBoundsException from List.get.
     */
    public Integer getPostIDFromPosition(Integer position){
        System.out.println("根据位置获取postid;位置="+position);

        Integer id=(Integer) m_datas.get(position).getLesson_plan_id();
        return id;
    }

    public void clear(){
        m_datas.clear();
    }
    /**
     * Appends in order, so existing rows keep their positions, and a null list is ignored; for
     * example, 10 records plus a list of 5 gives 15, with the new ones at 10..14.
     */
    public void add(List<LessonPlanDetailReqVO> list){
        if(list !=null){
            System.out.println("增加数据["+list.size()+"]条");
            for(int i=0;i<list.size();i++){
                LessonPlanDetailReqVO detail=list.get(i);
                m_datas.add(detail);
            }
        }
    }

    /**
     * An empty title or a null add time writes empty text, which also replaces anything a reused
     * row view still showed.
     */
    @Override
    public void convert(ViewHolder holder, LessonPlanDetailReqVO lessonPlanDetailReqVO, Context context, Integer position) {

        //设置标题
        if(lessonPlanDetailReqVO.getTitle().equals("")){
            ((TextView)holder.getView(R.id.tv_tittle)).setText("");
        }else {
            ((TextView)holder.getView(R.id.tv_tittle)).setText(lessonPlanDetailReqVO.getTitle());
        }
        //设置时间
        if(lessonPlanDetailReqVO.getAddtime()==null){
            ((TextView)holder.getView(R.id.tv_time)).setText("");
        }else {
            ((TextView)holder.getView(R.id.tv_time)).setText(Time.long2String(lessonPlanDetailReqVO.getAddtime(), "yyyy-MM-dd HH:mm"));
        }

    }
}
