/*
 * Binds each post summary to one row of the observation list: the poster's photo and name, time,
 * title, up to three attachment thumbnails (or one video cover with a play icon), up to two
 * ability tags, and like and comment counts. The row's clickable views get this adapter as their
 * click handler, and each carries its row position as its tag. Clicks go on to the
 * InnerItemOnclickListener, which can read that tag and then call the position-based getters and
 * setters here. Those getters and setters read and change the same PostAbstract objects that
 * convert draws from.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.observe;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.AbilityInfo;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.PostAbstract;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.MyAdapter;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.ViewHolder;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.Time;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Data.ColorUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.BorderTextView;

import java.util.ArrayList;
import java.util.List;

public class ObserveListAdapter extends MyAdapter<PostAbstract> implements View.OnClickListener,View.OnLongClickListener{

    /**
     * Receives every click and long click from the row views. convert stores each row's position
     * in the view's tag so this listener can tell rows apart.
     */
    private InnerItemOnclickListener mListener;
    /**
     * After construction this refers to the list passed to the constructor, the same reference
     * handed to the parent. clear, add and the getters all work on it.
     */
    private List<PostAbstract> m_datas = new ArrayList<PostAbstract>();


    /**
     * The row layout is fixed to apply_observe_detail_adapter, so every view id looked up in
     * convert must exist in that layout.
     */
    public ObserveListAdapter(Context context, List<PostAbstract> mDatas, InnerItemOnclickListener Listener) {
        super(context, mDatas,R.layout.apply_observe_detail_adapter);
        mListener=Listener;
        m_datas=mDatas;
    }


    /**
     * Passes the view through unchanged; the listener reads its tag to find the row.
     */
    @Override
    public void onClick(View view) {
        mListener.onClick(view);
    }

    /**
     * Returns true so the long press counts as handled once the listener has run.
     */
    @Override
    public boolean onLongClick(View view) {
        mListener.onLongClick(view);
        return true;
    }


    /**
     * Position must be a valid index into the current list; the position tag on a clicked view
     * supplies it.
     */
    public Integer getPostIDFromPosition(Integer position) {

        return m_datas.get(position).getPost_id();
    }

    public String getTitlePosition(Integer position) {
        return m_datas.get(position).getTitle();
    }

    public Integer getPraise_numPosition(Integer position) {
        return m_datas.get(position).getPraise_num();
    }

    /**
     * Changes only the stored count, so the row shows the new number the next time convert draws
     * it.
     */
    public void setPraise_numPosition(Integer position,Integer praise_num) {
        m_datas.get(position).setPraise_num(praise_num);
    }

    public Boolean getHasPraisePosition(Integer position) {
        return m_datas.get(position).getHas_praise();
    }

    /**
     * The like icon reads this flag in convert, so it changes only when the row is drawn again.
     */
    public void setHasPraisePosition(Integer position,boolean isPraise) {
        m_datas.get(position).setHas_praise(isPraise);
    }

    /**
     * Takes the first attachment's path, so the post must have at least one attachment. Convert
     * shows the play icon only when the first attachment has type 2.
     */
    public String getVideoUrl(Integer position){
        return m_datas.get(position).getAttach_list().get(0).getPath_url();
    }
    /**
     * Which indexes the post's ability list; convert shows only indexes 0 and 1 as Tag1 and Tag2.
     */
    public Integer getAbilityID(Integer position,Integer which) {

        return m_datas.get(position).getAbility_list().get(which).getPost_ability_id();
    }


    /**
     * Empties the list in place; the reference stays the same, so later add calls fill the same
     * list.
     */
    public void clear() {
        m_datas.clear();
    }

    /**
     * Adds the new posts after the ones already held, in order; a null list changes nothing.
     */
    public void add(List<PostAbstract> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                PostAbstract postAbstract = list.get(i);
                m_datas.add(postAbstract);
            }
        }
    }


    /**
     * Every view is reset for each bind, because a row view may still hold text, images,
     * visibility or pending loads from an earlier post.
     */
    @Override
    public void convert(final ViewHolder holder, final PostAbstract postAbstract,final Context context,final Integer position) {



        // With no students the default circle image is shown; otherwise only the first student's
        // photo is loaded.
        final ImageView iv_Head=holder.getView(R.id.headPhoto);
        if(postAbstract.getStu_list().size() == 0){
            iv_Head.setImageResource(R.drawable.fragment_my_circleimage);
        }
        else{
            Glide.with(context).load(postAbstract.getStu_list().get(0).getHeadimgurl()).into(iv_Head);
        }

        // The first student's name and the teacher's name in brackets are joined by two tabs. The
        // language flag chooses real or English names, e.g. "A\t\t(B)".
        final TextView tv_Name=holder.getView(R.id.tv_Name);
        if(postAbstract.getStu_list().size() == 0){
            tv_Name.setText("");
        }
        else if(MainApplication.isIsChinese()) {
            tv_Name.setText(postAbstract.getStu_list().get(0).getRealname() +"\t\t" +"("+postAbstract.getTeacher_info().getRealname()+")");
        }
        else{
            tv_Name.setText(postAbstract.getStu_list().get(0).getEnglish_name() +"\t\t" + "("+postAbstract.getTeacher_info().getEnglish_name()+")");
        }


        // The add time is formatted to the second; a null time shows as blank.
        final TextView tv_Time=holder.getView(R.id.tv_Time);
        if(postAbstract.getAddtime() == null){
            tv_Time.setText("");
        }
        else{
            tv_Time.setText(Time.long2String(postAbstract.getAddtime(),"yyyy-MM-dd HH:mm:ss"));
        }


        //标题
        final TextView tv_title= holder.getView(R.id.tv_title);
        // The title takes both click and long click; the other views in this row take only clicks.
        tv_title.setOnClickListener(this);
        tv_title.setOnLongClickListener(this);
        tv_title.setTag(position);
        if(postAbstract.getTitle().equals("")){
            tv_title.setText("");
        }
        else{
            tv_title.setText(postAbstract.getTitle());
        }

        // The photo area and the play icon carry the row position so the listener can open the
        // right post's media.
        final LinearLayout ll_photo=holder.getView(R.id.ll_photo);
        ll_photo.setOnClickListener(this);
        ll_photo.setTag(position);

        final ImageView iv_Start=holder.getView(R.id.start);
        iv_Start.setOnClickListener(this);
        iv_Start.setTag(position);

        //图片或视屏部分
        if(postAbstract.getAttach_list().size() == 0){
            // With no attachments the whole photo area and the play icon are hidden; otherwise the
            // play icon stays hidden until a video is found below.
            ll_photo.setVisibility(View.GONE);
            iv_Start.setVisibility(View.GONE);
        }
        else{
            ll_photo.setVisibility(View.VISIBLE);
            iv_Start.setVisibility(View.GONE);
        }

        final ImageView iv_PhotoOne=holder.getView(R.id.iv_PhotoOne);
        final ImageView iv_PhotoTwo=holder.getView(R.id.iv_PhotoTwo);
        final ImageView iv_PhotoThree=holder.getView(R.id.iv_PhotoThree);
        // Slots two and three are made visible again here, because a video row leaves them
        // INVISIBLE and this view may be reused.
        iv_PhotoTwo.setVisibility(View.VISIBLE);
        iv_PhotoThree.setVisibility(View.VISIBLE);

        // Slot i shows attachment i if it exists. A missing attachment at index i clears slot i
        // and every later slot. For example, one image attachment loads slot one, then i=1 clears
        // slots two and three and i=2 clears slot three again.
        for (int i=0; i<3; i++){
            Boolean has=false;
            String img=null;
            String video=null;
            if(i < postAbstract.getAttach_list().size()) {
                img=postAbstract.getAttach_list().get(i).getPath_url();
                // The video test always looks at the first attachment, not attachment i, so one
                // video first makes has true at every index.
                if(postAbstract.getAttach_list().get(0).getAttach_type() == 2){
                    video=postAbstract.getAttach_list().get(0).getVideo_cover();
                    has=true;
                }
            }
            if(img != null) {
                if (i == 0) {
                    if (has==false) {
                        // The keyed tag records which position last loaded into this image. If it
                        // differs, the old Glide request is cleared first, so a late load from
                        // another row cannot land here. This keyed tag is separate from the plain
                        // position tag set with setTag(position).
                        Object objTemp=iv_PhotoOne.getTag(R.id.iv_PhotoOne);
                        if(objTemp !=null) {
                            int pos=(Integer)objTemp;
                            if(pos !=position) {
                                Glide.with(context).clear(iv_PhotoOne);
                            }
                        }

                        Glide.with(context).load(img).into(iv_PhotoOne);
                        iv_PhotoOne.setTag(R.id.iv_PhotoOne, position);
                    }
                    else {
                        // Slots two and three become INVISIBLE rather than GONE, so they keep
                        // their space. The first slot shows the video cover instead of the path
                        // URL.
                        iv_Start.setVisibility(View.VISIBLE);
                        iv_PhotoTwo.setVisibility(View.INVISIBLE);
                        iv_PhotoThree.setVisibility(View.INVISIBLE);

                        Object objTemp = iv_PhotoOne.getTag(R.id.iv_PhotoOne);
                        if(objTemp !=null) {
                            int pos=(Integer)objTemp;
                            if (pos != position){
                                Glide.with(context).clear(iv_PhotoOne);
                            }
                        }
                        Glide.with(context).load(video).into(iv_PhotoOne);
                        iv_PhotoOne.setTag(R.id.iv_PhotoOne, position);
                    }
                } else if (i == 1){
                    Object objTemp=iv_PhotoTwo.getTag(R.id.iv_PhotoTwo);
                    if(objTemp !=null) {
                        int pos=(Integer)objTemp;
                        if(pos !=position) {
                            Glide.with(context).clear(iv_PhotoTwo);
                        }
                    }

                    Glide.with(context).load(img).into(iv_PhotoTwo);
                    iv_PhotoTwo.setTag(R.id.iv_PhotoTwo, position);
                }else{

                    Object objTemp=iv_PhotoThree.getTag(R.id.iv_PhotoThree);
                    if(objTemp !=null) {
                        int pos=(Integer)objTemp;
                        if(pos !=position) {
                            Glide.with(context).clear(iv_PhotoThree);
                        }
                    }
                    Glide.with(context).load(img).into(iv_PhotoThree);
                    iv_PhotoThree.setTag(R.id.iv_PhotoThree,position);
                }


            }
            else {
                // Slots are cleared and emptied so a reused view shows no picture from an earlier
                // post; the tag is set to the current position.
                if (i == 0) {
                    Glide.with(context).clear(iv_PhotoOne);
                    iv_PhotoOne.setImageDrawable(null);
                    iv_PhotoOne.setTag(R.id.iv_PhotoOne, position);


                    Glide.with(context).clear(iv_PhotoTwo);
                    iv_PhotoTwo.setImageDrawable(null);
                    iv_PhotoTwo.setTag(R.id.iv_PhotoTwo, position);


                    Glide.with(context).clear(iv_PhotoThree);
                    iv_PhotoThree.setImageDrawable(null);
                    iv_PhotoThree.setTag(R.id.iv_PhotoThree,position);

                }else if(i == 1){

                    // Only the later slots are cleared here, since slot one has already been
                    // handled for this post.
                    Glide.with(context).clear(iv_PhotoTwo);
                    iv_PhotoTwo.setImageDrawable(null);
                    iv_PhotoTwo.setTag(R.id.iv_PhotoTwo, position);


                    Glide.with(context).clear(iv_PhotoThree);
                    iv_PhotoThree.setImageDrawable(null);
                    iv_PhotoThree.setTag(R.id.iv_PhotoThree,position);

                }
                else if(i == 2){

                    Glide.with(context).clear(iv_PhotoThree);
                    iv_PhotoThree.setImageDrawable(null);
                    iv_PhotoThree.setTag(R.id.iv_PhotoThree,position);

                }

            }
        }

        // 能力部分
        final LinearLayout LL_addLabel=holder.getView(R.id.LL_addLabel);
        // The tag container and both tags pass their position to the listener when clicked.
        LL_addLabel.setOnClickListener(this);
        LL_addLabel.setTag(position);

        final BorderTextView Tag1_TextView = holder.getView(R.id.Tag1);
        Tag1_TextView.setOnClickListener(this);
        Tag1_TextView.setTag(position);

        final BorderTextView Tag2_TextView = holder.getView(R.id.Tag2);
        Tag2_TextView.setOnClickListener(this);
        Tag2_TextView.setTag(position);


        // A null or empty ability list hides the whole container and blanks both tag texts.
        if(postAbstract.getAbility_list() == null || postAbstract.getAbility_list().size() == 0){
            LL_addLabel.setVisibility(View.GONE);
            Tag1_TextView.setText("");
            Tag2_TextView.setText("");
        }
        else{
            // With one ability only Tag1 is shown and Tag2 is GONE; the loop runs exactly once.
            if(postAbstract.getAbility_list().size() == 1) {
                LL_addLabel.setVisibility(View.VISIBLE);
                Tag1_TextView.setVisibility(View.VISIBLE);
                Tag2_TextView.setVisibility(View.GONE);
                for(int i = 0; i < postAbstract.getAbility_list().size(); i++){

                    AbilityInfo temp =postAbstract.getAbility_list().get(i);

                    Tag1_TextView.setText(MainApplication.isIsChinese() ?temp.getClass_name() : temp.getClass_english_name());
                    // Text and border use the same colour, looked up from the ability's
                    // first-level class id.
                    Tag1_TextView.setTextColor(ColorUtil.getColorForAbilityId(temp.getAbility_class_one_id()));
                    Tag1_TextView.setStrokeColor(ColorUtil.getColorForAbilityId(temp.getAbility_class_one_id()));

                }
            }
            else{
                LL_addLabel.setVisibility(View.VISIBLE);
                Tag1_TextView.setVisibility(View.VISIBLE);
                Tag2_TextView.setVisibility(View.VISIBLE);
                // With two or more abilities only the first two are shown. A null entry is
                // skipped, leaving that tag with whatever text it held before.
                for (int i = 0; i < 2; i++) {
                    if (postAbstract.getAbility_list().get(i) != null){
                        AbilityInfo temp=postAbstract.getAbility_list().get(i);
                        if(i == 0)
                        {
                            Tag1_TextView.setText(MainApplication.isIsChinese() ?temp.getClass_name() : temp.getClass_english_name());
                            Tag1_TextView.setTextColor(ColorUtil.getColorForAbilityId(temp.getAbility_class_one_id()));
                            Tag1_TextView.setStrokeColor(ColorUtil.getColorForAbilityId(temp.getAbility_class_one_id()));
                        }
                        else{
                            Tag2_TextView.setText(MainApplication.isIsChinese() ?temp.getClass_name() : temp.getClass_english_name());
                            Tag2_TextView.setTextColor(ColorUtil.getColorForAbilityId(temp.getAbility_class_one_id()));
                            Tag2_TextView.setStrokeColor(ColorUtil.getColorForAbilityId(temp.getAbility_class_one_id()));
                        }
                    }
                }
            }
        }

        ///点赞部分
        final ImageView iv_love=holder.getView(R.id.iv_love);
        iv_love.setOnClickListener(this);
        iv_love.setTag(position);


        final ImageView iv_comment=holder.getView(R.id.iv_comment);
        iv_comment.setOnClickListener(this);
        iv_comment.setTag(position);

        final TextView tv_num=holder.getView(R.id.tv_num);
        final TextView tv_comment_num=holder.getView(R.id.tv_comment_num);

        // The like flag picks a filled or grey heart; the flag is unboxed here, so it needs a
        // value.
        if(postAbstract.getHas_praise()==false) {
            iv_love.setImageResource(R.drawable.my_aixinggray);
        }
        else {
            iv_love.setImageResource(R.drawable.my_aixing);
        }

        // A like count of zero hides the number instead of showing 0.
        if(postAbstract.getPraise_num() == 0){
            tv_num.setVisibility(View.GONE);
        }
        else{
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText(postAbstract.getPraise_num().toString());
        }

        // Comment counts follow the same rule: zero hides the number.
        if(postAbstract.getComment_num() == 0){
            tv_comment_num.setVisibility(View.GONE);
        }
        else{
            tv_comment_num.setVisibility(View.VISIBLE);
            tv_comment_num.setText(postAbstract.getComment_num().toString());
        }



    }


}
