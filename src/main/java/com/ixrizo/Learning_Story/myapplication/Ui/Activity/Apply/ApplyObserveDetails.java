/*
 * Shows one observation record chosen by the post id passed in the intent, and lets the user like
 * it, translate its title or body, open its pictures and videos, and look up prompts for its
 * ability tags. onCreate binds the views in FindView, stores the id in tempData, and getPostList
 * loads a PostDetail that lodaData spreads over the title, name, time, body, media strip, tags and
 * like counters. The loaded PostDetail is shared state: the like button ignores taps until it is
 * set, and the praise callbacks change its count. Each request callback handles failure the same
 * way: error code -5 opens the login screen and closes this one, and any failure shows the server
 * message in the current app language.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.Apply;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.IsLikeApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.ObserveApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.SevenCowApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Comment.CommentInfo;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Comment.CommentList;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.AbilityData;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.AttachInfo;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.PostDetail;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.PromptInfo;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.SevenCow.Translate;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.UesrInfo.StudentInfo;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.Time;
import com.ixrizo.Learning_Story.myapplication.Tool.Data.ColorUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Dialog.TagDialog.AbilityDialog;
import com.ixrizo.Learning_Story.myapplication.Tool.Image.ShowImagesDialog;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.BorderTextView;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.Learning_Story.myapplication.Tool.Video.PlayVideo;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click and long-click listener for the title, body, media strip and heart views
 * registered in FindView, dispatching on the view id.
 */
