/*
 * Adapter for the user's own posts. Each PostAbstract row shows a student's head image, name and
 * time, the post title, up to three attachment images, a start marker when the first attachment
 * has type 2, and like and comment counts. The photo area, start marker, like icon and comment
 * icon carry the row position as their tag, and onClick forwards their clicks to the
 * InnerItemOnclickListener. Position-based getters and setters read ids and URLs and change a
 * row's praise state, which the next convert shows. add, clear and removeItem change the
 * constructor's list in place.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.MyRelease;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.AttachInfo;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.PostAbstract;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.MyAdapter;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.ViewHolder;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.Time;

import java.util.ArrayList;
import java.util.List;

public class MyReleaseAdapter  extends MyAdapter<PostAbstract> implements View.OnClickListener{
    private List<PostAbstract> m_datas = new ArrayList<PostAbstract>();

    private InnerItemOnclickListener mListener;

    public MyReleaseAdapter(Context context, List<PostAbstract> datas) {
        super(context, datas, R.layout.my_adapter_myrelease);
        this.m_datas = datas;
    }

    /**
     * Only this constructor sets the listener that onClick forwards to.
     */
    public MyReleaseAdapter(Context context, List<PostAbstract> mDatas, InnerItemOnclickListener listener){
        super(context,mDatas,R.layout.my_adapter_myrelease);
        this.mListener = listener;
        this.m_datas = mDatas;
    }


    @Override
    public void onClick(View v) {
        mListener.onClick(v);
    }

    public Integer getPostIDFromPosition(Integer position){
        return m_datas.get(position).getPost_id();
    }

    public Integer getPraise_numPosition(Integer position){
        return m_datas.get(position).getPraise_num();
    }
    /**
     * Changes only the stored item. The row shows the new count the next time the list view calls
     * convert for it.
     */
    public  void setPraise_numPosition(Integer position,Integer num){
        m_datas.get(position).setPraise_num(num);
    }
    public Boolean getHasPraisePosition(Integer position){
        return m_datas.get(position).getHas_praise();
    }

    public  void setHasPraisePosition(Integer position,boolean hasPraise){
        m_datas.get(position).setHas_praise(hasPraise);
    }

    /**
     * Reads the first attachment's path, so the post must have at least one attachment.
     */
    public String getVideoUrl(Integer postion){
        AttachInfo attachInfo = m_datas.get(postion).getAttach_list().get(0);
        return attachInfo.getPath_url();
    }

    public void clear() {
        m_datas.clear();
    }

    /**
     * The int cast selects List.remove(int index). Passing the Integer would call remove(Object),
     * which looks for an equal element instead of removing by position.
     */
    public void removeItem(Integer position){m_datas.remove((int)position);}

    public void add(List<PostAbstract> onepagedate){
        if(onepagedate != null) {
            for (int i = 0; i < onepagedate.size(); i++) {
                PostAbstract oneinfo = onepagedate.get(i);
                m_datas.add(oneinfo);
            }
        }
    }


    @Override
    public void convert(ViewHolder viewHolder, PostAbstract item, Context context, Integer position) {

        //头像
        ImageView my_release_civ_head = viewHolder.getView(R.id.my_release_civ_head);
        // Every student overwrites the same head, name and time views, so with two students the
        // second one's data stays on screen. With no students these views are left as they were.
        // The time comes from the post, so it is the same on every pass.
        for(int i=0;i<item.getStu_list().size(); i++){
            Glide.with(context).load(item.getStu_list().get(i).getHeadimgurl()).into(my_release_civ_head);//头像
            TextView tv_name = viewHolder.getView(R.id.my_release_tv_name);
            if (MainApplication.isIsChinese()){//true
                tv_name.setText(item.getStu_list().get(i).getRealname());
            }else {
                tv_name.setText(item.getStu_list().get(i).getEnglish_name());
            }
            TextView tv_tiime = viewHolder.getView(R.id.my_release_tv_time);
            String dataStr = Time.long2String(item.getAddtime().longValue(), "yyyy-MM-dd HH:mm:ss");
            tv_tiime.setText(dataStr);
        }

        //标题
        if(item.getTitle().equals("")){
            viewHolder.getView(R.id.my_release_tv_title).setVisibility(View.GONE);
        }else {
            viewHolder.getView(R.id.my_release_tv_title).setVisibility(View.VISIBLE);
            ((TextView) viewHolder.getView(R.id.my_release_tv_title)).setText(item.getTitle());
        }

        //点击空白
        LinearLayout llPhoto = viewHolder.getView(R.id.ll_photo);
        // The plain tag carries the row position for InnerItemOnclickListener. The image views
        // below use keyed tags, so the two kinds of tag do not collide.
        llPhoto.setOnClickListener(this);
        llPhoto.setTag(position);
        ImageView startView = viewHolder.getView(R.id.start);
        startView.setOnClickListener(this);
        startView.setTag(position);

        // When the post has attachments, the start marker is hidden here and is shown again only
        // in the type-2 branch of the loop below.
        if(item.getAttach_list().size() == 0){
            llPhoto.setVisibility(View.GONE);
            startView.setVisibility(View.GONE);
        }else{
            llPhoto.setVisibility(View.VISIBLE);
            startView.setVisibility(View.GONE);
        }

        //图片
        ImageView ivPhotoOne = viewHolder.getView(R.id.iv_PhotoOne);
        ImageView ivPhotoTwo = viewHolder.getView(R.id.iv_PhotoTwo);
        ImageView ivPhotoThree = viewHolder.getView(R.id.iv_PhotoThree);

        // Fills the three image slots in order. url is the i-th attachment's path, or null once
        // the attachments run out.
        for(int i=0;i<3;i++){
            boolean mp4 = false;
            String url = null;
            String czpMP4 = "";
            if(i<item.getAttach_list().size()) {
                url = item.getAttach_list().get(i).getPath_url();
                // Only the first attachment's type is checked. Type 2 shows the start marker and
                // loads that attachment's video_cover instead of its path. The flag is read only
                // for the first slot.
                if(item.getAttach_list().get(0).getAttach_type() == 2){
                    mp4 = true;
                    czpMP4 = item.getAttach_list().get(0).getVideo_cover();

                }
            }
            if(url != null){

                if(i == 0) {

                    if (!mp4) {
                        // Each slot remembers, under its own id as the tag key, the row position
                        // it last loaded. When a recycled view arrives from another position, its
                        // pending Glide request is cleared before the new load starts.
                        Object o = ivPhotoOne.getTag(R.id.iv_PhotoOne);
                        if (o == null) {
                        } else {
                            int tag =(Integer) o;
                            if (tag != position) {
                                Glide.with(context).clear(ivPhotoOne);
                            }
                        }
                        Glide.with(context).load(url).into(ivPhotoOne);
                        ivPhotoOne.setTag(R.id.iv_PhotoOne, position);
                    } else {
                        startView.setVisibility(View.VISIBLE);
                        Object o = ivPhotoOne.getTag(R.id.iv_PhotoOne);
                        if (o == null) {
                        } else {
                            int tag =(Integer) o;
                            if (tag != position) {
                                Glide.with(context).clear(ivPhotoOne);
                            }
                        }
                        Glide.with(context).load(czpMP4).into(ivPhotoOne);
                        ivPhotoOne.setTag(R.id.iv_PhotoOne, position);
                    }
                }else if(i == 1) {
                    Object o = ivPhotoTwo.getTag(R.id.iv_PhotoTwo);
                    if(o == null){
                    }else {
                        int tag = (Integer) o;
                        if (tag != position) {
                            Glide.with(context).clear(ivPhotoTwo);
                        }
                    }
                    Glide.with(context).load(url).into(ivPhotoTwo);
                    ivPhotoTwo.setTag(R.id.iv_PhotoTwo, position);
                }else{
                    Object o = ivPhotoThree.getTag(R.id.iv_PhotoThree);
                    if(o == null){
                    }else {
                        int tag = (Integer) o;
                        if (tag != position) {
                            Glide.with(context).clear(ivPhotoThree);
                        }
                    }
                    Glide.with(context).load(url).into(ivPhotoThree);
                    ivPhotoThree.setTag(R.id.iv_PhotoThree, position);
                }
            }else{
                // At the first missing URL, this slot and every later slot are cleared, emptied
                // and tagged with this position, and then the loop stops. With one attachment,
                // slot one loads and slots two and three are cleared. With none, all three are
                // cleared.
                if(i == 0){
                    Glide.with(context).clear(ivPhotoOne);
                    ivPhotoOne.setImageDrawable(null);
                    ivPhotoOne.setTag(R.id.iv_PhotoOne, position);
                    Glide.with(context).clear(ivPhotoTwo);
                    ivPhotoTwo.setImageDrawable(null);
                    ivPhotoTwo.setTag(R.id.iv_PhotoTwo, position);
                    Glide.with(context).clear(ivPhotoThree);
                    ivPhotoThree.setImageDrawable(null);
                    ivPhotoThree.setTag(R.id.iv_PhotoThree, position);
                    break;
                }else if(i == 1){
                    Glide.with(context).clear(ivPhotoTwo);
                    ivPhotoTwo.setImageDrawable(null);
                    ivPhotoTwo.setTag(R.id.iv_PhotoTwo, position);
                    Glide.with(context).clear(ivPhotoThree);
                    ivPhotoThree.setImageDrawable(null);
                    ivPhotoThree.setTag(R.id.iv_PhotoThree, position);
                    break;
                }else if(i == 2){
                    Glide.with(context).clear(ivPhotoThree);
                    ivPhotoThree.setImageDrawable(null);
                    ivPhotoThree.setTag(R.id.iv_PhotoThree, position);
                    break;
                }
            }
        }

        //点赞、评论
        ImageView iv_love = viewHolder.getView(R.id.iv_love);
        // The like and comment icons carry the row position, so the listener knows which post was
        // tapped.
        iv_love.setOnClickListener(this);
        iv_love.setTag(position);
        ImageView iv_comment = viewHolder.getView(R.id.iv_comment);
        iv_comment.setOnClickListener(this);
        iv_comment.setTag(position);

        TextView tv_loveNum = viewHolder.getView(R.id.tv_love_num);
        TextView tv_CommentNum = viewHolder.getView(R.id.tv_comment_num);

        // has_praise picks the filled heart or the gray heart. setHasPraisePosition changes what
        // this shows on the next bind.
        if (!item.getHas_praise()){
            iv_love.setImageResource(R.drawable.my_aixinggray);
        }else{
            iv_love.setImageResource(R.drawable.my_aixing);
        }

        // A count of zero hides the number instead of showing 0. Any other value is shown as text.
        // The comment count below follows the same rule.
        if(item.getPraise_num() == 0){
            tv_loveNum.setVisibility(View.GONE);
        }else {
            tv_loveNum.setVisibility(View.VISIBLE);
            tv_loveNum.setText(item.getPraise_num().toString());
        }

        if(item.getComment_num() == 0){
            tv_CommentNum.setVisibility(View.GONE);
        }else {
            tv_CommentNum.setVisibility(View.VISIBLE);
            tv_CommentNum.setText(item.getComment_num().toString());
        }

    }
}
