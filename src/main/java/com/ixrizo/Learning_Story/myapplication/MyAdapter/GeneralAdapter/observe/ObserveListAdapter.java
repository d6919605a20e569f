/*
 * Binds each post summary to a row: the first student's avatar and name with the teacher's name,
 * the post time, the title, up to three attachment thumbnails or one video cover with a play
 * button, up to two ability labels, and the praise and comment counters. Names and labels use the
 * Chinese or English field, depending on MainApplication.isIsChinese(). Every clickable view is
 * tagged with its row position and routed through this adapter's onClick or onLongClick to the
 * injected listener. The position-based getters and setters read and change the items in the
 * caller's list, which the constructor stores as m_datas, so a later convert of that item shows
 * the new praise state.
 */
package com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.observe;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.AbilityInfo;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.AttachInfo;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.PostAbstract;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.UesrInfo.UserInfo;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.MyAdapter;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.ViewHolder;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.Time;
import com.ixrizo.Learning_Story.myapplication.Tool.Data.ColorUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.BorderTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click and long-click handler so that every tagged view in a row reports to the
 * single InnerItemOnclickListener.
 */
public class ObserveListAdapter extends MyAdapter<PostAbstract> implements View.OnClickListener,View.OnLongClickListener{
    private InnerItemOnclickListener mListener;
    private List<PostAbstract> m_datas = new ArrayList<PostAbstract>();

    public ObserveListAdapter(Context context, List<PostAbstract> datas,
                              InnerItemOnclickListener mListener) {
        // The row layout is fixed, and the list reference is the one the caller passed, not a
        // copy.
        super(context, datas, R.layout.apply_observe_detail_adapter);
        this.mListener = mListener;
        this.m_datas = datas;
    }

    @Override
    public void onClick(View v) {
        mListener.onClick(v);

    }

    /**
     * Returning true marks the long press as consumed, so Android does not also treat it as a
     * normal click.
     */
    @Override
    public boolean onLongClick(View v) {
        mListener.onLongClick(v);
        return true;
    }

    /**
     * Each getter below indexes m_datas directly. An index outside the list throws, and a null
     * position fails when it is unboxed.
     */
    public Integer getPostIDFromPosition(Integer position){
        Integer postID = m_datas.get(position).getPost_id();
        return postID;
    }
    public String getTitlePosition(Integer position){
        String title = m_datas.get(position).getTitle();
        return title;
    }
    public Integer getPraise_numPosition(Integer position){
        Integer postID = m_datas.get(position).getPraise_num();
        return postID;
    }

    /**
     * Changes the stored PostAbstract in place, so the next convert of that item shows the new
     * count.
     */
    public void setPraise_numPosition(Integer position,Integer num){
         m_datas.get(position).setPraise_num(num);
    }

    public Boolean getHasPraisePosition(Integer position){
        Boolean postID = m_datas.get(position).getHas_praise();
        return postID;
    }

    /**
     * Pairs with setPraise_numPosition, and convert picks the filled or grey heart from this flag.
     */
    public void setHasPraisePosition(Integer position,boolean has_praise){
         m_datas.get(position).setHas_praise(has_praise);
    }
    /**
     * Reads the first attachment's path_url, so the post must have at least one attachment or
     * get(0) throws.
     */
    public String getVideoUrl(Integer position){
        String url = m_datas.get(position).getAttach_list().get(0).getPath_url();
        return url;
    }