public class ApplyObserveDetails extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Title text; a long press on it requests a translation into tV_Observe_Details_Translate.
     */
    private TextView tV_Observe_Details;
    /**
     * Holds the title translation; empty text is how onLongClick tells that no translation is
     * showing.
     */
    private TextView tV_Observe_Details_Translate;
    private TextView tv_Count;
    /**
     * Holds the body translation, toggled the same way as the title translation.
     */
    private TextView tv_Count_Translate;
    private TextView tv_Name;
    private TextView tv_Time;
    /**
     * Container that receives one inflated item per attachment; it is hidden when the attachment
     * list is empty.
     */
    private LinearLayout hs_Photo;
    private LinearLayout LL_EYFS;
    /**
     * Container for the ability tags built in addTag; LL_EYFS around it is hidden when there are
     * none.
     */
    private LinearLayout LL_addTag;
    private ImageView Iv_comment;
    /**
     * Like count label, hidden whenever the count is zero.
     */
    private TextView Tv_num;
    private TextView Tv_comment_num;
    private LinearLayout Message;
    /**
     * Null until the detail request succeeds; onClick checks it, and the praise callbacks read and
     * update its count.
     */
    private PostDetail postDetail;
    private ImageView isLove;
    /**
     * Post id from the intent, sent as post_id by the detail, praise and comment requests.
     */
    private String tempData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that any language change it makes is already in place when
        // the layout is inflated.
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.apply_observe_details);
        // Views must be bound before the detail request starts, because its success callback
        // writes straight into these fields.
        FindView();
        tempData = getIntent().getStringExtra("Post_id");
        initView();
    }


    /**
     * 初始化页面
     */
    private void initView() {
        // Only starts the detail request; the screen is filled later, in the success callback.
        getPostList(tempData);
    }

    /**
     * Copies a loaded PostDetail onto the views and then builds the media items, tags and like
     * state; it calls methods on stu_list, title, content, teacher_info and both lists, so each of
     * them must be non-null.
     */
    private void lodaData(PostDetail postDetail) {
        // The navigation bar title and back action are set up only when at least one student is
        // listed, and the first student's name is used.
        if (!(postDetail.getStu_list().size() == 0)) {
            Finish(postDetail.getStu_list().get(0).getRealname());
        }
        if (postDetail.getTitle().equals("")) {
            tV_Observe_Details.setText("");
        } else {
            tV_Observe_Details.setText(postDetail.getTitle());
        }

        // The teacher name comes from the Chinese or the English field depending on the app
        // language; for student A and teacher B the label reads A(B), and it is cleared if there
        // is no student or the chosen teacher name is null.
        if (!(postDetail.getStu_list().size() == 0) && !(
                (MainApplication.isIsChinese() ? postDetail.getTeacher_info().getRealname() : postDetail.getTeacher_info().getEnglish_name()) == null)) {
            tv_Name.setText(postDetail.getStu_list().get(0).getRealname() + "(" + (MainApplication.isIsChinese() ? postDetail.getTeacher_info().getRealname() : postDetail.getTeacher_info().getEnglish_name()) + ")");
        } else {
            tv_Name.setText("");
        }

        if (postDetail.getAddtime() == null) {
            tv_Time.setText("");
        } else {
            // addtime is formatted with seconds; comment times further down use the same helper
            // without seconds.
            tv_Time.setText(Time.long2String(postDetail.getAddtime(), "yyyy-MM-dd HH:mm:ss"));
        }
        if (postDetail.getContent().equals("")) {
            tv_Count.setText("");
        } else {
            tv_Count.setText(postDetail.getContent());
        }
        // The media strip, tags and like counters are filled last, each from its own part of the
        // same PostDetail.
        addPicture(postDetail.getAttach_list());
        addTag(postDetail.getAbility_list());
        addLikeNum(postDetail);
    }

    /**
     * 加载图片
     */
    @SuppressLint("WrongViewCast")
    public void addPicture(final List<AttachInfo> list) {
        if (list.size() == 0) {
            hs_Photo.setVisibility(View.GONE);
        } else {
            hs_Photo.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                LayoutInflater inflater = (LayoutInflater.from(this));
                // Copied into a final local so that the video click listener reads the attachment
                // from its own iteration.
                final int index = i;
                // The i used for ids counts videos too, so for a list of one video followed by one
                // image, the image sits at position 1 and gets imPicture2.
                if (!(list.get(index).getAttach_type() == 2)) {
                    LinearLayout layout = inflater.inflate(
                            R.layout.apply_observe_detaills_item, null)
                            .findViewById(R.id.LinearLayout_item);
                    hs_Photo.addView(layout);
                    ImageView ChildPicture = layout.findViewById(R.id.im_ChildPicture);
                    // Looked up inside the inflated item, then renamed so each picture gets its
                    // own id by position.
                    switch (i) {
                        case 0:
                            ChildPicture.setId(R.id.imPicture1);
                            break;
                        case 1:
                            ChildPicture.setId(R.id.imPicture2);
                            break;
                        case 2:
                            ChildPicture.setId(R.id.imPicture3);
                            break;
                        case 3:
                            ChildPicture.setId(R.id.imPicture4);
                            break;
                        case 4:
                            ChildPicture.setId(R.id.imPicture5);
                            break;
                        case 5:
                            ChildPicture.setId(R.id.imPicture6);
                            break;
                        case 6:
                            ChildPicture.setId(R.id.imPicture7);
                            break;
                        case 7:
                            ChildPicture.setId(R.id.imPicture8);
                            break;
                        case 8:
                            ChildPicture.setId(R.id.imPicture9);
                            break;
                    }
                    // Only positions 0 to 8 load a picture; items from position 9 on are still
                    // added and clickable but stay empty.
                    if (i < 9) {
                        Glide.with(this).load(list.get(i).getPath_url()).into(ChildPicture);//加载图片
                    }
                    ChildPicture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Every picture opens the same viewer, built from the path_url of each
                            // non-null attachment in the loaded postDetail, videos included.
                            List<String> urls=new ArrayList<>();
                            for (int i = 0; i <postDetail.getAttach_list().size(); i++) {
                                if (postDetail.getAttach_list().get(i)!=null){
                                    urls.add(postDetail.getAttach_list().get(i).getPath_url());
                                }
                            }
                            new ShowImagesDialog(ApplyObserveDetails.this, urls).show();
                        }
                    });
                } else {
                    // Video items show the image from video_cover, and their play button hands
                    // path_url to PlayVideo under the VideoUrl key.
                    final RelativeLayout relativeLayout = inflater.inflate(
                            R.layout._play_video2, null)
                            .findViewById(R.id.PlayVideo2);
                    hs_Photo.addView(relativeLayout);
                    ImageView imageView = relativeLayout.findViewById(R.id.im_ChildPicture);
                    Glide.with(this).load(list.get(i).getVideo_cover()).into(imageView);//加载图片
                    ImageView imageView1 = relativeLayout.findViewById(R.id.start);
                    imageView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ApplyObserveDetails.this, PlayVideo.class);
                            intent.putExtra("VideoUrl", list.get(index).getPath_url());
                            ApplyObserveDetails.this.startActivity(intent);
                        }
                    });
                }
            }
        }
    }


    /**
     * 根据接口返回，通过ABILITY来给TAG标签加载内容
     */
    public void addTag(final List<AbilityData> abilityData) {
        if (abilityData.size() == 0) {
            LL_EYFS.setVisibility(View.GONE);
        } else {
            LL_EYFS.setVisibility(View.VISIBLE);
            for (int i = 0; i < abilityData.size(); i++) {
                final BorderTextView borderTextView = new BorderTextView(this);
                borderTextView.setPadding(30, 20, 30, 20);
                borderTextView.setTextSize(18);
                // Chinese text joins the first three names with dashes, adds 月 and puts the fourth
                // name on a new line; the English text does the same with month and an extra
                // separator line before the fourth name.
                if (MainApplication.isIsChinese()) {
                    borderTextView.setText(abilityData.get(i).getOne_name() + "-" + abilityData.get(i).getTwo_name() + "-" + abilityData.get(i).getThree_name() + "月\n" + abilityData.get(i).getFour_name());
                } else {
                    borderTextView.setText(abilityData.get(i).getOne_english_name() + "-" + abilityData.get(i).getTwo_english_name() + "-" + abilityData.get(i).getThree_english_name() + "month\n" + "\0" + "\n" + abilityData.get(i).getFour_english_name());
                }

                // The icon, the text colour and the border colour all come from ColorUtil keyed on
                // ability_class_one_id, so tags of the same first-level class match.
                Drawable drawable = getResources().getDrawable(ColorUtil.getIconColor(abilityData.get(i).getAbility_class_one_id()));
                // setCompoundDrawables draws with the bounds already set on the drawable, so the
                // icon needs explicit 45 by 45 bounds here.
                drawable.setBounds(0, 0, 45, 45);
                borderTextView.setCompoundDrawablePadding(20);
                borderTextView.setCompoundDrawables(null, null, drawable, null);
                borderTextView.setTextColor(ColorUtil.getColorForAbilityId(abilityData.get(i).getAbility_class_one_id()));
                borderTextView.setStrokeColor(ColorUtil.getColorForAbilityId(abilityData.get(i).getAbility_class_one_id()));
                borderTextView.setStrokeRound(10);
                // Id and tag are both the list index, so the first tag gets id 0.
                borderTextView.setId(i);
                borderTextView.setTag(i);
                LL_addTag.addView(borderTextView);
                final int finalI = i;
                borderTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap fetches the prompt text for that ability's post_ability_id and
                        // shows it in a dialog.
                        getPromptInfo(abilityData.get(finalI).getPost_ability_id().toString());
                    }
                });
            }
        }
    }

    /**
     * 设置点赞状态
     */
    private void addLikeNum(PostDetail postDetail) {
        // The heart icon mirrors has_praise; onClick later flips the icon and the flag together.
        if (!postDetail.getHas_praise()) {
            isLove.setImageResource(R.drawable.my_aixinggray);
        } else {
            isLove.setImageResource(R.drawable.my_aixing);
        }
        // A zero count hides the number instead of showing 0; the praise callbacks keep the same
        // rule.
        if (postDetail.getPraise_num() == 0) {
            Tv_num.setVisibility(View.GONE);
        } else {
            Tv_num.setText(postDetail.getPraise_num().toString());
        }

        if (postDetail.getComment_num() == 0) {
            Tv_comment_num.setVisibility(View.GONE);
        } else {
            Tv_comment_num.setText(postDetail.getComment_num().toString());
        }
    }

    /**
     * 加载评论
     */
    @SuppressLint("WrongViewCast")
    public void loadContent(CommentList list) {
        if (list.getComment_list().size() != 0) {
            for (int i = 0; i < list.getComment_list().size(); i++) {
                LayoutInflater inflater = LayoutInflater.from(this);
                // Each comment row is inflated from all_comment_details and appended to the
                // Message container.
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.Message);
                LinearLayout layout = inflater.inflate(R.layout.all_comment_details, null)
                        .findViewById(R.id.ll_Comment);
                linearLayout.addView(layout);
                //观察记录头像
                ImageView iv_observe_head = (ImageView) findViewById(R.id.iv_head);
                iv_observe_head.setId(i);
                //观察记录名称
                TextView tv_observe_name = (TextView) findViewById(R.id.tv_name);
                tv_observe_name.setId(i);
                //观察记录时间
                TextView tv_observe_time = (TextView) findViewById(R.id.tv_time);
                tv_observe_time.setId(i);
                //观察记录内容
                TextView tv_TagTittle = (TextView) findViewById(R.id.tv_contents);
                tv_TagTittle.setId(i);
                //设置头像
                Glide.with(this).load(list.getComment_list().get(i).getHeadimgurl()).into(iv_observe_head);
                //设置名称
                tv_observe_name.setText(list.getComment_list().get(i).getRealname());
                //设置时间
                tv_observe_time.setText(Time.long2String(list.getComment_list().get(i).getAddtime(), "yyyy-MM-dd HH:mm"));
                //设置内容
                tv_TagTittle.setText(list.getComment_list().get(i).getComment());
            }
        }
    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_love:
                // Taps that come before the detail has loaded are ignored.
                if (postDetail == null) {
                    break;
                }
                // The icon and has_praise flip at once, before the server answers, while the count
                // changes only in the praise callbacks; a second tap before a reply therefore
                // already sends the opposite request.
                if (!postDetail.getHas_praise()) {
                    isLove.setImageResource(R.drawable.my_aixing);
                    addPraise();
                    postDetail.setHas_praise(true);
                } else {
                    isLove.setImageResource(R.drawable.my_aixinggray);
                    delPraise();
                    postDetail.setHas_praise(false);
                }
                break;
            case R.id.TV_Observe_Details:
                // A short tap on the title or body only hints that a long press translates it.
                Toast.makeText(this, "长按翻译", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_Count:
                Toast.makeText(this, "长按翻译", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 控件长按点击事件
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.TV_Observe_Details:
                // An empty translation view means none is showing, so a long press requests one
                // with type 0; otherwise it hides and clears the translation, and the next long
                // press requests it again.
                if (tV_Observe_Details_Translate.getText().toString().equals("")) {
                    getPostTran(0, tV_Observe_Details.getText().toString());
                } else {
                    tV_Observe_Details_Translate.setVisibility(View.GONE);
                    tV_Observe_Details_Translate.setText("");
                }
                break;
            case R.id.tv_Count:
                // Same toggle for the body text, using type 1 so that the result lands in
                // tv_Count_Translate.
                if (tv_Count_Translate.getText().toString().equals("")) {
                    getPostTran(1, tv_Count.getText().toString());
                } else {
                    tv_Count_Translate.setVisibility(View.GONE);
                    tv_Count_Translate.setText("");
                }
                break;
        }
        // Returning true consumes the long press, so the short-tap toast does not fire as well.
        return true;
    }

    /**
     * 实例化分类控件
     */
    public void FindView() {
        // Both text views register this activity for short and long taps, which route into onClick
        // and onLongClick.
        tV_Observe_Details = (TextView) findViewById(R.id.TV_Observe_Details);
        tV_Observe_Details.setOnClickListener(this);
        tV_Observe_Details.setOnLongClickListener(this);
        tV_Observe_Details_Translate = (TextView) findViewById(R.id.TV_Observe_Details_Translate);
        tv_Name = (TextView) findViewById(R.id.tv_Name);
        tv_Time = (TextView) findViewById(R.id.tv_Time);
        tv_Count = (TextView) findViewById(R.id.tv_Count);
        tv_Count.setOnClickListener(this);
        tv_Count.setOnLongClickListener(this);
        tv_Count_Translate = (TextView) findViewById(R.id.tv_Translate);
        hs_Photo = (LinearLayout) findViewById(R.id.HS_Photo);
        hs_Photo.setOnClickListener(this);
        LL_EYFS = (LinearLayout) findViewById(R.id.LL_EYFS);
        LL_addTag = (LinearLayout) findViewById(R.id.LL_addTag);
        isLove = (ImageView) findViewById(R.id.iv_love);
        // The heart is the only view whose tap changes state, through the iv_love case in onClick.
        isLove.setOnClickListener(this);
        Tv_num = (TextView) findViewById(R.id.tv_num);
        Iv_comment = (ImageView) findViewById(R.id.iv_comment);
        Tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        Message = (LinearLayout) findViewById(R.id.Message);
    }

    /**
     * Sets the back icon to close this activity and titles the bar: a name x gives 观察记录-x, and an
     * empty name gives just 观察记录.
     */
    private void Finish(String name) {
        NavigationBar navigationBar = findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplyObserveDetails.this.finish();
            }
        });
        if (!name.equals("")) {
            navigationBar.setTitle("观察记录" + "-" + name);
        } else {
            navigationBar.setTitle("观察记录");
        }
    }

    /**
     * 获取观察记录详情
     */
    private void getPostList(String PostId) {
        RequestParams params = new RequestParams();
        params.put("post_id", PostId);
        ObserveApi.getPostDetail(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The reply can arrive after the activity is destroyed; returning here keeps the
                // callback from touching views that are gone.
                if (isDestroyed()) {
                    return;
                }
                // A null response leaves postDetail null, so the like button keeps ignoring taps.
                if (responseObj != null) {
                    postDetail = (PostDetail) responseObj;
                    lodaData(postDetail);
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Error code -5 opens the login screen and finishes this activity; the message
                // toast below is still shown.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyObserveDetails.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyObserveDetails.this, failuer.getEmsg(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ApplyObserveDetails.this, failuer.getEmsg_en(), Toast.LENGTH_LONG).show();
                }

                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    /**
     * 获取标签tip
     */
    private void getPromptInfo(String abilityId) {
        RequestParams params = new RequestParams();
        params.put("abilityId", abilityId);
        ObserveApi.getPromptInfo(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The response is cast to PromptInfo and passed straight to AbilityDialog for
                // display.
                PromptInfo promptInfo = (PromptInfo) responseObj;
                AbilityDialog dialog = new AbilityDialog(ApplyObserveDetails.this, promptInfo);
                dialog.show();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyObserveDetails.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyObserveDetails.this, failuer.getEmsg(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ApplyObserveDetails.this, failuer.getEmsg_en(), Toast.LENGTH_LONG).show();
                }

                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    /**
     * 翻译
     */
    private void getPostTran(final int Type, String ContentTranslate) {
        RequestParams params = new RequestParams();
        params.put("from", "auto");
        params.put("query", ContentTranslate);
        // The direction depends on the text: if LanguageUtil.isChinese reports Chinese, the target
        // is en, otherwise zh, and the source is left to auto detection.
        if (LanguageUtil.isChinese(ContentTranslate)) {
            params.put("to", "en");
        } else {
            params.put("to", "zh");
        }

        SevenCowApi.PostTran(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Translate trans = (Translate) responseObj;
                // Type picks where the result goes: 0 is the title translation and 1 the body
                // translation; any other value changes nothing.
                if (Type == 0) {
                    tV_Observe_Details_Translate.setText(trans.getDst());
                    tV_Observe_Details_Translate.setVisibility(View.VISIBLE);
                } else if (Type == 1) {
                    tv_Count_Translate.setText(trans.getDst());
                    tv_Count_Translate.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyObserveDetails.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyObserveDetails.this, failuer.getEmsg(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ApplyObserveDetails.this, failuer.getEmsg_en(), Toast.LENGTH_LONG).show();
                }

                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    /**
     * 添加点赞
     */
    private void addPraise() {
        RequestParams params = new RequestParams();
        params.put("post_id", tempData);
        IsLikeApi.addPraise(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                if (responseObj != null) {
                    // On success the local count goes up by one and is shown, for example 3
                    // becomes 4; going from 0 to 1 also makes the label visible again after
                    // addLikeNum hid it.
                    Integer praise = postDetail.getPraise_num() + 1;
                    postDetail.setPraise_num(praise);
                    Tv_num.setText(praise.toString());
                    if (praise > 0) {
                        Tv_num.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyObserveDetails.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyObserveDetails.this, failuer.getEmsg(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ApplyObserveDetails.this, failuer.getEmsg_en(), Toast.LENGTH_LONG).show();
                }

                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    /**
     * 删除点赞
     */
    private void delPraise() {
        RequestParams params = new RequestParams();
        params.put("post_id", tempData);
        IsLikeApi.delPraise(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                if (responseObj != null) {
                    // On success the count goes down by one; for example 1 becomes 0, which hides
                    // the label, and the text is updated either way.
                    Integer praise = postDetail.getPraise_num() - 1;
                    postDetail.setPraise_num(praise);
                    if (praise == 0) {
                        Tv_num.setVisibility(View.GONE);
                    }
                    Tv_num.setText(praise.toString());
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyObserveDetails.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyObserveDetails.this, failuer.getEmsg(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ApplyObserveDetails.this, failuer.getEmsg_en(), Toast.LENGTH_LONG).show();
                }

                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    /**
     * Requests the first page of comments for this post, starting at row 0 with 10 per page; the
     * success callback casts the response to CommentList, and the failure callback takes no
     * action.
     */
    private void getCommentsForParents() {
        RequestParams params = new RequestParams();
        params.put("post_id", tempData);
        params.put("first_row", "0");
        params.put("per_page_num", "10");
        ObserveApi.getCommentsForParents(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                if (responseObj != null) {
                    CommentList commentList = (CommentList) responseObj;
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
            }
        });
    }
}
