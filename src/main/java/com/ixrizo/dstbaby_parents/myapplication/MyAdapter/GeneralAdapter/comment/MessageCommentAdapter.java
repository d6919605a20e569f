/*
 * Shows teacher replies from message-board records in all_message_comment_details rows, each with
 * the replier's name, the reply time and the reply text. The list given to the constructor is
 * kept, so clear and add edit it directly, while the MyAdapter base calls convert for each row.
 * MainApplication.isIsChinese chooses between the real and English names.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.comment;

import android.content.Context;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Shuttle.Message.MessageBoardReqVO;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.MyAdapter;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.ViewHolder;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.Time;

import java.util.ArrayList;
import java.util.List;

/**
 * Message的集体应用，comment view管理
 * 1.继承Myadapter基类
 * 2.实现自清空、自追加2个拓展方法
 */
public class MessageCommentAdapter extends MyAdapter<MessageBoardReqVO> {

    /**
     * Replaced in the constructor by the caller's list reference, not a copy.
     */
    private List<MessageBoardReqVO> m_datas=new ArrayList<>();

    public MessageCommentAdapter(Context mContext, List<MessageBoardReqVO> mDatas)
    {
        super(mContext, mDatas, R.layout.all_message_comment_details);
        this.m_datas=mDatas;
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
    public void add(List<MessageBoardReqVO> data) {
        // A null input is skipped. Otherwise records are appended in their given order after the
        // existing ones.
        if(data!=null) {
            for(int i=0;i<data.size();i++)
            {
                MessageBoardReqVO temp=data.get(i);
                m_datas.add(temp); }
        }
    }

    @Override
    public void convert(ViewHolder helper, MessageBoardReqVO commentInfo, Context mContext, Integer mPosition) {
        // getReply_user_info is called without a check, so every record needs reply user info. The
        // names are tested for null, not for emptiness. If either name is non-null, the language
        // flag alone picks realname or english_name, and the one picked may itself be null.
        if(commentInfo.getReply_user_info().getRealname()!=null || commentInfo.getReply_user_info().getEnglish_name()!=null)
            ((TextView) helper.getView(R.id.tv_name)).setText(MainApplication.isIsChinese()? commentInfo.getReply_user_info().getRealname():commentInfo.getReply_user_info().getEnglish_name());
       else
            ((TextView) helper.getView(R.id.tv_name)).setText("");


        // A null reply time blanks the view. Otherwise the time is formatted as yyyy-MM-dd HH:mm.
        if(commentInfo.getReply_time()!=null)
            ((TextView) helper.getView(R.id.tv_time)).setText(Time.long2String(commentInfo.getReply_time(),"yyyy-MM-dd HH:mm"));
        else
            ((TextView) helper.getView(R.id.tv_time)).setText("");


        // getTeacher_reply must be non-null for equals. An empty reply writes empty text.
        if(!commentInfo.getTeacher_reply().equals(""))
            ((TextView) helper.getView(R.id.tv_contents)).setText(commentInfo.getTeacher_reply());
        else
            ((TextView) helper.getView(R.id.tv_contents)).setText("");
    }



}
