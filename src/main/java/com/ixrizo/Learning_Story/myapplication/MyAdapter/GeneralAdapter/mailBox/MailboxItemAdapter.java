/*
 * Binds each mailbox message to a row: its add time, a handling-state label, its text, and up to
 * three attachment thumbnails loaded with Glide. Both constructors store the caller's own list
 * object as m_datas, so clear, add and removeItem change that same list in place. Clicks on the
 * cancel view and the photo strip go to this adapter's onClick, which hands them to the injected
 * InnerItemOnclickListener. convert tags both views with the row position, so the clicked view
 * carries the row it belongs to.
 */
package com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.mailBox;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.AttachInfo;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Shuttle.Message.MessageBoardReqVO;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.MyAdapter;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.ViewHolder;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.Time;

import java.util.ArrayList;
import java.util.List;

public class MailboxItemAdapter  extends MyAdapter<MessageBoardReqVO> implements View.OnClickListener{
    private InnerItemOnclickListener mListener;
    /**
     * The empty list is only a placeholder, because both constructors replace it with the list
     * passed in.
     */
    private List<MessageBoardReqVO> m_datas = new ArrayList<MessageBoardReqVO>();

    /**
     * Lets the caller pick the row layout; the three-argument constructor below always uses
     * R.layout.message_detail.
     */
    public MailboxItemAdapter(Context mContext, List<MessageBoardReqVO> datas, int layoutId, InnerItemOnclickListener mListener) {
        super(mContext, datas, layoutId);
        this.mListener = mListener;
        this.m_datas = datas;
    }

    public MailboxItemAdapter(Context context, List<MessageBoardReqVO> datas,
                              InnerItemOnclickListener mListener) {
        super(context, datas, R.layout.message_detail);
        this.mListener = mListener;
        this.m_datas = datas;
    }

    @Override
    public void onClick(View v) {
        // Shared by the cancel view and the photo strip; the view's tag holds the row position
        // that convert set on it.
        mListener.onClick(v);

    }

    /**
     * Returns the message_id of the row at that index. The position must lie within m_datas, or
     * List.get throws.
     */
    public Integer getPostIDFromPosition(Integer position){
        System.out.println("根据位置获取postid;位置="+position);
        Integer id = m_datas.get(position).getMessage_id();
        return id;
    }
    public void clear(){
        m_datas.clear();
    }
    /**
     * A null list is ignored. Items are appended in order after the current ones, and duplicates
     * are kept.
     */
    public void add(List<MessageBoardReqVO> list) {
        if(list != null ) {
            System.out.println("增加数据[" + list.size() + "]条");
            for (int i = 0; i < list.size(); i++) {
                MessageBoardReqVO detail = list.get(i);
                m_datas.add(detail);
            }
        }
    }

