/*
 * Binds activity posts to rows of the apply_events_detail layout and sends row taps back to one
 * shared listener. The base adapter calls convert for each row. Convert fills in the avatar,
 * names, time, title, praise and comment counts, and up to three attachment thumbnails. It also
 * stores the row position as the plain tag of each clickable view. The adapter is itself the click
 * and long-click listener and passes both kinds of event to the InnerItemOnclickListener, which
 * can read that tag and use the position-based getters and setters to find or update the matching
 * post.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.events;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.PostAbstract;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.MyAdapter;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.ViewHolder;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.Time;

import java.util.ArrayList;
import java.util.List;

//活动数据适配器。
public class EventsAdapter extends MyAdapter<PostAbstract> implements View.OnClickListener,View.OnLongClickListener {

    /**
     * Holds the same list object that was passed to the base constructor, so clear and add change
     * the rows that are displayed. They do not refresh any views themselves.
     */
    private List<PostAbstract> m_datas = new ArrayList<>();

    /**
     * Receives every click and long click forwarded by this adapter. It must not be null, because
     * onClick and onLongClick call it without checking.
     */
    private InnerItemOnclickListener mListener;

    /**
     * The row layout is fixed here, unlike the mailbox adapter, which also accepts a layout id.
     */
    public EventsAdapter(Context context, List<PostAbstract> m_datas, InnerItemOnclickListener listener) {
        super(context, m_datas, R.layout.apply_events_detail);
        this.m_datas = m_datas;
        mListener = listener;
    }



    @Override
    public void onClick(View v) {
        mListener.onClick(v);
    }

    /**
     * Returning true consumes the long press, so a plain click is not also fired on the title
     * after it.
     */
    @Override
    public boolean onLongClick(View v) {
        mListener.onLongClick(v);
        return true;
    }

    /**
     * The position comes from the tag that convert set on the clicked view. An index outside the
     * list throws instead of returning null.
     */
    public Integer getPostIDFromPosition(Integer position) {

        System.out.println("根据位置获取postid;位置=" + position);
        return m_datas.get(position).getPost_id();
    }

    /**
     * The praise getters and setters read and change the post object in place. A view shows the
     * new count or heart only after convert runs again for that row.
     */
    public Integer getPraise_numPosition(Integer position){
        System.out.println("根据位置获取postid;位置=" + position);
        return m_datas.get(position).getPraise_num();
    }

    public void setPraise_numPosition(Integer position,Integer praise_num){
        m_datas.get(position).setPraise_num(praise_num);
    }

    public Boolean getHasPraisePosition(Integer position){
        System.out.println("根据位置获取postid;位置=" + position);
        return m_datas.get(position).getHas_praise();
    }

    public void setHasPraisePosition(Integer position,boolean hasPraisePosition) {
        System.out.println("根据位置获取postid;位置=" + position);
        m_datas.get(position).setHas_praise(hasPraisePosition);
    }

    public String getTitlePosition(Integer position) {
        System.out.println("根据位置获取postid;位置=" + position);
        return m_datas.get(position).getTitle();
    }



    /**
     * Requires at least one attachment. For a video post this is the file path, while convert
     * loads the cover image into the first thumbnail instead.
     */
    public String getVideoUrl(Integer position){
        return m_datas.get(position).getAttach_list().get(0).getPath_url();
    }

    public void clear() {
        m_datas.clear();

    }

    /**
     * Appends in order after the existing posts. A null list is ignored, and duplicates are kept.
     */
    public void add(List<PostAbstract> data) {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                PostAbstract item = data.get(i);
                m_datas.add(item);
            }
        }
    }

    /**
     * Recycled row views keep whatever the previous row set on them, so every branch below writes
     * a value, including empty text, GONE or a cleared image, instead of leaving the old one in
     * place.
     */
    @Override
    public void convert(ViewHolder holder, PostAbstract postAbstract, Context context, Integer position) {


        //头像。
        ImageView img = holder.getView(R.id.headPhoto);
        // An empty student list shows the default round image. Otherwise only the first student's
        // avatar and real name are used.
        if (postAbstract.getStu_list().size() == 0) {

            img.setImageResource(R.drawable.fragment_my_circleimage);
        } else {
            Glide.with(context).load(postAbstract.getStu_list().get(0).getHeadimgurl()).into(img);

        }
        if (postAbstract.getStu_list().size() == 0) {
            ((TextView) holder.getView(R.id.tv_childName)).setText(""); // 设置姓名。

        } else {
            String realName = postAbstract.getStu_list().get(0).getRealname();
            String englishName = postAbstract.getStu_list().get(0).getEnglish_name();
            ((TextView) holder.getView(R.id.tv_childName)).setText(realName); // 设置姓名。
        }
        // The teacher line is shown only when both the real name and the English name are
        // non-empty, and then only the real name is shown, in parentheses, for example "(X)".
        if (postAbstract.getTeacher_info().getRealname().equals("") || postAbstract.getTeacher_info().getEnglish_name().equals("")) {
            ((TextView) holder.getView(R.id.keyPerson)).setText("");
        } else {
            String realName = postAbstract.getTeacher_info().getRealname();
            String englishName = postAbstract.getTeacher_info().getEnglish_name();
            ((TextView) holder.getView(R.id.keyPerson)).setText("(" + realName + ")");
        }
        //时间。
        if (postAbstract.getAddtime() == null) {
            ((TextView) holder.getView(R.id.tv_Time)).setText("");
        } else {
            ((TextView) holder.getView(R.id.tv_Time)).setText(Time.long2String(postAbstract.getAddtime(),"yyyy-MM-dd HH:mm:ss")); // 设置时间。
        }

        //标题。
        if (postAbstract.getTitle().equals("")) {
            ((TextView) holder.getView(R.id.tv_title)).setText(""); // 设置标题。
        } else {
            ((TextView) holder.getView(R.id.tv_title)).setText(postAbstract.getTitle()); // 设置标题。
        }

        //is_love是否点过赞查询has_praise。
        ImageView love = holder.getView(R.id.iv_love);
        // The heart and comment icons carry the row position as their plain tag, so the listener
        // can tell which post was tapped.
        love.setOnClickListener(this);
        love.setTag(position);
        if (!postAbstract.getHas_praise()) {
            love.setImageResource(R.drawable.my_aixinggray); // 灰色爱心。

        } else {
            love.setImageResource(R.drawable.my_aixing); // 实心爱心。

        }
        // A count of 0 hides the number entirely instead of showing "0".
        if (postAbstract.getPraise_num() == 0) {
            ((TextView) holder.getView(R.id.tv_num)).setVisibility(View.GONE);

        } else {
            ((TextView) holder.getView(R.id.tv_num)).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.tv_num)).setText(postAbstract.getPraise_num().toString()); // 设置赞数量。

        }

        ImageView comment = holder.getView(R.id.iv_comment);
        comment.setOnClickListener(this);
        comment.setTag(position);
        //评论数量。
        if (postAbstract.getComment_num() == 0) {
            ((TextView) holder.getView(R.id.tv_comment_num)).setVisibility(View.GONE);
        } else {
            ((TextView) holder.getView(R.id.tv_comment_num)).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.tv_comment_num)).setText(postAbstract.getComment_num().toString()); // 设置评论数量。

        }
        //获取标题进行长按
        holder.getView(R.id.tv_title).setOnLongClickListener(this);
        // The long-click on the title gets the same position tag as the click targets.
        holder.getView(R.id.tv_title).setTag(position);


        // Tapping anywhere in the photo strip reports this row's position. Individual photos are
        // not told apart here.
        LinearLayout linearLayout = holder.getView(R.id.ll_photo);
        linearLayout.setOnClickListener(this);
        linearLayout.setTag(position);

        //播放子界面。
        ImageView start = holder.getView(R.id.start);
        start.setOnClickListener(this);
        start.setTag(position);


        // The play button starts hidden in both cases and is shown only by the video branch in the
        // loop below.
        if (postAbstract.getAttach_list().size() == 0) {
            //没有附件，隐藏图片区域和播放按钮。
            linearLayout.setVisibility(View.GONE);
            start.setVisibility(View.GONE);
        } else {
            //有附件，显示图片区域。
            linearLayout.setVisibility(View.VISIBLE);
            start.setVisibility(View.GONE);
        }
        ImageView iv_PhotoOne = holder.getView(R.id.iv_PhotoOne);

        ImageView iv_PhotoTwo = holder.getView(R.id.iv_PhotoTwo);
        ImageView iv_PhotoThree = holder.getView(R.id.iv_PhotoThree);

        // Fills three fixed thumbnail slots from the first three attachments. For example, with
        // two attachments, slots 0 and 1 load images and pass i == 2 clears the third slot.
        for (int i = 0; i < 3; i++) {
            String url = null;
            int type = 0;
            String attachUrl = null;
            if (i < postAbstract.getAttach_list().size()) {
                url = postAbstract.getAttach_list().get(i).getPath_url();
                // Whether the post is a video is decided by the first attachment's type. Type 2
                // switches slot 0 to that attachment's cover image and shows the play button.
                // Slots 1 and 2 always load their own path.
                if (postAbstract.getAttach_list().get(0).getAttach_type()==2) {
                    //视频。
                    attachUrl = postAbstract.getAttach_list().get(0).getVideo_cover();
                    type = 1;
                }

            }
            if (null != url) {
                if (i == 0) {

                    if (type == 0) {
                        //图片。

                        Object obj = iv_PhotoOne.getTag(R.id.iv_PhotoOne);

                        //复用的时候清除对应位置的请求。
                        if (null != obj) {
                            // Each thumbnail records, under a keyed tag, the row position it was
                            // last loaded for. When a recycled view arrives from another position,
                            // its earlier Glide request is cleared before the new load, so a late
                            // image from the old row cannot appear here.
                            if ((int) obj != position) {

                                Glide.with(context).clear(iv_PhotoOne);
                            }
                        }
                        Glide.with(context).load(url).into(iv_PhotoOne);
                        iv_PhotoOne.setTag(R.id.iv_PhotoOne, position);
                    } else {

                        //视频显示播放按钮并加载封面。

                        start.setVisibility(View.VISIBLE);

                        Object obj = iv_PhotoOne.getTag(R.id.iv_PhotoOne);

                        //复用的时候清除对应位置的请求。
                        if (null != obj) {
                            if ((int) obj != position) {

                                Glide.with(context).clear(iv_PhotoOne);
                            }
                        }
                        Glide.with(context).load(attachUrl).into(iv_PhotoOne);
                        iv_PhotoOne.setTag(R.id.iv_PhotoOne, position);
                    }

                } else if (i == 1) {
                    Object obj = iv_PhotoTwo.getTag(R.id.iv_PhotoTwo);
                    if (null != obj) {
                        if ((int) obj != position) {
                            Glide.with(context).clear(iv_PhotoTwo);
                        }
                    }
                    Glide.with(context).load(url).into(iv_PhotoTwo);
                    iv_PhotoTwo.setTag(R.id.iv_PhotoTwo, position);
                } else {
                    Object obj = iv_PhotoThree.getTag(R.id.iv_PhotoThree);
                    if (null != obj) {
                        if ((int) obj != position) {
                            Glide.with(context).clear(iv_PhotoThree);
                        }
                    }
                    Glide.with(context).load(url).into(iv_PhotoThree);
                    iv_PhotoThree.setTag(R.id.iv_PhotoThree, position);
                }
            } else {
                // No attachment at slot 0 means an empty list, so all three slots are cleared and
                // their images removed before the loop stops.
                if (i == 0) {
                    Glide.with(context).clear(iv_PhotoOne);
                    iv_PhotoOne.setImageDrawable(null);
                    iv_PhotoOne.setTag(R.id.iv_PhotoOne, position);

                    Glide.with(context).clear(iv_PhotoTwo);
                    iv_PhotoTwo.setImageDrawable(null);
                    iv_PhotoTwo.setTag(R.id.iv_PhotoTwo, position);

                    Glide.with(context).clear(iv_PhotoThree);
                    iv_PhotoThree.setImageDrawable(null);
                    iv_PhotoThree.setTag(R.id.iv_PhotoThree, position);
                    // After this break no later pass runs, so the slots that are not loaded must
                    // all be cleared here.
                    break;
                } else if (i == 1) {
                    Glide.with(context).clear(iv_PhotoTwo);
                    iv_PhotoTwo.setImageDrawable(null);
                    iv_PhotoTwo.setTag(R.id.iv_PhotoTwo, position);

                    Glide.with(context).clear(iv_PhotoThree);
                    iv_PhotoThree.setImageDrawable(null);
                    iv_PhotoThree.setTag(R.id.iv_PhotoThree, position);
                    break;
                } else if (i == 2) {
                    Glide.with(context).clear(iv_PhotoThree);
                    iv_PhotoThree.setImageDrawable(null);
                    iv_PhotoThree.setTag(R.id.iv_PhotoThree, position);
                }
            }
        }
    }
}
