/*
 * Binds posts to rows of the my_adapter_myrelease layout: the poster's head image, name and time,
 * an optional title, up to three attachment thumbnails or a video cover with a play button, and
 * like and comment counts. The adapter keeps the caller's list as m_datas, and its position-based
 * getters and setters read or change the entry at a row position, so changed like state shows on
 * the next bind. convert tags the photo area, play button, like icon and comment icon with the row
 * position. It routes their clicks through onClick to the InnerItemOnclickListener, which reads
 * that tag back.
 */
package com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.MyRelease;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.PostAbstract;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.MyAdapter;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.ViewHolder;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.Time;

import java.util.ArrayList;
import java.util.List;

public class MyReleaseAdapter extends MyAdapter<PostAbstract> implements View.OnClickListener {

    /**
     * Set only by the three-argument constructor.
     */
    private InnerItemOnclickListener mListener;
    private List<PostAbstract> m_datas = new ArrayList<>();

    public MyReleaseAdapter(Context context, List<PostAbstract> datas) {
        super(context, datas, R.layout.my_adapter_myrelease);
        m_datas = datas;
    }

    public MyReleaseAdapter(Context context, List<PostAbstract> datas, InnerItemOnclickListener listener) {
        super(context, datas, R.layout.my_adapter_myrelease);
        this.mListener = listener;
        m_datas = datas;
    }

    @Override
    public void onClick(View v) {
        mListener.onClick(v);
    }


    /*
     *功能：根据列表父类显示标示ID获取position键值
     *参数：position为列表父类中显示标示ID
     *效果：用于位置与后台ID的分离,当响应点击事件后，获取存储在列表父类中的后台ID值
     */
    public Integer getPostIDFromPosition(Integer position) {
        // The row position maps to the post id, e.g. position 1 returns the second entry's post
        // id.
        Integer postID = m_datas.get(position).getPost_id();
        return postID;
    }

    public Integer getPraise_numPosition(Integer position) {
        Integer postID = m_datas.get(position).getPraise_num();
        return postID;
    }

    /**
     * Stores the second argument as the praise count of the entry at that position; convert shows
     * it when the row is next bound.
     */
    public void setPraise_numPosition(Integer position, Integer postID) {
        m_datas.get(position).setPraise_num(postID);
    }

    public Boolean getHasPraisePosition(Integer position) {
        Boolean postID = m_datas.get(position).getHas_praise();
        return postID;
    }

    /**
     * Changes only the entry's flag; convert picks the filled or grey heart from it when the row
     * is next bound.
     */
    public void setHasPraisePosition(Integer position, boolean hasPraise) {
        m_datas.get(position).setHas_praise(hasPraise);
    }

    public String getVideoUrl(Integer position) {
        // Returns the path of the first attachment, so the entry must have at least one attachment
        // or get throws IndexOutOfBoundsException.
        String postID = m_datas.get(position).getAttach_list().get(0).getPath_url();
        return postID;
    }

    /*
     *功能：数据删除
     *参数：无
     *效果：清空父类的内部数据
     */
    public void clear() {
        m_datas.clear();
    }
    /**
     * A null position leaves the list unchanged; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public void removeItem(Integer position) {
        // remove by index, not by object
        if (position != null)
            m_datas.remove(position.intValue());
    }

    /*
     *功能：数据添加
     *参数：List<PostAbstract> list数据列表父类中的元素
     *效果：把list里的元素复制到m_datas内部数据中，即向列表父类中添加内容
     */
    public void add(List<PostAbstract> list) {
        if (list != null) {
            System.out.println("增加数据[" + list.size() + "]条");
            for (int i = 0; i < list.size(); i++) {
                PostAbstract detail = list.get(i);

                m_datas.add(detail);
            }
        }
    }

