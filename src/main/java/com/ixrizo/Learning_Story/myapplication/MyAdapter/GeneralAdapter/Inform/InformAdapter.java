/*
 * Binds notification entries to list rows, showing either a title or, when there is no title, up
 * to three lines of the contents, plus the time the entry was added. The adapter keeps the
 * caller's list as m_datas, so clear and add change it in place. getPostIDFromPosition returns the
 * inform id for a row position. onClick passes clicks straight to the InnerItemOnclickListener
 * given to a constructor.
 */
package com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.Inform;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Notify.NotifyEntity;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.MyAdapter;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.ViewHolder;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.Time;

import java.util.ArrayList;
import java.util.List;

public class InformAdapter extends MyAdapter<NotifyEntity> implements View.OnClickListener{

    /**
     * Null when built with the two-argument constructor; the other two constructors set it.
     */
    private InnerItemOnclickListener mListener;
    private List<NotifyEntity> m_datas=new ArrayList<>();

    public InformAdapter(Context context,List<NotifyEntity> datas){
        super(context,datas,R.layout.apply_inform_item);
        m_datas=datas;
    }
    public InformAdapter(Context mContext, List<NotifyEntity> datas, int layoutId, InnerItemOnclickListener listener) {
        super(mContext, datas, layoutId);
        this.mListener = listener;
        m_datas=datas;
    }

    /**
     * Uses the same default layout as the two-argument constructor, but also takes a click
     * listener.
     */
    public InformAdapter(Context context, List<NotifyEntity> data, InnerItemOnclickListener listener) {
        super(context, data, R.layout.apply_inform_item);
        this.mListener = listener;
        m_datas=data;
    }

    @Override
    public void onClick(View v) {
        mListener.onClick(v);
    }


    /*
     *功能：根据列表父类显示标示ID获取position键值
     *参数：position为列表父类中显示标示ID
     *效果：用于位置与后台ID的分离,当响应点击事件后，获取存储在列表父类中的后台ID值
     */
    public Integer getPostIDFromPosition(Integer position) {
        // The row position indexes m_datas directly, e.g. position 0 gives the first entry's
        // inform id.
        Integer id=m_datas.get(position).getInform_id();
        return id;
    }

    /*
     *功能：数据删除
     *参数：无
     *效果：清空父类的内部数据
     */
    public void clear() {
        m_datas.clear();
    }

    /*
     *功能：数据添加
     *参数：List<NotifyEntity> list数据列表父类中的元素
     *效果：把list里的元素复制到m_datas内部数据中，即向列表父类中添加内容
     */
    public void add(List<NotifyEntity> list) {
        if (list != null) {
            System.out.println("增加数据[" + list.size() + "]条");
            for (int i = 0; i < list.size(); i++) {
                NotifyEntity detail =  list.get(i);
                m_datas.add(detail);
            }
        }
    }
    @Override
    public void convert(ViewHolder holder, NotifyEntity entities, final Context context, Integer i) {
        TextView textViewTitle = (TextView) holder.getView(R.id.tv_Tittle);
        // An empty title hides the title view and clears its text, and that cleared text is what
        // the content check below tests.
        if(entities.getTitle().equals("")) {
            textViewTitle.setVisibility(View.GONE);
            textViewTitle.setText("");
        } else {
            textViewTitle.setVisibility(View.VISIBLE);
            textViewTitle.setText(entities.getTitle());
        }
        TextView textViewContent = (TextView) holder.getView(R.id.tv_content);

        // Content shows only for an untitled entry with non-empty contents, cut to three lines
        // with a trailing ellipsis; e.g. title "" with contents "abc" shows abc, while any title
        // hides the content view.
        if(textViewTitle.getText().equals("") && !entities.getContents().equals("")){
            textViewContent.setVisibility(View.VISIBLE);
            textViewContent.setText(entities.getContents());
            textViewContent.setMaxLines(3);
            textViewContent.setEllipsize(TextUtils.TruncateAt.END);
        }else
            textViewContent.setVisibility(View.GONE);

        // A null add time leaves the time view unset; otherwise the time is formatted as
        // year-month-day hours:minutes:seconds.
        if(entities.getAddtime()!=null){
            Long addTime = entities.getAddtime();
            String formatTime = Time.long2String(addTime,"yyyy-MM-dd HH:mm:ss");
            TextView tv_Time = (TextView) holder.getView(R.id.tv_Time);
            tv_Time.setText(formatTime);
        }
    }
}
