/*
 * Shows one observation post whose id arrives in the launching intent under "Post_id". onCreate
 * binds the views, stores that id and calls getPostList. When the detail request succeeds, the
 * result is kept in postDetail and lodaData fills the header, pictures, videos, ability tags and
 * like/comment counters, then loads the comments and wires the comment send button. The like,
 * long-press translation and comment handlers all read and update postDetail in place. For every
 * request, a failure with error code -5 opens the login screen.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.IsLikeApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.ObserveApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.SevenCowApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Comment.CommentInfo;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Comment.CommentList;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.AbilityData;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.AttachInfo;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.PostDetail;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.PromptInfo;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.SevenCow.Translate;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.Comment.Comment;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.Time;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Data.ColorUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.TagDialog.AbilityDialog;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Image.Config;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Image.ShowImagesDialog;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.BorderTextView;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.InputBoxEditText;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Video.PlayVideo;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the click and long-click listener, so FindView can register this for the
 * text views and the heart icon. onClick and onLongClick then choose what to do by view id.
 */
public class ApplyObserveDetails extends AppCompatActivity implements View.OnClickListener,View.OnLongClickListener {
    private LinearLayout LL_addTag;
    /**
     * Post id taken from the intent extra "Post_id". It is sent as post_id by the detail, like,
     * unlike and comment-list requests.
     */
    private String tempData;
    private TextView TV_Observe_Details;
    /**
     * Holds the translation of the title. Empty text means no translation is shown, and
     * onLongClick uses that as its toggle state.
     */
    private TextView TV_Observe_Details_Translate;
    private TextView tv_Name;
    private TextView tv_Time;
    private TextView tv_Count;
    private TextView tv_Count_Translate;
    private LinearLayout hs_Photo;
    private LinearLayout LL_EYFS;
    private ImageView isLove;
    private TextView Tv_num;
    private ImageView Iv_comment;
    private TextView Tv_comment_num;
    private ListView comment;
    /**
     * Recreated by initComment on every comment fetch rather than updated in place.
     */
    private Comment adapter;
    private InputBoxEditText ParentsComment;
    /**
     * Null until getPostList succeeds. onClick checks it before toggling a like, and the like and
     * comment callbacks change its counts in place so the counters stay in step without fetching
     * the detail again.
     */
    private PostDetail postDetail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.apply_observe_details);
        // Views must be bound here, before the request in initView is started, because the
        // callbacks write into these fields.
        FindView();
        // If the extra is missing this is null, and it is passed on unchanged as the post_id
        // parameter.
        tempData = getIntent().getStringExtra("Post_id");
        initView();
        //获取屏幕宽高
        getDeviceDensity();
    }


    /**
     * 初始化界面
     */
    private void initView() {
        getPostList(tempData);//获取发布详情

    }

    /**
     * Fills each section of the page from a loaded post, then starts the comment request and wires
     * the send button. Its only caller is the success path of the detail request.
     */
    private void lodaData(PostDetail postDetail) {
        // The navigation title and back button are set up only when the post lists at least one
        // student. The first student's real name goes into the title.
        if(postDetail.getStu_list().size()!=0){
            String Name = postDetail.getStu_list().get(0).getRealname();
            Finish(Name);
        }
        if (postDetail.getTitle().equals("")) {
            TV_Observe_Details.setText("");
        } else {
            TV_Observe_Details.setText(postDetail.getTitle());
        }
        // The teacher name depends on the app language: real name in Chinese mode, English name
        // otherwise. Student S with teacher T gives the header "S(T)". With no student, or with a
        // null teacher name, the header is blank.
        if (postDetail.getStu_list().size()!=0
                && (MainApplication.isIsChinese()? postDetail.getTeacher_info().getRealname():postDetail.getTeacher_info().getEnglish_name())!= null)
            tv_Name.setText(postDetail.getStu_list().get(0).getRealname()+"("+(MainApplication.isIsChinese()? postDetail.getTeacher_info().getRealname():postDetail.getTeacher_info().getEnglish_name() )+ ")");
        else tv_Name.setText("");

        // A null addtime leaves the time blank; otherwise Time.long2String formats it with the
        // pattern yyyy-MM-dd HH:mm:ss.
        if (postDetail.getAddtime() == null) {
            tv_Time.setText("");
        } else {
            tv_Time.setText(Time.long2String(postDetail.getAddtime(), "yyyy-MM-dd HH:mm:ss"));
        }
        if (postDetail.getContent().equals("")) {
            tv_Count.setText("");
        } else {
            tv_Count.setText(postDetail.getContent());
        }

        // The pictures and tags are appended to their containers without clearing them first.
        // lodaData runs only once per loaded detail, so nothing is added twice.
        addPicture(postDetail.getAttach_list());//添加图片
        addTag(postDetail.getAbility_list());
        addLikeNum(postDetail);
        // Comments are fetched by the intent's post id. The send button later posts using the
        // loaded post's own getPost_id.
        getCommentsForParents(tempData);
        CommentParents();
    }

    /**
     * Adds one thumbnail per attachment to the horizontal strip. Entries with attach_type 2 become
     * a video cover with a play button; every other type becomes an image that opens a gallery
     * when tapped. An empty list hides the strip.
     */
    public void addPicture(final List<AttachInfo> attach_list) {
        if (attach_list.size() == 0) {
            hs_Photo.setVisibility(View.GONE);
        } else {
            hs_Photo.setVisibility(View.VISIBLE);
            for (int i = 0; i < attach_list.size(); i++) {
                LayoutInflater inflater = LayoutInflater.from(this);
                if(attach_list.get(i).getAttach_type() != 2) {
                    LinearLayout contentLayout = (LinearLayout) inflater.inflate(R.layout.apply_observe_detaills_item, null)
                            .findViewById(R.id.LinearLayout_item);
                    hs_Photo.addView(contentLayout);
                    // This looks up im_ChildPicture across the whole activity, not inside
                    // contentLayout. The switch below renames the found view to imPicture1 through
                    // imPicture9, so the next iteration's lookup no longer matches it.
                    ImageView img = findViewById(R.id.im_ChildPicture);
                    // i counts all attachments, videos included, so the new id follows the
                    // attachment's position in the full list. Positions above 8 keep the original
                    // id.
                    switch (i) {
                        case 0:
                            img.setId(R.id.imPicture1);
                            break;
                        case 1:
                            img.setId(R.id.imPicture2);
                            break;
                        case 2:
                            img.setId(R.id.imPicture3);
                            break;
                        case 3:
                            img.setId(R.id.imPicture4);
                            break;

                        case 4:
                            img.setId(R.id.imPicture5);
                            break;
                        case 5:
                            img.setId(R.id.imPicture6);
                            break;
                        case 6:
                            img.setId(R.id.imPicture7);
                            break;
                        case 7:
                            img.setId(R.id.imPicture8);
                            break;
                        case 8:
                            img.setId(R.id.imPicture9);
                            break;
                    }
                    // Only attachments at positions 0 to 8 have their URL loaded into the view.
                    if (i < 9) {
                        Glide.with(this).load(attach_list.get(i).getPath_url()).into(img);
                    }
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The gallery list is rebuilt from postDetail on each tap. It holds
                            // the path_url of every non-null attachment, videos included, and no
                            // tapped position is passed to the dialog.
                            List<String> pi = new ArrayList<>();
                            for (int i = 0; i < postDetail.getAttach_list().size(); i++) {
                                if(postDetail.getAttach_list().get(i) != null)
                                    pi.add(postDetail.getAttach_list().get(i).getPath_url());
                            }
                            new ShowImagesDialog(ApplyObserveDetails.this, pi
                            ).show();
                        }
                    });
                }else {
                    // For video attachments, the _play_video2 layout is inflated and the cover
                    // image and play button are looked up inside that layout. The video URL is
                    // copied into a final local so the listener can capture it.
                    RelativeLayout contentLayout = (RelativeLayout) inflater.inflate(R.layout._play_video2, null)
                            .findViewById(R.id.PlayVideo2);
                    hs_Photo.addView(contentLayout);
                    ImageView img = contentLayout.findViewById(R.id.im_ChildPicture);
                    Glide.with(this).load(attach_list.get(i).getVideo_cover()).into(img);
                    ImageView startV = contentLayout.findViewById(R.id.start);
                    final String videoUrl = attach_list.get(i).getPath_url();
                    startV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // PlayVideo receives the video URL under the extra key VideoUrl.
                            Intent intent = new Intent(ApplyObserveDetails.this, PlayVideo.class);
                            intent.putExtra("VideoUrl",videoUrl);
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    /**
     * Adds one bordered tag per ability entry to LL_addTag and shows LL_EYFS, or hides LL_EYFS
     * when the list is empty. Tapping a tag requests prompt info using that entry's
     * post_ability_id.
     */
    public void addTag(final List<AbilityData> abilityData) {
        if (abilityData.size() == 0) {
            LL_EYFS.setVisibility(View.GONE);
        } else {
            LL_EYFS.setVisibility(View.VISIBLE);
            for (int i = 0; i < abilityData.size(); i++) {
                BorderTextView tagView = new BorderTextView(this);
                tagView.setPadding(30, 20, 30, 20);
                tagView.setTextSize(18);
                // In Chinese mode the three level names are joined by hyphens, followed by 月, a
                // line break and the fourth name. Levels A, B and 3 with fourth name D read A-B-3月
                // with D on the next line. In English mode the English names are used with
                // "month", and an extra line holding a NUL character comes before the fourth name.
                if (MainApplication.isIsChinese())
                    tagView.setText(abilityData.get(i).getOne_name() + "-" + abilityData.get(i).getTwo_name() + "-" + abilityData.get(i).getThree_name() +
                            "月" + "\n" + abilityData.get(i).getFour_name());
                else tagView.setText(abilityData.get(i).getOne_english_name() + "-" + abilityData.get(i).getTwo_english_name() + "-" + abilityData.get(i).getThree_english_name() +
                        "month" + "\n" + "\0" + "\n" + abilityData.get(i).getFour_english_name());
                // The level-one ability class id chooses the trailing icon, text color and border
                // color through ColorUtil, so tags of the same class look alike.
                Drawable left = getResources().getDrawable(ColorUtil.getIconColor(abilityData.get(i).getAbility_class_one_id()));
                // Bounds must be set by hand because setCompoundDrawables draws with the
                // drawable's existing bounds, unlike the WithIntrinsicBounds variant. Here the
                // icon is 45 by 45 pixels.
                left.setBounds(0, 0, 45, 45);
                tagView.setCompoundDrawablePadding(20);
                tagView.setCompoundDrawables(null, null, left, null);
                tagView.setTextColor(ColorUtil.getColorForAbilityId(abilityData.get(i).getAbility_class_one_id()));
                tagView.setStrokeColor(ColorUtil.getColorForAbilityId(abilityData.get(i).getAbility_class_one_id()));
                tagView.setStrokeRound(10);
                // The view id and tag are set to the list index. The click listener reads neither;
                // it uses finalI instead.
                tagView.setId(i);
                tagView.setTag(i);
                LL_addTag.addView(tagView);
                // A final copy of the loop index, so the anonymous listener can capture the value
                // for this iteration.
                final int finalI = i;
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPromptInfo(abilityData.get(finalI).getPost_ability_id().toString());
                    }
                });
            }
        }
    }


    /**
     * Sets the heart icon from has_praise and shows the like and comment counts, hiding each
     * counter when its count is zero. A nonzero count only sets the text; visibility is left as
     * the layout defines it.
     */
    private void addLikeNum(PostDetail postDetail) {
        if (!postDetail.getHas_praise()) {
            isLove.setImageResource(R.drawable.my_aixinggray);
        } else {
            isLove.setImageResource(R.drawable.my_aixing);
        }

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
     * Sets a new adapter built from the fetched list, so the view always shows the latest page
     * that was received.
     */
    private void initComment(List<CommentInfo> comment_list) {
         adapter = new Comment(this, comment_list);
        comment.setAdapter(adapter);
    }

    /**
     *家长评论信息
     */
    private void CommentParents(){
        ParentsComment.setSendOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addComments(postDetail.getPost_id().toString(),ParentsComment.getContent());
                ParentsComment.EmptyContent();
            }
        });
    }

    /**
     *点击监听器
     */
    @Override
    public void onClick(View v) {
        // Chooses the action by the id of a view that FindView registered. hs_Photo is also
        // registered but has no case here.
        switch (v.getId()){
            case R.id.iv_love:
                // Taps that come before the detail has loaded are ignored, because the current
                // like state is not yet known.
                if (postDetail == null) break;
                // The icon and has_praise flip at once and the request is sent; the count only
                // changes in the request callback. If the request fails, the flag and icon keep
                // their new state.
                if (!postDetail.getHas_praise()){
                    isLove.setImageResource(R.drawable.my_aixing);
                    addPraise();
                    postDetail.setHas_praise(true);
                }else {
                    isLove.setImageResource(R.drawable.my_aixinggray);
                    delPraise();
                    postDetail.setHas_praise(false);
                }
                break;
            case R.id.tv_Count:
                // Shows a hint that translation is done by long press.
                Toast.makeText(this, "长按翻译", Toast.LENGTH_SHORT).show();
                break;
            case R.id.TV_Observe_Details:
                Toast.makeText(this, "长按翻译", Toast.LENGTH_SHORT).show();
                break;
        }
    }



    /**
     * 长按监听器
     */
    @Override
    public boolean onLongClick(View v) {
        // A long press toggles a translation under the content or the title. If the translation
        // view is empty, a translation is requested; otherwise the view is hidden and cleared, so
        // the next long press fetches it again. Returning true consumes the event, so no click
        // follows.
        switch (v.getId()){
            case R.id.tv_Count:
                if (tv_Count_Translate.getText().toString().equals("")){
                    // Type 1 sends the result to tv_Count_Translate; type 0 in the title case
                    // sends it to TV_Observe_Details_Translate.
                    getPostTran(1,tv_Count.getText().toString());
                }
                else {
                    tv_Count_Translate.setVisibility(View.GONE);
                    tv_Count_Translate.setText("");
                }
                break;
            case R.id.TV_Observe_Details:
                if (TV_Observe_Details_Translate.getText().toString().equals("")){
                    getPostTran(0,TV_Observe_Details.getText().toString());
                }
                else {
                    TV_Observe_Details_Translate.setVisibility(View.GONE);
                    TV_Observe_Details_Translate.setText("");
                }
                break;

        }
        return true;
    }

    /**
     * 控件化
     */
    public void FindView(){

        TV_Observe_Details = findViewById(R.id.TV_Observe_Details);
        TV_Observe_Details.setOnClickListener(this);
        TV_Observe_Details.setOnLongClickListener(this);
        TV_Observe_Details_Translate = findViewById(R.id.TV_Observe_Details_Translate);
        tv_Name = findViewById(R.id.tv_Name);
        tv_Time = findViewById(R.id.tv_Time);
        tv_Count = findViewById(R.id.tv_Count);
        tv_Count.setOnClickListener(this);
        tv_Count.setOnLongClickListener(this);
        tv_Count_Translate = findViewById(R.id.tv_Translate);
        hs_Photo = findViewById(R.id.HS_Photo);
        hs_Photo.setOnClickListener(this);
        LL_EYFS = findViewById(R.id.LL_EYFS);
        LL_addTag = findViewById(R.id.LL_addTag);
        isLove = findViewById(R.id.iv_love);
        isLove.setOnClickListener(this);
        Tv_num = findViewById(R.id.tv_num);
        Iv_comment = findViewById(R.id.iv_comment);
        Tv_comment_num = findViewById(R.id.tv_comment_num);
        comment = findViewById(R.id.all_comment);
        ParentsComment = findViewById(R.id.parentsComment);
    }

    /**
     * Makes the navigation bar's left icon close the activity, and titles the bar 观察记录, adding a
     * hyphen and the student name when the name is not empty.
     */
    private void Finish(String name){
        NavigationBar navigationBar = findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyObserveDetails.this.finish();
            }
        });
        if(!name.equals(""))
            navigationBar.setTitle("观察记录-"+name);
        else navigationBar.setTitle("观察记录");
    }

    /**
     * 老师发布详情请求
     */
    private void getPostList(String param){
        RequestParams params = new RequestParams();
        params.put("post_id",param);
        ObserveApi.getPostDetail(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object success) {
                // The response may arrive after the activity has been destroyed, and in that case
                // its views are not touched.
                if (isDestroyed()) {
                    return;
                }
                if (success != null) {
                    postDetail = (PostDetail) success;
                    lodaData(postDetail);
                }
            }

            @Override
            public void onFailure(OkHttpException e) {
                // Error code -5 opens the login screen and closes this page. The error toast is
                // still shown afterwards, in Chinese or English according to the app language, and
                // the Chinese message is logged.
                if (e.getEcode()==-5){
                    Intent intent = new Intent(ApplyObserveDetails.this, Enter_Login.class);
                    startActivity(intent);
                    ApplyObserveDetails.this.finish();
                }
                if (MainApplication.isIsChinese()){
                    Toast.makeText(ApplyObserveDetails.this, e.getEmsg(), Toast.LENGTH_LONG).show();
                }else Toast.makeText(ApplyObserveDetails.this, e.getEmsg_en(), Toast.LENGTH_LONG).show();
                Log.e("TAG","请求失败="+e.getEmsg());
            }
        });
    }

    /**
     *根据abilityId获取标签详情
     */
    private void getPromptInfo(String param) {
        RequestParams params = new RequestParams();
        params.put("abilityId",param);
        ObserveApi.getPromptInfo(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object success) {
                PromptInfo info = (PromptInfo)success;
                new AbilityDialog(ApplyObserveDetails.this,info).show();
            }
            @Override
            public void onFailure(OkHttpException e) {
                // Failures are handled the same way as in the detail request: login on -5, then a
                // long toast and a log line.
                if (e.getEcode()==-5){
                    Intent intent = new Intent(ApplyObserveDetails.this, Enter_Login.class);
                    startActivity(intent);
                    ApplyObserveDetails.this.finish();
                }
                if (MainApplication.isIsChinese()){
                    Toast.makeText(ApplyObserveDetails.this, e.getEmsg(), Toast.LENGTH_LONG).show();
                }else Toast.makeText(ApplyObserveDetails.this, e.getEmsg_en(), Toast.LENGTH_LONG).show();
                Log.e("TAG","请求失败="+e.getEmsg());
            }
        });
    }

    /**
     * 翻译接口
     */
    private void getPostTran(final int Type,String trans_result) {
        RequestParams params = new RequestParams();
        params.put("from","auto");
        params.put("query",trans_result);
        // Text that LanguageUtil detects as Chinese is requested with to=en, and anything else
        // with to=zh. A title such as 观察 asks for English, while an English title asks for
        // Chinese.
        if (LanguageUtil.isChinese(trans_result)){
            params.put("to","en");
        }else {//当不是中文时候，翻译中文
            params.put("to","zh");
        }
        SevenCowApi.PostTran(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object success) {
                Translate translate = (Translate) success;
                if (Type == 0){
                    TV_Observe_Details_Translate.setText(translate.getDst());//得到翻译所有内容
                    TV_Observe_Details_Translate.setVisibility(View.VISIBLE);
                }else if (Type == 1){
                    tv_Count_Translate .setText(translate.getDst());
                    tv_Count_Translate.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(OkHttpException e) {
                if (e.getEcode()==-5){
                    Intent intent = new Intent(ApplyObserveDetails.this, Enter_Login.class);
                    startActivity(intent);
                    ApplyObserveDetails.this.finish();
                }
                if (MainApplication.isIsChinese()){
                    Toast.makeText(ApplyObserveDetails.this,e.getEmsg(),Toast.LENGTH_LONG).show();
                }else Toast.makeText(ApplyObserveDetails.this,e.getEmsg_en(),Toast.LENGTH_LONG).show();
                Log.e("TAG","请求失败="+ e.getEmsg());
            }
        });

    }

    /**
     * 添加点赞
     */
    private void addPraise(){
        RequestParams params = new RequestParams();
        params.put("post_id",tempData);
        IsLikeApi.addPraise(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object success) {
                if (success != null){
                    Integer praise_num = postDetail.getPraise_num()+1;
                    postDetail.setPraise_num(praise_num);
                    Tv_num.setText(praise_num.toString());
                    if (praise_num>0)
                        Tv_num.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(OkHttpException e) {
                if (e.getEcode()==-5){
                    Intent intent = new Intent(ApplyObserveDetails.this, Enter_Login.class);
                    startActivity(intent);
                    ApplyObserveDetails.this.finish();
                }
                if (MainApplication.isIsChinese()){
                    Toast.makeText(ApplyObserveDetails.this, e.getEmsg(), Toast.LENGTH_LONG).show();
                }else Toast.makeText(ApplyObserveDetails.this, e.getEmsg_en(), Toast.LENGTH_LONG).show();
                Log.e("TAG","请求失败="+e.getEmsg());
            }
        });
    }

    /**
     * 去除点赞
     */
    private void delPraise(){
        RequestParams params = new RequestParams();
        params.put("post_id",tempData);
        IsLikeApi.delPraise(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object success) {
                if (success!= null){
                    Integer praise_num = postDetail.getPraise_num()-1;
                    postDetail.setPraise_num(praise_num);
                    if (praise_num==0) Tv_num.setVisibility(View.GONE);
                    Tv_num.setText(praise_num.toString());
                }
            }

            @Override
            public void onFailure(OkHttpException e) {
                if (e.getEcode()==-5){
                    Intent intent = new Intent(ApplyObserveDetails.this, Enter_Login.class);
                    startActivity(intent);
                    ApplyObserveDetails.this.finish();
                }
                if (MainApplication.isIsChinese()){
                    Toast.makeText(ApplyObserveDetails.this, e.getEmsg(), Toast.LENGTH_LONG).show();
                }else Toast.makeText(ApplyObserveDetails.this, e.getEmsg_en(), Toast.LENGTH_LONG).show();
                Log.e("TAG","请求失败="+e.getEmsg());
            }
        });
    }

    /**
     * 家长端评论列表
     */
    private void getCommentsForParents(String param){
        RequestParams params = new RequestParams();
        params.put("post_id",param);
        params.put("first_row","0");
        params.put("per_page_num","20");
        IsLikeApi.getCommentsForParents(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object success) {
                CommentList commentlist = (CommentList) success;
                initComment(commentlist.getComment_list());
            }

            @Override
            public void onFailure(OkHttpException e) {
                // Here error -5 opens login but keeps this activity open, and the toast is short
                // rather than long.
                if (e.getEcode()==-5){
                    Intent intent = new Intent(ApplyObserveDetails.this, Enter_Login.class);
                    startActivity(intent);
                }
                if (MainApplication.isIsChinese()){
                    Toast.makeText(ApplyObserveDetails.this,e.getEmsg(),Toast.LENGTH_SHORT).show();
                }else Toast.makeText(ApplyObserveDetails.this,e.getEmsg_en(),Toast.LENGTH_SHORT).show();
                Log.e("TAG","发布详情请求失败="+e.getEmsg());
            }
        });
    }

    /**
     * 家长端添加评论
     */
    private void addComments(String post_id,String contents){
        RequestParams params = new RequestParams();
        params.put("post_id",post_id);
        params.put("contents",contents);
        IsLikeApi.addComments(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object success) {
                getCommentsForParents(tempData);
                Integer number = postDetail.getComment_num()+1;
                postDetail.setComment_num(number);
                if (number>0){
                    Tv_comment_num.setText(number.toString());
                    Tv_comment_num.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(OkHttpException e) {
                // As in the comment-list request, error -5 opens login without finishing this
                // page.
                if (e.getEcode()==-5){
                    Intent intent = new Intent(ApplyObserveDetails.this, Enter_Login.class);
                    startActivity(intent);
                }
                if (MainApplication.isIsChinese()){
                    Toast.makeText(ApplyObserveDetails.this, e.getEmsg(), Toast.LENGTH_SHORT).show();
                }else Toast.makeText(ApplyObserveDetails.this, e.getEmsg_en(), Toast.LENGTH_SHORT).show();
                Log.e("TAG", "发布详情请求失败=" + e.getEmsg());
            }
        });
    }

    /**
     * 获取屏幕宽高
     */
    protected void getDeviceDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Config.EXACT_SCREEN_HEIGHT = dm.heightPixels;
        Config.EXACT_SCREEN_WIDTH= dm.widthPixels;
    }

}
