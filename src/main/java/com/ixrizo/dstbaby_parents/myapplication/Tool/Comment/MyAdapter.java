/*
 * Binds comment items to rows of the comment_activity layout, setting the avatar, name, content
 * and a reply label. The avatar and reply views get this adapter as their click listener and their
 * row position as their tag. Each click is forwarded to the supplied InnerItemOnclickListener,
 * which reads that tag back as the position.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Comment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Comment.Base.CommentAdapter;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Comment.Base.CommentViewHolder;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Comment.Base.InnerItemOnclickListener;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Comment.Data.data;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyAdapter extends CommentAdapter<data> implements View.OnClickListener,View.OnLongClickListener{

    private InnerItemOnclickListener mListener;
    public MyAdapter(Context context, List<data> mDatas,InnerItemOnclickListener itemOnclickListener) {
        super(context, mDatas, R.layout.comment_activity);
        mListener=itemOnclickListener;
    }
    @Override
    public void onClick(View v) {
        // mListener must be non-null, as it is dereferenced on each click.
        mListener.onClick(v);
    }
    @Override
    public boolean onLongClick(View v) {
        mListener.onLongClick(v);
        return true;
    }
    @Override
    public void convert(CommentViewHolder myViewHolder, data data, Context context, Integer position) {
        CircleImageView comment_iv_header = myViewHolder.getView(R.id.comment_iv_header);
        comment_iv_header.setOnClickListener(this);
        // The tag is rewritten on every bind, so a recycled row reports its current position. It
        // sits on the child view, apart from the holder tag on the row root.
        comment_iv_header.setTag(position);
        comment_iv_header.setImageResource(data.getImageId());

        TextView textView = myViewHolder.getView(R.id.comment_tv_name);
        textView.setText(data.getName());

        TextView textView2 = myViewHolder.getView(R.id.comment_tv_content);
        textView2.setText(data.getContent());

        TextView textView3 = myViewHolder.getView(R.id.comment_tv_reply);
        textView3.setOnClickListener(this);
        textView3.setTag(position);
        textView3.setText("回复");
    }
}
