/*
 * Adapter for the notification list. It uses the apply_inform_item layout unless the caller passes
 * a layout id. Callers add pages with add, empty the list with clear, and map a row position to
 * the entity's inform id. Clicks on views that have this adapter as their listener go to an
 * InnerItemOnclickListener. convert shows either the title or, when there is no title, up to three
 * lines of the contents, and it also shows the add time.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.Inform;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Notify.NotifyEntity;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.MyAdapter;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.ViewHolder;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.Time;

import java.util.ArrayList;
import java.util.List;

public class InformAdapter extends MyAdapter<NotifyEntity> implements View.OnClickListener{
    private List<NotifyEntity> m_datas = new ArrayList<NotifyEntity>();

    private InnerItemOnclickListener mListener;

    public InformAdapter(Context context, List<NotifyEntity> datas) {
        super(context, datas, R.layout.apply_inform_item);
        this.m_datas = datas;
    }

    public InformAdapter(Context context, List<NotifyEntity> mDatas, InnerItemOnclickListener listener){
        super(context,mDatas,R.layout.apply_inform_item);
        this.mListener = listener;
        this.m_datas = mDatas;
    }

    public InformAdapter(Context context, List<NotifyEntity> mDatas,int layoutId, InnerItemOnclickListener listener){
        super(context,mDatas,layoutId);
        this.mListener = listener;
        this.m_datas = mDatas;
    }


    @Override
    public void onClick(View v) {
        mListener.onClick(v);
    }

    public Integer getPostIDFromPosition(Integer position){
        // Returns the inform id of the entity at that index, which must be a valid position in
        // m_datas.
        return m_datas.get(position).getInform_id();
    }

    public void clear() {
        m_datas.clear();
    }

    public void add(List<NotifyEntity> onepagedate){
        if(onepagedate != null) {
            System.out.println("增加数据["+onepagedate.size()+"]条");
            for (int i = 0; i < onepagedate.size(); i++) {
                NotifyEntity oneinfo = onepagedate.get(i);
                m_datas.add(oneinfo);
            }
        }
    }


    @Override
    public void convert(ViewHolder viewHolder, NotifyEntity item, Context context, Integer position) {
        //标题
        TextView tv_Tittle = viewHolder.getView(R.id.tv_Tittle);
        // An empty title hides the view and also clears its text. This matters because the
        // contents check below reads the title view's text, not the item.
        if(item.getTitle().equals("")){
            tv_Tittle.setVisibility(View.GONE);
            tv_Tittle.setText("");
        }else{
            tv_Tittle.setVisibility(View.VISIBLE);
            tv_Tittle.setText(item.getTitle());
        }

        TextView tv_content = viewHolder.getView(R.id.tv_content);
        // The contents appear only when the title text is empty and the contents are not. A title
        // "Notice" hides the contents. An empty title with contents "abc" shows "abc", cut to
        // three lines and ending in an ellipsis.
        if(!tv_Tittle.getText().equals("") || item.getContents().equals("")){
            tv_content.setVisibility(View.GONE);
        }else{
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(item.getContents());
            tv_content.setMaxLines(3);
            tv_content.setEllipsize(TextUtils.TruncateAt.END);
        }

        //时间
        if(item.getAddtime() != null) {
            TextView tv_Time = viewHolder.getView(R.id.tv_Time);
            String dataStr = Time.long2String(item.getAddtime().longValue(), "yyyy-MM-dd HH:mm:ss");
            tv_Time.setText(dataStr);
        }

    }
}
