/*
 * Fills each row of a comment list. Comment hands its data list and the all_comment_details layout
 * to mCommentAdapter, which asks convert to bind one CommentInfo per row. Both classes keep the
 * same list object, so comments appended by add are counted by getCount without building a new
 * adapter. Rows are recycled, so convert writes every view in every branch and no row keeps text
 * or an image from an earlier comment.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.Comment;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Comment.CommentInfo;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.Time;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class Comment extends mCommentAdapter<CommentInfo> {
    private List<CommentInfo> m_datas = new ArrayList<>();


    public Comment(Context context, List<CommentInfo> datas){
        super(context,datas, R.layout.all_comment_details);
        this.m_datas = datas;
    }

    /**
     * Appends one page of comments in order, and skips a null page. It does not call
     * notifyDataSetChanged, so the list view redraws only when the caller asks it to.
     */
    public void add(List<CommentInfo> onepagedate){
        if(onepagedate != null) {
            for (int i = 0; i < onepagedate.size(); i++) {
                CommentInfo oneinfo = onepagedate.get(i);
                m_datas.add(oneinfo);
            }
        }
    }

    @Override
    public void convert(mViewHolder viewHolder, CommentInfo item, Context context, Integer position) {
        //头像
        CircleImageView iv_head = viewHolder.getView(R.id.iv_head);
        String head = item.getHeadimgurl();
        // A null URL falls back to the bundled placeholder instead of a Glide load, so a recycled
        // row never keeps another user's avatar.
        if(head == null) {
            iv_head.setImageResource(R.drawable.fragment_my_circleimage);
        }else {
            Glide.with(context).load(item.getHeadimgurl()).into(iv_head);
        }


        //姓名
        TextView tv_name = viewHolder.getView(R.id.tv_name);
        // The placeholder name is used only when both names are null. Otherwise the language flag
        // picks which name to show, even if that one is null.
        if(item.getRealname() == null && item.getEnglish_name() == null) {
            tv_name.setText(R.string.general_name);
        }else{
            if(MainApplication.isIsChinese()) {
                tv_name.setText(item.getRealname());
            }else {
                tv_name.setText(item.getEnglish_name());
            }
        }

        //时间
        TextView tv_time = viewHolder.getView(R.id.tv_time);
        if(item.getAddtime() == null) {
            tv_time.setText(R.string.general_time);
        }else {
            tv_time.setText(Time.getDayStringNew(item.getAddtime()));
        }


        //评论内容
        TextView tv_contents = viewHolder.getView(R.id.tv_contents);
        if(item.getComment() == null) {
            tv_contents.setText("");
        }else {
            tv_contents.setText(item.getComment());
        }
    }
}
