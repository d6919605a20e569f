package com.ixrizo.Learning_Story.myapplication.MyAdapter.NewAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.News.MessageInfo;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.MyAdapter;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.ViewHolder;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.Time;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for message rows. m_datas is the caller's list object, so clear(), add() and
 * setIs_read() act on it directly.
 */
public class NewsAdapter extends MyAdapter<MessageInfo> implements View.OnClickListener{
    private List<MessageInfo> m_datas = new ArrayList<>();
    public NewsAdapter(Context context, List<MessageInfo> datas) {
        super(context, datas, R.layout.news_adapter);
        m_datas = datas;
    }
    /**
     * The listener argument is not stored. onClick only prints.
     */
    public NewsAdapter(Context context, List<MessageInfo> datas, InnerItemOnclickListener mListener) {
        super(context, datas, R.layout.news_adapter);
        m_datas = datas;
    }
    @Override
    public MessageInfo getItem(int position) {
        return super.getItem(position);
    }
    @Override
    public void onClick(View view) {
        System.out.println("被点击!");
    }
    /**
     * Every position accessor throws IndexOutOfBoundsException when position is outside m_datas.
     */
    public Integer getPostIDFromPosition(Integer position){
        System.out.println("根据位置获取postid;位置="+position);
        Integer id = m_datas.get(position).getInform_id();
        return id;
    }
    public Integer getMessagecategory(int position) {
        Integer id = m_datas.get(position).getMess_category();
        return id;
    }

    public Integer getInformId(int position) {
        Integer id = m_datas.get(position).getInform_id();
        return id;
    }

    public Integer getChildId(int position) {
        Integer id = m_datas.get(position).getUser_id();
        return id;
    }

    public Integer getMessageId(int position) {
        Integer id = m_datas.get(position).getMessage_id();
        return id;
    }

    public Long getMessageTime(int position) {
        Long time = m_datas.get(position).getAddtime();
        return time;
    }

    /**
     * Changes the item in place. The unread badge updates only when that row is bound again.
     */
    public void setIs_read(Integer position,Integer has_point){
        m_datas.get(position).setIs_read(has_point);
    }
    public void clear(){
        m_datas.clear();
    }
    public void add(List<MessageInfo> list){
        if(list != null) {
            System.out.println("增加数据[" + list.size() + "]条");
            for (int i = 0; i < list.size(); i++) {
                MessageInfo detail = list.get(i);
                this.m_datas.add(detail);
            }
        }
    }
    @Override
    public void convert(ViewHolder holder, final MessageInfo messageInfo, final Context context, Integer position) {
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        // message_title must be non-null, since equals is called on it.
        if (messageInfo.getMessage_title().equals("")) {
            tv_name.setText("");
        } else {
            tv_name.setText(messageInfo.getMessage_title());
        }
        TextView tv_time = (TextView) holder.getView(R.id.tv_name);
        if (messageInfo.getAddtime() == null) {
            tv_time.setText("");
        } else {
            tv_time.setText(Time.long2String(messageInfo.getAddtime(), "yyyy-MM-dd HH:mm:ss"));
        }
        TextView tv_content = (TextView) holder.getView(R.id.tv_content);
        if (messageInfo.getMessage_contents() == null) {
            tv_content.setText("");
        } else {
            tv_content.setText(messageInfo.getMessage_contents());
        }
        ImageView picView = (ImageView) holder.getView(R.id.iv_avatar);
        // Categories 1 to 6 each pick an icon. Any other value leaves the ImageView as it was,
        // which can be a previous row's icon.
        if(messageInfo.getMess_category() != null) {
            switch (messageInfo.getMess_category()) {
                case 1:
                    picView.setImageResource(R.mipmap.apply_daily);
                    break;
                case 2:
                    picView.setImageResource(R.mipmap.apply_notice);
                    break;
                case 3:
                    picView.setImageResource(R.mipmap.apply_observation_record);
                    break;
                case 4:
                    picView.setImageResource(R.mipmap.apply_academic_report);
                    break;
                case 5:
                    picView.setImageResource(R.mipmap.shuttle);
                    break;
                case 6:
                    picView.setImageResource(R.mipmap.apply_recipe);
                    break;
            }
        }else{
            // Shown once for every row bound with a null category, including rebinds while
            // scrolling.
            Toast.makeText(context,"Id为空！",Toast.LENGTH_SHORT).show();
        }
        TextView tv_unread = (TextView) holder.getView(R.id.tv_unread);
        // 0 shows the unread badge and any other value hides it. A null is_read throws on
        // unboxing.
        if (messageInfo.getIs_read() == 0) {
            tv_unread.setVisibility(View.VISIBLE);
        } else {
            tv_unread.setVisibility(View.GONE);
        }
    }
}
