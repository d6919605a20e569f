/*
 * Adapter for the cook list. It keeps the CookAbstract list it was given, lets callers clear it or
 * append pages of entries, and maps a row position back to that entry's cook id. Clicks on views
 * that have this adapter as their listener are forwarded to an InnerItemOnclickListener, which
 * reads the row position from the view's Integer tag.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.Cook;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Notify.CookAbstract;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.MyAdapter;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.ViewHolder;
import com.ixrizo.dstbaby_parents.myapplication.R;

import java.util.ArrayList;
import java.util.List;

/**
 * CookAdapter类，用于菜谱界面中的Adapter创建及相关信息处理
 */
public class CookAdapter extends MyAdapter<CookAbstract> implements View.OnClickListener{

    private List<CookAbstract> m_datas = new ArrayList<CookAbstract>();



    private InnerItemOnclickListener mListener;

    public CookAdapter(Context context, List<CookAbstract> datas) {
        super(context, datas, R.layout.apply_cook_adapter);
        this.m_datas = datas;
    }

    /**
     * Lets the caller choose the row layout and supply the click listener. The two-argument
     * constructor uses apply_cook_adapter and sets no listener.
     */
    public CookAdapter(Context context, List<CookAbstract> mDatas, int mLayoutID, InnerItemOnclickListener listener){
        super(context,mDatas,mLayoutID);
        this.mListener = listener;
        this.m_datas = mDatas;
    }

    @Override
    public void onClick(View v) {
        System.out.println("被点击");
        mListener.onClick(v);
    }


    public Integer getPostIDFromPosition(Integer position){
        System.out.println("根据位置获取postid;位置="+position);
        // The position indexes m_datas directly, so it must lie between 0 and size minus one.
        return m_datas.get(position).getCook_id();
    }

    public void clear() {
        m_datas.clear();
    }

    /**
     * Appends in order into the list given to the constructor, and skips a null page.
     */
    public void add(List<CookAbstract> onepagedate){
        if(onepagedate != null) {
            System.out.println("增加数据["+onepagedate.size()+"]条");
            for (int i = 0; i < onepagedate.size(); i++) {
                CookAbstract oneinfo = onepagedate.get(i);
                m_datas.add(oneinfo);
            }
        }
    }


    @Override
    public void convert(ViewHolder viewHolder, CookAbstract item, Context context, Integer position) {
        TextView tv_name_title = viewHolder.getView(R.id.tv_title);
        // The title view is written only when the title is not empty.
        if(!item.getTitle().equals("")){
            tv_name_title.setText(item.getTitle());
        }
        if(!item.getAdd_user_info().equals("")){
            item.getAdd_user_info().getRealname();
            item.getAdd_user_info().getEnglish_name();
        }
    }


}