    @Override
    public void convert(ViewHolder holder, PostAbstract entities, final Context context, Integer i) {
        ImageView picView0 = (ImageView) holder.getView(R.id.my_release_civ_head);
        // Every student entry writes the same head image, name and time views, so the last entry's
        // values are the ones left shown; an empty student list leaves them unset.
        for (int n = 0; n < entities.getStu_list().size(); n++) {
            String url = entities.getStu_list().get(n).getHeadimgurl();
            Glide.with(context).load(url).into(picView0);
            TextView textViewName = (TextView) holder.getView(R.id.my_release_tv_name);
            String stu_list = MainApplication.isIsChinese() ? entities.getStu_list().get(n).getRealname() : entities.getStu_list().get(n).getEnglish_name();
            textViewName.setText(stu_list);
            Long time = entities.getAddtime();
            String formatTime = Time.long2String(time, "yyyy-MM-dd HH:mm:ss");
            TextView textViewTime = (TextView) holder.getView(R.id.my_release_tv_time);
            textViewTime.setText(formatTime);
        }

        if (entities.getTitle().equals("")) {
            TextView textViewTitle = (TextView) holder.getView(R.id.my_release_tv_title);
            textViewTitle.setVisibility(View.GONE);
        } else {
            TextView textViewTitle = (TextView) holder.getView(R.id.my_release_tv_title);
            textViewTitle.setVisibility(View.VISIBLE);
            textViewTitle.setText(entities.getTitle());
        }

        LinearLayout linearLayout1 = (LinearLayout) holder.getView(R.id.ll_photo);
        // Tagging with the row position lets InnerItemOnclickListener know which row was clicked.
        linearLayout1.setOnClickListener(this);
        linearLayout1.setTag(i);
        ImageView PlayVideo = (ImageView) holder.getView(R.id.start);
        PlayVideo.setOnClickListener(this);
        PlayVideo.setTag(i);

        // The play button starts hidden in both cases; only a video in the first slot below makes
        // it visible again.
        if (entities.getAttach_list().size() == 0) {
            linearLayout1.setVisibility(View.GONE);
            PlayVideo.setVisibility(View.GONE);
        } else {
            linearLayout1.setVisibility(View.VISIBLE);
            PlayVideo.setVisibility(View.GONE);
        }

        boolean no_resource;
        String Video_Url;
        String Video_Cover;
        ImageView iv_PhotoOne = (ImageView) holder.getView(R.id.iv_PhotoOne);
        ImageView iv_PhotoTwo = (ImageView) holder.getView(R.id.iv_PhotoTwo);
        ImageView iv_PhotoThree = (ImageView) holder.getView(R.id.iv_PhotoThree);
        // Fills up to three thumbnail slots from the attachments in order. At the first slot with
        // no attachment, that slot and all later ones are cleared and the loop stops. E.g. two
        // attachments load slots 0 and 1, then at s = 2 the third slot is cleared; no attachments
        // clear all three at s = 0.
        for (int s = 0; s < 3; s++) {
            // Per-slot values are reset at the top of each pass so nothing carries over from the
            // previous slot.
            no_resource = false;
            Video_Url = "";
            Video_Cover = "";

            if (s < entities.getAttach_list().size()) {
                Video_Url = entities.getAttach_list().get(s).getPath_url();
                // A first attachment of type 2 marks the post as video and takes its cover; only
                // slot 0 acts on this, and slots 1 and 2 still load their path_url.
                if (entities.getAttach_list().get(0).getAttach_type() == 2) {
                    no_resource = true;
                    Video_Cover = entities.getAttach_list().get(0).getVideo_cover();
                }
            } else
                Video_Url = null;
            if (Video_Url != null) {

                if (s == 0) {
                    if (!no_resource) {
                        // The keyed tag records the row position this image view was last bound
                        // for; if a recycled view held another row, the earlier request is cleared
                        // from Glide before the new load.
                        Object oldPosition = iv_PhotoOne.getTag(R.id.iv_PhotoOne);
                        if (oldPosition != null && (Integer) oldPosition != i.intValue()) {
                            Glide.with(context).clear(iv_PhotoOne);
                        }
                        Glide.with(context)
                                .load(Video_Url)
                                .into(iv_PhotoOne);
                        iv_PhotoOne.setTag(R.id.iv_PhotoOne, i);
                    } else {
                        // A video post shows the play button over the cover image in the first
                        // slot.
                        PlayVideo.setVisibility(View.VISIBLE);
                        Object oldPosition = iv_PhotoOne.getTag(R.id.iv_PhotoOne);
                        if (oldPosition != null && (Integer) oldPosition != i.intValue()) {
                            Glide.with(context).clear(iv_PhotoOne);
                        }
                        Glide.with(context)
                                .load(Video_Cover)
                                .into(iv_PhotoOne);
                        iv_PhotoOne.setTag(R.id.iv_PhotoOne, i);
                    }
                } else if (s == 1) {
                    Object oldPosition = iv_PhotoTwo.getTag(R.id.iv_PhotoTwo);
                    if (oldPosition != null && (Integer) oldPosition != i.intValue()) {
                        Glide.with(context).clear(iv_PhotoTwo);
                    }
                    Glide.with(context)
                            .load(Video_Url)
                            .into(iv_PhotoTwo);
                    iv_PhotoTwo.setTag(R.id.iv_PhotoTwo, i);
                } else {
                    Object oldPosition = iv_PhotoThree.getTag(R.id.iv_PhotoThree);
                    if (oldPosition != null && (Integer) oldPosition != i.intValue()) {
                        Glide.with(context).clear(iv_PhotoThree);
                    }
                    Glide.with(context)
                            .load(Video_Url)
                            .into(iv_PhotoThree);
                    iv_PhotoThree.setTag(R.id.iv_PhotoThree, i);
                }
            } else {
                if (s == 0) {
                    // Clearing the Glide request and the drawable empties slots a recycled view
                    // may still show, and each tag is reset to this row.
                    Glide.with(context).clear(iv_PhotoOne);
                    iv_PhotoOne.setImageDrawable(null);
                    iv_PhotoOne.setTag(R.id.iv_PhotoOne, i);

                    Glide.with(context).clear(iv_PhotoTwo);
                    iv_PhotoTwo.setImageDrawable(null);
                    iv_PhotoTwo.setTag(R.id.iv_PhotoTwo, i);

                    Glide.with(context).clear(iv_PhotoThree);
                    iv_PhotoThree.setImageDrawable(null);
                    iv_PhotoThree.setTag(R.id.iv_PhotoThree, i);
                    break;
                } else if (s == 1) {
                    Glide.with(context).clear(iv_PhotoTwo);
                    iv_PhotoTwo.setImageDrawable(null);
                    iv_PhotoTwo.setTag(R.id.iv_PhotoTwo, i);

                    Glide.with(context).clear(iv_PhotoThree);
                    iv_PhotoThree.setImageDrawable(null);
                    iv_PhotoThree.setTag(R.id.iv_PhotoThree, i);
                    break;
                } else if (s == 2) {
                    Glide.with(context).clear(iv_PhotoThree);
                    iv_PhotoThree.setImageDrawable(null);
                    iv_PhotoThree.setTag(R.id.iv_PhotoThree, i);
                    break;
                }
            }
        }
        ImageView isLove = (ImageView) holder.getView(R.id.iv_love);
        isLove.setOnClickListener(this);
        isLove.setTag(i);
        ImageView iv_Comment = (ImageView) holder.getView(R.id.iv_comment);
        iv_Comment.setOnClickListener(this);
        iv_Comment.setTag(i);

        TextView Tv_num = (TextView) holder.getView(R.id.tv_love_num);
        TextView Tv_comment_num = (TextView) holder.getView(R.id.tv_comment_num);

        // A true has_praise shows the filled heart; false shows the grey one.
        if (!entities.getHas_praise())
            isLove.setImageResource(R.drawable.my_aixinggray);
        else
            isLove.setImageResource(R.drawable.my_aixing);

        // Zero counts hide their text views, e.g. 0 likes and 5 comments shows only "5" beside the
        // comment icon.
        if (entities.getPraise_num() == 0) {
            Tv_num.setVisibility(View.GONE);
        } else {
            Tv_num.setVisibility(View.VISIBLE);
            Tv_num.setText(entities.getPraise_num().toString());
        }
        if (entities.getComment_num() == 0) {
            Tv_comment_num.setVisibility(View.GONE);
        } else {
            Tv_comment_num.setVisibility(View.VISIBLE);
            Tv_comment_num.setText(entities.getComment_num().toString());
        }
    }
}