    /**
     * The second argument is used as an index into ability_list, not as an id. The result is that
     * entry's post_ability_id.
     */
    public Integer getAbilityID(Integer position,Integer id){
        Integer AbilityID = m_datas.get(position).getAbility_list().get(id).getPost_ability_id();
        return AbilityID;
    }
    public void clear(){
        m_datas.clear();
    }
    public void add(List<PostAbstract> list) {
        if(list != null ) {
            for (int i = 0; i < list.size(); i++) {
                PostAbstract detail = list.get(i);
                m_datas.add(detail);
            }
        }
    }
    @Override
    public void convert(ViewHolder holder, PostAbstract postAbstract, Context context, Integer position) {
        System.out.println("========开头=============position["+position+"]");
        //设置头像
        ImageView picView0 = (ImageView)holder.getView(R.id.headPhoto);
        // With no students the default circle image is set, and the row shows no name.
        if (postAbstract.getStu_list().size()==0) {
            picView0.setImageResource(R.drawable.fragment_my_circleimage);
        } else {
            Glide.with(context).load(postAbstract.getStu_list().get(0).getHeadimgurl()).into(picView0);
        }
        //教师和学生的名字
        TextView tv_Name= (TextView) holder.getView(R.id.tv_Name);
        if(postAbstract.getStu_list().size() == 0){
            tv_Name.setText("");
        }else {
            String Stu_Name;
            if (MainApplication.isIsChinese()) {
                Stu_Name = postAbstract.getStu_list().get(0).getRealname();
            } else {
                Stu_Name = postAbstract.getStu_list().get(0).getEnglish_name();
            }
            String s;
            if (MainApplication.isIsChinese()) {
                s = postAbstract.getTeacher_info().getRealname();
            } else {
                s = postAbstract.getTeacher_info().getEnglish_name();
            }
            // Two tab characters separate the names, e.g. a student "Li" with teacher "Wang" gives
            // "Li\t\t(Wang)".
            tv_Name.setText(Stu_Name + "\t\t(" + s + ")");
        }
        //时间
        TextView tv_time = (TextView) holder.getView(R.id.tv_Time);
        if(postAbstract.getAddtime() == null){
            tv_time.setText("");
        }else {
            tv_time.setText(Time.long2String(postAbstract.getAddtime(), "yyyy-MM-dd HH:mm:ss"));
        }
        //标题
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        // The title's tag, like the others set in convert, carries the row position for the click
        // listener.
        tv_title.setOnClickListener(this);
        tv_title.setTag(position);
        if(postAbstract.getTitle().equals("")){
            tv_title.setText("");
        }else {
            tv_title.setText(postAbstract.getTitle());
        }

        //加载3张图片
        LinearLayout layout = (LinearLayout) holder.getView(R.id.ll_photo);
        layout.setOnClickListener(this);
        layout.setTag(position);
        //视频播放按钮
        ImageView PlayVideo = (ImageView) holder.getView(R.id.start);
        PlayVideo.setOnClickListener(this);
        PlayVideo.setTag(position);
        // The play button starts hidden in both branches. Only a video attachment makes it visible
        // again, inside the loop.
        if (postAbstract.getAttach_list().size() == 0) {
            layout.setVisibility(View.GONE);
            PlayVideo.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            PlayVideo.setVisibility(View.GONE);
        }
        ImageView picView = (ImageView) holder.getView(R.id.iv_PhotoOne);
        ImageView picView1 = (ImageView) holder.getView(R.id.iv_PhotoTwo);
        ImageView picView2 = (ImageView) holder.getView(R.id.iv_PhotoThree);
        // These are reset to VISIBLE on every bind because the video branch sets them INVISIBLE. A
        // reused row would otherwise keep them hidden for a post with images.
        picView1.setVisibility(View.VISIBLE);
        picView2.setVisibility(View.VISIBLE);
        // For example, with two image attachments: j=0 and j=1 load their URLs, and j=2 finds none
        // and clears slot three. Unlike a break, the loop runs all three passes, so an empty list
        // clears slots two and three more than once.
        for (int j = 0; j < 3; j++) {
            boolean isVideo = false;
            String Video_Cover = "";
            String imgurl = null;
            if (j < postAbstract.getAttach_list().size()) {
                imgurl = postAbstract.getAttach_list().get(j).getPath_url();
                // 判断文件类型，视频还是图片
                //type = 2 视频
                int type = postAbstract.getAttach_list().get(0).getAttach_type();
                if (type == 2) {
                    isVideo = true;
                    Video_Cover = postAbstract.getAttach_list().get(0).getVideo_cover();
                }
            }
            if (imgurl != null) {
                //显示图片
                if (j == 0) {
                    // When the post is a video, slot one shows video_cover instead of path_url.
                    // Slots two and three are hidden, though later passes still load into them.
                    if (!isVideo) {
                        Object tag = picView.getTag(R.id.iv_PhotoOne);
                        // The tag under the view's own id holds the position last bound. When it
                        // differs, the pending Glide load is cleared before the new one, so a
                        // stale image cannot arrive.
                        if (tag != null && ((Integer) tag).intValue() != position) {
                            Glide.with(context).clear(picView);
                        }
                        Glide.with(context).load(imgurl).into(picView);
                        picView.setTag(R.id.iv_PhotoOne, position);
                    } else {
                        //播放按钮显示
                        PlayVideo.setVisibility(View.VISIBLE);
                        picView1.setVisibility(View.INVISIBLE);
                        picView2.setVisibility(View.INVISIBLE);
                        Object tag = picView.getTag(R.id.iv_PhotoOne);
                        if (tag != null && ((Integer) tag).intValue() != position) {
                            Glide.with(context).clear(picView);
                        }
                        Glide.with(context).load(Video_Cover).into(picView);
                        picView.setTag(R.id.iv_PhotoOne, position);

                    }

                } else if (j == 1) {
                    Object tag = picView1.getTag(R.id.iv_PhotoTwo);
                    if (tag != null && ((Integer) tag).intValue() != position) {
                        Glide.with(context).clear(picView1);
                    }
                    Glide.with(context).load(imgurl).into(picView1);
                    picView1.setTag(R.id.iv_PhotoTwo, position);
                } else{
                    Object tag = picView2.getTag(R.id.iv_PhotoThree);
                    if (tag != null && ((Integer) tag).intValue() != position) {
                        Glide.with(context).clear(picView2);
                    }
                    Glide.with(context).load(imgurl).into(picView2);
                    picView2.setTag(R.id.iv_PhotoThree, position);
                }
            } else {
                // An empty slot clears itself and all later slots, and stores the current position
                // so the next bind compares against it.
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
                } else if(j ==1) {
                    Glide.with(context).clear(picView1);
                    picView1.setImageDrawable(null);//清除图片
                    picView1.setTag(R.id.iv_PhotoTwo, position);
                    Glide.with(context).clear(picView2);
                    picView2.setImageDrawable(null);//清除图片
                    picView2.setTag(R.id.iv_PhotoThree, position);
                }else if(j==2){
                    Glide.with(context).clear(picView2);
                    picView2.setImageDrawable(null);//清除图片
                    picView2.setTag(R.id.iv_PhotoThree, position);
                }
            }
        }
        // The label row and both labels get the row position as their tag, even when the row is
        // hidden.
        LinearLayout layout1 = (LinearLayout) holder.getView(R.id.LL_addLabel);
        layout1.setOnClickListener(this);
        layout1.setTag(position);
        BorderTextView borderTextView1 = (BorderTextView) holder.getView(R.id.Tag1);
        borderTextView1.setOnClickListener(this);
        borderTextView1.setTag(position);
        BorderTextView borderTextView2 = (BorderTextView) holder.getView(R.id.Tag2);
        borderTextView2.setOnClickListener(this);
        borderTextView2.setTag(position);
        // A null or empty list hides the label row. With exactly one ability only Tag1 gets text and
        // colour. With more than one, the first two fill Tag1 and Tag2 and the rest are not shown.
        if(postAbstract.getAbility_list() == null || postAbstract.getAbility_list().isEmpty()){
            layout1.setVisibility(View.GONE);
            borderTextView1.setText("");
            borderTextView2.setText("");
        }else if(postAbstract.getAbility_list().size() == 1){
            layout1.setVisibility(View.VISIBLE);
            borderTextView1.setVisibility(View.VISIBLE);
            borderTextView2.setVisibility(View.GONE);
            AbilityInfo abilityInfo;
            // With exactly one ability this loop runs once, so only Tag1 is filled.
            for (int i = 0; i < postAbstract.getAbility_list().size(); i++) {
                abilityInfo = postAbstract.getAbility_list().get(i);
                borderTextView1.setText(MainApplication.isIsChinese() ? abilityInfo.getClass_name() : abilityInfo.getClass_english_name());
                // Text and border share one colour, looked up from ability_class_one_id through
                // ColorUtil.
                borderTextView1.setTextColor(ColorUtil.getColorForAbilityId(abilityInfo.getAbility_class_one_id()));
                borderTextView1.setStrokeColor(ColorUtil.getColorForAbilityId(abilityInfo.getAbility_class_one_id()));
            }
        }
        else{
            layout1.setVisibility(View.VISIBLE);
            borderTextView1.setVisibility(View.VISIBLE);
            borderTextView2.setVisibility(View.VISIBLE);
            AbilityInfo abilityInfo;
            // The loop is fixed at two passes, so a third or later ability is never read.
            for (int i = 0; i < 2; i++) {
                abilityInfo = postAbstract.getAbility_list().get(i);
                if (i == 0) {
                    borderTextView1.setText(MainApplication.isIsChinese() ? abilityInfo.getClass_name() : abilityInfo.getClass_english_name());
                    borderTextView1.setTextColor(ColorUtil.getColorForAbilityId(abilityInfo.getAbility_class_one_id()));
                    borderTextView1.setStrokeColor(ColorUtil.getColorForAbilityId(abilityInfo.getAbility_class_one_id()));
                } else {
                    borderTextView2.setText(MainApplication.isIsChinese() ? abilityInfo.getClass_name() : abilityInfo.getClass_english_name());
                    borderTextView2.setTextColor(ColorUtil.getColorForAbilityId(abilityInfo.getAbility_class_one_id()));
                    borderTextView2.setStrokeColor(ColorUtil.getColorForAbilityId(abilityInfo.getAbility_class_one_id()));
                }
            }
        }
         //点赞按钮
        ImageView isLove = (ImageView) holder.getView(R.id.iv_love);
        isLove.setOnClickListener(this);
        isLove.setTag(position);
        //评论按钮
        ImageView iv_Comment = (ImageView) holder.getView(R.id.iv_comment);
        iv_Comment.setOnClickListener(this);
        iv_Comment.setTag(position);

        //点赞计数
        TextView Tv_num = (TextView) holder.getView(R.id.tv_num);
        //评论计数
        TextView Tv_comment_num = (TextView) holder.getView(R.id.tv_comment_num);

        // getHas_praise() is unboxed here, so a false value shows the grey heart and true shows
        // the filled one.
        if(!postAbstract.getHas_praise()){
            isLove.setImageResource(R.drawable.my_aixinggray);
        }
        else {
            isLove.setImageResource(R.drawable.my_aixing);
        }
        // A zero count hides the number instead of showing "0", and the comment count below
        // follows the same rule.
        if(postAbstract.getPraise_num()==0){
            Tv_num.setVisibility(View.GONE);
        }else{
            Tv_num.setVisibility(View.VISIBLE);
            Tv_num.setText(postAbstract.getPraise_num().toString());
        }
        if(postAbstract.getComment_num()==0){
            Tv_comment_num.setVisibility(View.GONE);
        }else{
            Tv_comment_num.setVisibility(View.VISIBLE);
            Tv_comment_num.setText(postAbstract.getComment_num().toString());
        }

    }
}
