package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.NewAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.News.MessageInfo;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.MyAdapter;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.ViewHolder;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.Time;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that renders one MessageInfo per row using the news_adapter layout; its own onClick
 * does nothing.
 */
public class NewsAdapter extends MyAdapter<MessageInfo> implements View.OnClickListener {

    private List<MessageInfo> m_datas=new ArrayList<>();

    public NewsAdapter(Context context, List<MessageInfo> datas) {
        super(context, datas, R.layout.news_adapter);
        this.m_datas=datas;
    }
    public NewsAdapter(Context context, List<MessageInfo> datas, InnerItemOnclickListener listener) {
        super(context, datas, R.layout.news_adapter);
        this.m_datas=datas;
    }
    @Override
    public MessageInfo getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * These getters index m_datas directly, so the position must lie within the list.
     */
    public Integer getPostIDFromPosition(Integer position){
        return m_datas.get(position).getInform_id();
    }
    public Integer getMessagecategory(int position){
        return m_datas.get(position).getMess_category();
    }
    public Integer getInformId(int position){
        return m_datas.get(position).getInform_id();
    }
    public Integer getChildId(int position){
        return m_datas.get(position).getUser_id();
    }
    public Integer getMessageId(int position){
        return m_datas.get(position).getMessage_id();
    }
    public Long getMessageTime(int position){
        return m_datas.get(position).getAddtime();
    }

    /**
     * Changes the stored item in place; the unread badge reflects it the next time convert binds
     * that row.
     */
    public void setIs_read(Integer position,Integer  is_read){
         m_datas.get(position).setIs_read(is_read);

    }
    public void clear(){
        m_datas.clear();
    }
    /**
     * A null list is ignored; items are appended in order and duplicates are kept.
     */
    public void add(List<MessageInfo> info){
        if(info!=null){
            for(int i=0;i<info.size();i++){
                MessageInfo messageInfo=info.get(i);
                m_datas.add(messageInfo);
            }

        }
    }

    @Override
    public void convert(ViewHolder holder, MessageInfo messageInfo, Context mContext, Integer position) {
        /**
         * 提取标题
         */
        TextView tv_title=holder.getView(R.id.tv_title);
        // An empty title is replaced by a fixed placeholder so the row never shows a blank
        // heading.
        if(messageInfo.getMessage_title().equals("")){
            tv_title.setText("你有一条新消息！");

        }else{
            tv_title.setText(messageInfo.getMessage_title());
        }
        /**
         * 提取时间
         */
        TextView tv_time=holder.getView(R.id.tv_time);
        if(messageInfo.getAddtime()==null){
            tv_time.setText("");
        }else{
            // Only the date is shown here (yyyy-MM-dd), unlike the minute-level time in the report
            // list.
            tv_time.setText(Time.long2String(messageInfo.getAddtime(),"yyyy-MM-dd"));
        }
        /**
         * 提取内容
         */
        TextView tv_content=holder.getView(R.id.tv_content);
        if(messageInfo.getMessage_contents() == null ){
            tv_content.setText("");
        }else{
            tv_content.setText(messageInfo.getMessage_contents());
        }

        /**
         * 图标
         */
        ImageView iv_head=holder.getView(R.id.iv_avatar);
        // Categories 1 to 7 each pick their own icon; any other value leaves the image as it was.
        if(messageInfo.getMess_category()!= null ) {
            switch (messageInfo.getMess_category()) {
                case 1:
                    iv_head.setImageResource(R.mipmap.apply_daily);
                    break;
                case 2:
                    iv_head.setImageResource(R.mipmap.apply_notice);
                    break;
                case 3:
                    iv_head.setImageResource(R.mipmap.apply_observation_record);
                    break;
                case 4:
                    iv_head.setImageResource(R.mipmap.apply_academic_report);
                    break;
                case 5:
                    iv_head.setImageResource(R.mipmap.shuttle);
                    break;
                case 6:
                    iv_head.setImageResource(R.mipmap.apply_recipe);
                    break;
                case 7:
                    iv_head.setImageResource(R.mipmap.apply_wonderful_moment);
                    break;
                default:
                    break;
            }
        }else{
            // A toast is raised each time a row with a null category is bound, so scrolling can
            // show it repeatedly.
            Toast.makeText(mContext,"Id为空！",Toast.LENGTH_SHORT).show();
        }

        /**
         * 未读标记
         */

        TextView tv_unread=holder.getView(R.id.tv_unread);
        // Only is_read equal to 0 shows the unread badge; any other value hides it.
        if(messageInfo.getIs_read()==0){
            tv_unread.setVisibility(View.VISIBLE);
        }else{
            tv_unread.setVisibility(View.GONE);
        }

    }
}
