/*
 * Fills comment rows with the commenter's avatar, name, time and comment text, and lets the
 * hosting screen map a row index to a comment id. m_datas refers to the same list handed to the
 * constructor, so clear, add and getPostIDFromPosition all work on that list object. convert
 * chooses the displayed name from the app's language flag, and it falls back to a bundled drawable
 * when there is no avatar url.
 */
package com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.comment;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Comment.CommentInfo;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.MyAdapter;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.ViewHolder;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.Time;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends MyAdapter<CommentInfo> {

    /**
     * Reassigned by the constructor to the caller's list, so this initial ArrayList is never used.
     */
    private List<CommentInfo> m_datas = new ArrayList<CommentInfo>();

    public CommentAdapter(Context context, List<CommentInfo> datas) {
        super(context, datas, R.layout.all_comment_details);
        m_datas=datas;
    }

    /**
     * Returns the post_comment_id of the comment at the row index; an index outside the list
     * throws from List.get.
     */
    public String getPostIDFromPosition(Integer position){
        System.out.println("根据位置获取postid;位置="+position);

        String id= m_datas.get(position).getPost_comment_id();
        return id;
    }

    public void clear(){
        m_datas.clear();
    }
    /**
     * Appends each comment after the existing ones; a null list adds nothing.
     */
    public void add(List<CommentInfo> list){
        if(list !=null){
            for(int i=0;i<list.size();i++){
                CommentInfo detail=list.get(i);
                m_datas.add(detail);
            }
        }
    }

    @Override
    public void convert(ViewHolder holder, CommentInfo commentInfo, Context context, Integer position) {
//赋值评论者头像
        ImageView picView0=((ImageView)holder.getView(R.id.iv_head));
        // An empty avatar url shows the bundled circle image instead of asking Glide to load it;
        // setting it explicitly also replaces an avatar left by a reused row.
        if(commentInfo.getHeadimgurl().equals("")){
            picView0.setImageResource(R.drawable.fragment_my_circleimage);
        }else {
            Glide.with(context).load(commentInfo.getHeadimgurl()).into(picView0);
        }
//赋值评论者姓名
        TextView name=(TextView)holder.getView(R.id.tv_name);
        // Text is blanked only when both names are empty. Otherwise MainApplication.isIsChinese()
        // picks realname when true and english_name when false. So with realname set and
        // english_name empty, the non-Chinese setting still shows empty text.
        if(commentInfo.getRealname().equals("")&&commentInfo.getEnglish_name().equals("")){
           name.setText("");
       }else {
           name.setText( MainApplication.isIsChinese()?commentInfo.getRealname():commentInfo.getEnglish_name());
       }
        //赋值评论者评论时间
        TextView time=((TextView)holder.getView(R.id.tv_time)) ;
        // A null add time gives empty text; otherwise Time.long2String formats it as yyyy-MM-dd
        // HH:mm.
        if(commentInfo.getAddtime()==null){
            time.setText("");
        }else {
            time.setText(Time.long2String(commentInfo.getAddtime(), "yyyy-MM-dd HH:mm"));
        }
        //赋值评论内容
        TextView content=((TextView)holder.getView(R.id.tv_contents)) ;
        if(commentInfo.getComment().equals("")){
            content.setText("");
        }else {
            content.setText(commentInfo.getComment());
        }

    }
}
