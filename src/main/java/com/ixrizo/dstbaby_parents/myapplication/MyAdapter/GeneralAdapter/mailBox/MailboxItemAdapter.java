/*
 * Binds message-board entries to rows, by default the message_detail layout, showing the post
 * time, a handling state, the content, up to three attached photos and, when present, a teacher
 * reply with the replier's avatar, name and time. Click targets carry the row position as their
 * plain tag, and the adapter forwards clicks to an InnerItemOnclickListener. That listener can map
 * the position back to a message id or remove the row through the position-based methods.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.mailBox;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Shuttle.Message.MessageBoardReqVO;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.MyAdapter;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.ViewHolder;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.Time;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MailboxItemAdapter extends MyAdapter<MessageBoardReqVO> implements View.OnClickListener {
    /**
     * The same list object given to the base constructor, so clear, add and removeItem change the
     * rows that are displayed. None of them refreshes the view.
     */
    private List<MessageBoardReqVO> m_datas = new ArrayList<>();
    private InnerItemOnclickListener mListener;

    /**
     * This constructor lets the caller choose the row layout. That layout must still contain every
     * view id used in convert.
     */
    public MailboxItemAdapter(Context context, List<MessageBoardReqVO> data, int layoutId, InnerItemOnclickListener listener) {
        super(context, data, layoutId);
        mListener = listener;
        m_datas = data;
    }

    public MailboxItemAdapter(Context context, List<MessageBoardReqVO> data, InnerItemOnclickListener listener) {
        super(context, data, R.layout.message_detail);
        mListener = listener;
        m_datas = data;
    }

    @Override
    public void onClick(View v) {
        mListener.onClick(v);

    }

    /**
     * Despite the name, this returns the message id of the entry at that position.
     */
    public Integer getPostIDFromPosition(Integer position) {

        System.out.println("根据位置获取postid;位置=" + position);
        return m_datas.get(position).getMessage_id();
    }

    public void clear() {
        m_datas.clear();
    }

    public void add(List<MessageBoardReqVO> data) {
        if (data != null) {
            System.out.println("增加数据[" + data.size() + "]条");
            for (int i = 0; i < data.size(); i++) {
                MessageBoardReqVO item = data.get(i);
                m_datas.add(item);
            }
        }
    }

    public void removeItem(Integer position) {
        // 按位置删除，而不是按对象删除。
        if (position != null && position >= 0 && position < m_datas.size()) {
            // The index is unboxed because List.remove with an Integer argument would pick the
            // remove(Object) overload and look for an equal element. Null or out-of-range
            // positions are ignored.
            m_datas.remove(position.intValue());
        }
    }

    @Override
    public void convert(ViewHolder holder, MessageBoardReqVO messageBoardReqVO, Context context, Integer position) {
        //时间
        ((TextView)holder.getView(R.id.tv_message_time)).setText(Time.long2String(messageBoardReqVO.getAddtime(), "yyyy-MM-dd HH:mm"));//时间
        // A null state clears the label. Values 0, 1 and 2 pick unread, read and processed. Any
        // other value leaves the label text unchanged.
        if (messageBoardReqVO.getIs_deal() == null) {
            ((TextView) holder.getView(R.id.tv_message_state)).setText("");
        } else {
            int state = messageBoardReqVO.getIs_deal();
            switch (state) {
                case 0:
                    //未读。
                    ((TextView) holder.getView(R.id.tv_message_state)).setText(R.string.message_state_unread);
                    break;
                case 1:
                    ((TextView) holder.getView(R.id.tv_message_state)).setText(R.string.message_state_read);
                    break;
                case 2:
                    ((TextView) holder.getView(R.id.tv_message_state)).setText(R.string.message_state_Processed);
                    break;
            }
        }
       //内容。
        if (messageBoardReqVO.getContents().equals("")) {
            ((TextView) holder.getView(R.id.tv_message_content)).setText("");
        } else {
            ((TextView) holder.getView(R.id.tv_message_content)).setText(messageBoardReqVO.getContents());
        }

        //撤销。
        holder.getView(R.id.tv_message_cancel).setOnClickListener(this);
        // The cancel button's tag is the row position, which the listener can pass to
        // getPostIDFromPosition or removeItem.
        holder.getView(R.id.tv_message_cancel).setTag(position);

        LinearLayout linearLayout = holder.getView(R.id.ll_photo);
        linearLayout.setOnClickListener(this);
        linearLayout.setTag(position);


        if (messageBoardReqVO.getAttach_list().size() == 0) {
            //空布局
            linearLayout.setVisibility(View.GONE);
        } else {

            linearLayout.setVisibility(View.VISIBLE);

        }
        ImageView iv_PhotoOne = holder.getView(R.id.iv_PhotoOne);
        ImageView iv_PhotoTwo = holder.getView(R.id.iv_PhotoTwo);
        ImageView iv_PhotoThree = holder.getView(R.id.iv_PhotoThree);
        // Fills three fixed photo slots from the first three attachments. With one attachment, for
        // example, slot 0 loads it and the passes for i == 1 and i == 2 clear the other two.
        for (int i = 0; i < 3; i++) {
            String url = null;
            if (i < messageBoardReqVO.getAttach_list().size()) {
                url = messageBoardReqVO.getAttach_list().get(i).getPath_url();
            }
            if (null != url) {
                if (i == 0) {

                    Object obj = iv_PhotoOne.getTag(R.id.iv_PhotoOne);

                    if(null!=obj){
                        // The keyed tag remembers which row position each photo view was last
                        // loaded for. A recycled view from a different position has its pending
                        // Glide request cleared first, so a stale photo is not shown.
                        if((int)obj!=position){

                            Glide.with(context).clear(iv_PhotoOne);
                        }
                    }
                    Glide.with(context).load(url).into(iv_PhotoOne);
                    iv_PhotoOne.setTag(R.id.iv_PhotoOne,position);
                } else if (i == 1) {
                    Object obj = iv_PhotoTwo.getTag(R.id.iv_PhotoTwo);
                    if(null!=obj){
                        if((int)obj!=position){
                            Glide.with(context).clear(iv_PhotoTwo);
                        }
                    }
                    Glide.with(context).load(url).into(iv_PhotoTwo);
                    iv_PhotoTwo.setTag(R.id.iv_PhotoTwo,position);
                } else {
                    Object obj = iv_PhotoThree.getTag(R.id.iv_PhotoThree);
                    if(null!=obj){
                        if((int)obj!=position){
                            Glide.with(context).clear(iv_PhotoThree);
                        }
                    }
                    Glide.with(context).load(url).into(iv_PhotoThree);
                    iv_PhotoThree.setTag(R.id.iv_PhotoThree,position);
                }
            } else {
                // Unlike the events adapter, this loop does not break, so the passes after an
                // empty slot clear the same later slots again.
                if (i == 0) {
                    Glide.with(context).clear(iv_PhotoOne);
                    iv_PhotoOne.setImageDrawable(null);
                    iv_PhotoOne.setTag(R.id.iv_PhotoOne,position);

                    Glide.with(context).clear(iv_PhotoTwo);
                    iv_PhotoTwo.setImageDrawable(null);
                    iv_PhotoTwo.setTag(R.id.iv_PhotoTwo,position);

                    Glide.with(context).clear(iv_PhotoThree);
                    iv_PhotoThree.setImageDrawable(null);
                    iv_PhotoThree.setTag(R.id.iv_PhotoThree,position);
                } else if (i == 1) {
                    Glide.with(context).clear(iv_PhotoTwo);
                    iv_PhotoTwo.setImageDrawable(null);
                    iv_PhotoTwo.setTag(R.id.iv_PhotoTwo,position);

                    Glide.with(context).clear(iv_PhotoThree);
                    iv_PhotoThree.setImageDrawable(null);
                    iv_PhotoThree.setTag(R.id.iv_PhotoThree,position);
                } else if (i == 2) {
                    Glide.with(context).clear(iv_PhotoThree);
                    iv_PhotoThree.setImageDrawable(null);
                    iv_PhotoThree.setTag(R.id.iv_PhotoThree,position);
                }
            }
        }
        //设置回复里面的内容和头像。
        RelativeLayout reply =  holder.getView(R.id.rl_reply);

        // The reply block gets its position tag even though this adapter sets no listener on it.
        reply.setTag(position);
        // An empty teacher reply means there is no reply, and the whole block is hidden.
        if(messageBoardReqVO.getTeacher_reply().equals("")){
            //说明没有回复。


            //隐藏。
            reply.setVisibility(View.GONE);
        }else{
            //进行赋值。
            reply.setVisibility(View.VISIBLE);
            CircleImageView headimgurl = holder.getView(R.id.my_header);
            // The fallback is also loaded through Glide, so it replaces any earlier avatar request
            // on a recycled view.
            if(!messageBoardReqVO.getReply_user_info().getHeadimgurl().equals("")){
                //有头像。
                Glide.with(context).load(messageBoardReqVO.getReply_user_info().getHeadimgurl()).into(headimgurl);
            }else{
                //没有头像。
                Glide.with(context).load(R.drawable.fragment_my_circleimage).into(headimgurl);
            }

            TextView name =   holder.getView(R.id.tv_name);
            // A null real name still shows the label prefix with nothing after it.
            if(messageBoardReqVO.getReply_user_info().getRealname()!=null){
               name.setText("回复者:\t"+messageBoardReqVO.getReply_user_info().getRealname());
            }else{
               name.setText("回复者:\t");
            }
            TextView  replyTime =  holder.getView(R.id.tv_reply_time);
            if(messageBoardReqVO.getReply_time()!=null){
                replyTime.setText(Time.long2String(messageBoardReqVO.getReply_time(),"yyyy-MM-dd HH:mm"));
            }else{
                 replyTime.setText("");
            }
            TextView replyContent =   holder.getView(R.id.tv_comment);
            if(messageBoardReqVO.getTeacher_reply()!=null){
                replyContent.setText(messageBoardReqVO.getTeacher_reply());

            }else{
                replyContent.setText("");
            }

        }
    }
}
