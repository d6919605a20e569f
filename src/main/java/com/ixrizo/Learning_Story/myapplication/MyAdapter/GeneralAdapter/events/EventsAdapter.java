/*
 * Binds post summaries to event rows: the first tagged child's avatar and name, the teacher's
 * name, the post time, title, praise and comment counts, and up to three attachment thumbnails or
 * a video cover with a play button. It keeps a reference to the caller's list in m_datas, so the
 * position-based getters and setters read and change the same records the rows are built from.
 * Clickable views get the row position as their tag and this adapter as their listener. onClick
 * and onLongClick forward to mListener, which can recover the row from the tag and then call those
 * getters and setters.
 */
package com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.events;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.PostAbstract;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.MyAdapter;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.ViewHolder;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.Time;

import java.util.ArrayList;
import java.util.List;

public class EventsAdapter extends MyAdapter<PostAbstract> implements View.OnClickListener ,View.OnLongClickListener{

    /**
     * Reassigned by the constructor to the caller's list, so this initial ArrayList is never used.
     */
    private List<PostAbstract> m_datas = new ArrayList<PostAbstract>();

    private InnerItemOnclickListener mListener;

    public EventsAdapter(Context context, List<PostAbstract> datas, InnerItemOnclickListener mListener) {
        super(context, datas, R.layout.apply_events_detail);
        this.m_datas=datas;
        this.mListener = mListener;
    }

    @Override
    public void onClick(View v) {
        mListener.onClick(v);
    }

    /**
     * Returning true marks the long press as consumed, so Android does not also fire a click when
     * the finger lifts.
     */
    @Override
    public boolean onLongClick(View v) {
        mListener.onLongClick(v);
        return true;
    }

    /**
     * Reads post_id of the record at the row index; an index outside the list throws from
     * List.get.
     */
    public Integer getPostIDFromPosition(Integer position){
        System.out.println("根据位置获取postid;位置="+position);

        Integer id=(Integer) m_datas.get(position).getPost_id();
        return id;
    }

    public Integer getPraise_numPosition(Integer position){
        System.out.println("根据位置获取postid;位置="+position);

        Integer postID=(Integer) m_datas.get(position).getPraise_num();
        return postID;
    }
    /**
     * Changes only the record in m_datas; the row shows the new count the next time convert runs
     * for that position.
     */
    public void setPraise_numPosition(Integer position,Integer num){
        m_datas.get(position).setPraise_num(num);
    }

    public Boolean getHasPraisePosition(Integer position){
        System.out.println("根据位置获取postid;位置="+position);

        Boolean postID=(Boolean) m_datas.get(position).getHas_praise();
        return postID;
    }

    /**
     * With setPraise_numPosition, this stores a praise toggle on the record; for example,
     * has_praise true with a count of 4 makes convert draw my_aixing and the text 4.
     */
    public void setHasPraisePosition(Integer position,boolean has_praise){
        System.out.println("根据位置获取postid;位置="+position);

        m_datas.get(position).setHas_praise(has_praise);
    }

    public String getTitlePosition(Integer position){
        System.out.println("根据位置获取postid;位置="+position);

        String title=(String) m_datas.get(position).getTitle();
        return title;
    }

    /**
     * Returns the first attachment's path_url; when that attachment has attach_type 2, convert
     * draws its video_cover instead of this url.
     */
    public String getVideoUrl(Integer position){
       String url=m_datas.get(position).getAttach_list().get(0).getPath_url();
        return url;
    }