    /**
     * A null, negative or too-large position is ignored instead of throwing.
     */
    public void removeItem(Integer positon){
        // remove by index, not by object equality
        if (positon != null && positon >= 0 && positon < m_datas.size()) {
            m_datas.remove(positon.intValue());
        }
    }
    /**
     * Fills one row. The add time is shown to the minute, e.g. "yyyy-MM-dd HH:mm", and a null
     * is_deal gives an empty state label.
     */
    @Override
    public void convert(ViewHolder holder,  MessageBoardReqVO messageBoardReqVO, Context context, Integer position) {
        ((TextView) holder.getView(R.id.tv_message_time)).setText(Time.long2String(messageBoardReqVO.getAddtime(), "yyyy-MM-dd HH:mm"));

        if (messageBoardReqVO.getIs_deal() == null){
            ((TextView) holder.getView(R.id.tv_message_state)).setText("");
        }else {
            // 0 maps to unread, 1 to read and 2 to processed. Any other value matches no case, so
            // the state text is left as it was.
            switch (messageBoardReqVO.getIs_deal()){
                case 0:{
                     ((TextView) holder.getView(R.id.tv_message_state)).setText(R.string.message_state_unread);
                     break;
                }
                case 1:{
                    ((TextView) holder.getView(R.id.tv_message_state)).setText(R.string.message_state_read);
                    break;
                }
                case 2:{
                    ((TextView) holder.getView(R.id.tv_message_state)).setText(R.string.message_state_Processed);
                    break;
                }
            }
        }
        if(messageBoardReqVO.getContents().equals("")){
            ((TextView) holder.getView(R.id.tv_message_content)).setText("");
        }
        else {
            ((TextView) holder.getView(R.id.tv_message_content)).setText(messageBoardReqVO.getContents());
        }
        // Tagging with the position is what lets onClick's listener find the message that the
        // cancel view belongs to.
        holder.getView(R.id.tv_message_cancel).setOnClickListener(this);
        holder.getView(R.id.tv_message_cancel).setTag(position);

        //加载3张图片
        LinearLayout layout = (LinearLayout) holder.getView(R.id.ll_photo);
        layout.setOnClickListener(this);
        layout.setTag(position);
        // With no attachments the whole photo strip is hidden, but the loop below still clears all
        // three slots.
        if(messageBoardReqVO.getAttach_list().size() == 0){
            layout.setVisibility(View.GONE);
        }else {
            layout.setVisibility(View.VISIBLE);
        }
        ImageView picView = (ImageView)holder.getView(R.id.iv_PhotoOne);
        ImageView picView1 = (ImageView)holder.getView(R.id.iv_PhotoTwo);
        ImageView picView2 = (ImageView)holder.getView(R.id.iv_PhotoThree);
        // Slot j shows attachment j. Example: with 1 attachment, j=0 loads it, then j=1 finds no
        // URL, so slots two and three are cleared and the loop stops.
        for (int j = 0; j < 3; j++) {
            String imgurl = null;
            if (j < messageBoardReqVO.getAttach_list().size()) {
                imgurl = messageBoardReqVO.getAttach_list().get(j).getPath_url();
            }
            if (imgurl != null) {
                //显示图片
                if (j == 0) {
                    // Each ImageView remembers, under its own id key, the position it was last
                    // bound to. When that differs, the old Glide request is cleared so a late
                    // image from another row cannot land here.
                    Object tag = picView.getTag(R.id.iv_PhotoOne);
                    if (tag != null && ((Integer) tag).intValue() != position) {
                        Glide.with(context).clear(picView);
                    }
                    Glide.with(context).load(imgurl).into(picView);
                    picView.setTag(R.id.iv_PhotoOne, position);
                } else if (j == 1) {
                    Object tag = picView1.getTag(R.id.iv_PhotoTwo);
                    if (tag != null && ((Integer) tag).intValue() != position) {
                        Glide.with(context).clear(picView1);
                    }
                    Glide.with(context).load(imgurl).into(picView1);
                    picView1.setTag(R.id.iv_PhotoTwo, position);
                } else {
                    Object tag = picView2.getTag(R.id.iv_PhotoThree);
                    if (tag != null && ((Integer) tag).intValue() != position) {
                        Glide.with(context).clear(picView2);
                    }
                    Glide.with(context).load(imgurl).into(picView2);
                    picView2.setTag(R.id.iv_PhotoThree, position);
                }
            } else {
                // The first empty slot clears itself and every later slot, then breaks, because no
                // later attachment exists either.
                if (j == 0) {
                    Glide.with(context).clear(picView);
                    picView.setImageDrawable(null);//清除图片
                    picView.setTag(R.id.iv_PhotoOne, position);
                    Glide.with(context).clear(picView1);
                    picView1.setImageDrawable(null);//清除图片
                    picView1.setTag(R.id.iv_PhotoTwo, position);
                    Glide.with(context).clear(picView2);
                    picView2.setImageDrawable(null);//清除图片
                    picView2.setTag(R.id.iv_PhotoThree, position);
                    break;
                } else if(j ==1) {
                    Glide.with(context).clear(picView1);
                    picView1.setImageDrawable(null);//清除图片
                    picView1.setTag(R.id.iv_PhotoTwo, position);
                    Glide.with(context).clear(picView2);
                    picView2.setImageDrawable(null);//清除图片
                    picView2.setTag(R.id.iv_PhotoThree, position);
                    break;
                }else if(j==2){
                    Glide.with(context).clear(picView2);
                    picView2.setImageDrawable(null);//清除图片
                    picView2.setTag(R.id.iv_PhotoThree, position);
                    break;
                }
            }

        }


    }
}