    public void clear(){
        m_datas.clear();
    }
    /**
     * Appends in order after the existing records; a null list is ignored.
     */
    public void add(List<PostAbstract> list){
        if(list !=null){
            System.out.println("增加数据["+list.size()+"]条");
            for(int i=0;i<list.size();i++){
                PostAbstract detail=list.get(i);
                m_datas.add(detail);
            }
        }
    }
    @Override
    public void convert(ViewHolder holder, PostAbstract postAbstract, Context context, Integer position) {
//赋值孩子头像
        ImageView picView0=((ImageView)holder.getView(R.id.headPhoto));
        // With no tagged students, the default circle image is shown; otherwise only the first
        // student's avatar is loaded.
        if(postAbstract.getStu_list().size()==0){
            picView0.setImageResource(R.drawable.fragment_my_circleimage);
        }else {
            Glide.with(context).load(postAbstract.getStu_list().get(0).getHeadimgurl()).into(picView0);
        }
        //赋值孩子姓名
        if(postAbstract.getStu_list().size()==0){
            ((TextView)holder.getView(R.id.tv_childName)).setText("");
        }else {
            // The child name always shows the first student's real name, whatever the language
            // setting.
            String Realname=postAbstract.getStu_list().get(0).getRealname();
            String Englishname=postAbstract.getStu_list().get(0).getEnglish_name();

           ((TextView)holder.getView(R.id.tv_childName)).setText(Realname);
        }
        //赋值重点人员
        if(postAbstract.getTeacher_info().getRealname().equals("")||postAbstract.getTeacher_info().getEnglish_name().equals("")){
            ((TextView)holder.getView(R.id.keyPerson)).setText("");
        }else {
            // The teacher's real name is shown in parentheses only when both the real and English
            // names are non-empty; if either is empty, the text is blank.
            String Realname=postAbstract.getTeacher_info().getRealname();
            String Englishname=postAbstract.getTeacher_info().getEnglish_name();
            ((TextView)holder.getView(R.id.keyPerson)).setText("("+Realname+")");
        }
        //赋值时间

        if(postAbstract.getAddtime()==null){
            ((TextView)holder.getView(R.id.tv_Time)).setText("");
        }else {
            ((TextView)holder.getView(R.id.tv_Time)).setText(Time.long2String(postAbstract.getAddtime(), "yyyy-MM-dd HH:mm:ss"));
        }
        //赋值标题
        if(postAbstract.getTitle().equals("")){
            ((TextView)holder.getView(R.id.tv_title)).setText("");
        }else {
            ((TextView)holder.getView(R.id.tv_title)).setText(postAbstract.getTitle());
        }

        //赋值点赞整数
        ImageView pic0=((ImageView)holder.getView(R.id.iv_love));
        // Listener and tag are reset on each bind, so a recycled heart icon reports this row's
        // position, not an older one.
        pic0.setOnClickListener(this);
        pic0.setTag(position);
        // has_praise false draws the gray heart and true draws the filled one.
        if(!postAbstract.getHas_praise()){
            pic0.setImageResource(R.drawable.my_aixinggray);
        }else {
            pic0.setImageResource(R.drawable.my_aixing);
        }
        // A zero count hides tv_num instead of showing 0; for example, 0 hides it and 5 shows the
        // text 5.
        if(postAbstract.getPraise_num().intValue()==0){
            ((TextView)holder.getView(R.id.tv_num)).setVisibility(View.GONE);
        }else {
            ((TextView)holder.getView(R.id.tv_num)).setVisibility(View.VISIBLE);
            ((TextView)holder.getView(R.id.tv_num)).setText(postAbstract.getPraise_num().toString());
        }
        //赋值评论整数
        ImageView pic1=((ImageView)holder.getView(R.id.iv_comment));
        // Same position-tag pattern as the heart icon, so the listener can tell which row's
        // comment icon was tapped.
        pic1.setOnClickListener(this);
        pic1.setTag(position);
        // As with praise, a zero comment count hides the number rather than showing 0.
        if(postAbstract.getComment_num().intValue()==0){
            ((TextView)holder.getView(R.id.tv_comment_num)).setVisibility(View.GONE);
        }else {
            ((TextView)holder.getView(R.id.tv_comment_num)).setVisibility(View.VISIBLE);
            ((TextView)holder.getView(R.id.tv_comment_num)).setText(postAbstract.getComment_num().toString());
        }

        //标题长按事件
        holder.getView(R.id.tv_title).setOnLongClickListener(this);
        // The title's tag carries the row position for the long press forwarded to
        // mListener.onLongClick.
        holder.getView(R.id.tv_title).setTag(position);
//赋值三张图片
        LinearLayout layout=((LinearLayout)holder.getView(R.id.ll_photo)) ;
        // A tap anywhere in the photo strip reports this row's position.
        layout.setOnClickListener(this);
        layout.setTag(position);

        //书写播放按钮
        ImageView PlayVideo=((ImageView)holder.getView(R.id.start)) ;
        // The play button also carries the row position; its visibility is decided below.
        PlayVideo.setOnClickListener(this);
        PlayVideo.setTag(position);

   //先进行图片框的默认设置
        if(postAbstract.getAttach_list().size()==0){
           // With no attachments, both the photo strip and the play button are hidden.
           layout.setVisibility(View.GONE);
           PlayVideo.setVisibility(View.GONE);
        }else {
            layout.setVisibility(View.VISIBLE);
            // The play button starts hidden and is shown only once slot 0 finds a video.
            PlayVideo.setVisibility(View.GONE);
        }


        ImageView picView=((ImageView)holder.getView(R.id.iv_PhotoOne));
        ImageView picView1=((ImageView)holder.getView(R.id.iv_PhotoTwo));
        ImageView picView2=((ImageView)holder.getView(R.id.iv_PhotoThree));

// The cover url is reset on each bind and is filled only from the first attachment.
String Video_Cover="";

        //使用tag方式
        boolean isVideo=false;
        // Walks the three thumbnail slots, and slot j uses attachment j when it exists. At the
        // first slot without an attachment, that slot and every later one are cleared and the
        // method returns. For example, two attachments fill slots 0 and 1, then j=2 clears
        // picView2 and returns.
        for(int j=0;j<3;j++){
            String imgurl;
            if (j< postAbstract.getAttach_list().size()){
                imgurl= postAbstract.getAttach_list().get(j).getPath_url();  // 原图
                Video_Cover="";
                // The check always reads attachment 0, so isVideo stays true once the first
                // attachment has attach_type 2. Only slot 0 uses the flag; slots 1 and 2 still
                // load their own path_url.
                if(postAbstract.getAttach_list().get(0).getAttach_type().intValue()==2){
                    isVideo=true;
                    Video_Cover= postAbstract.getAttach_list().get(0).getVideo_cover();  // 视频封面
                }
            } else {
                imgurl =null;
            }
            if(imgurl!=null){
                if(j==0){
                    if(!isVideo){
                        // Each thumbnail stores, under its own view id key, the position it was
                        // last loaded for. When a recycled view now shows a different row, the old
                        // Glide request is cleared first, so a late image from that row cannot
                        // land here. For example, with tag 3 and binding position 7: clear, load,
                        // then the tag becomes 7.
                        Object tag = picView.getTag(R.id.iv_PhotoOne);
                        if (tag != null && ((Integer) tag).intValue() != position.intValue()) {
                            Glide.with(context).clear(picView);
                        }
                        Glide.with(context).load(imgurl).into(picView);
                        picView.setTag(R.id.iv_PhotoOne, position);
                    }else {
                       // For a video, slot 0 shows video_cover instead of path_url, and the play
                       // button becomes visible.
                       PlayVideo.setVisibility(View.VISIBLE);
                        Object tag = picView.getTag(R.id.iv_PhotoOne);
                        if (tag != null && ((Integer) tag).intValue() != position.intValue()) {
                            Glide.with(context).clear(picView);
                        }
                        Glide.with(context).load(Video_Cover).into(picView);
                        picView.setTag(R.id.iv_PhotoOne, position);
                    }



                }else if(j==1){
                    // The second slot follows the same clear-if-recycled, load and retag steps as
                    // the first.
                    Object tag = picView1.getTag(R.id.iv_PhotoTwo);
                    if (tag != null && ((Integer) tag).intValue() != position.intValue()) {
                        Glide.with(context).clear(picView1);
                    }
                    Glide.with(context).load(imgurl).into(picView1);
                    picView1.setTag(R.id.iv_PhotoTwo, position);
                }else {
                    // The third slot follows the same steps with its own tag key.
                    Object tag = picView2.getTag(R.id.iv_PhotoThree);
                    if (tag != null && ((Integer) tag).intValue() != position.intValue()) {
                        Glide.with(context).clear(picView2);
                    }
                    Glide.with(context).load(imgurl).into(picView2);
                    picView2.setTag(R.id.iv_PhotoThree, position);
                }
            }else {
                if(j==0){
                    // An empty slot 0 means there are no attachments at all, so all three views
                    // are cleared, their drawables removed and their tags set to this position,
                    // leaving no image from a recycled row.
                    Glide.with(context).clear(picView);
                    picView.setImageDrawable(null);
                    picView.setTag(R.id.iv_PhotoOne, position);
                    Glide.with(context).clear(picView1);
                    picView1.setImageDrawable(null);
                    picView1.setTag(R.id.iv_PhotoTwo, position);
                    Glide.with(context).clear(picView2);
                    picView2.setImageDrawable(null);
                    picView2.setTag(R.id.iv_PhotoThree, position);
                    return;
                }else if(j==1){
                    // An empty second slot keeps the first image and clears the second and third.
                    Glide.with(context).clear(picView1);
                    picView1.setImageDrawable(null);
                    picView1.setTag(R.id.iv_PhotoTwo, position);
                    Glide.with(context).clear(picView2);
                    picView2.setImageDrawable(null);
                    picView2.setTag(R.id.iv_PhotoThree, position);
                    return;
                }else if(j==2){
                    // Only the third slot is empty, so only it is cleared.
                    Glide.with(context).clear(picView2);
                    picView2.setImageDrawable(null);
                    picView2.setTag(R.id.iv_PhotoThree, position);
                    return;
                }
            }
        }

    }
}
