/*
 * Shows one of the user's own posts, loaded by the id passed in the launching intent, with its
 * attachments, like and comment counts and the first page of comments. onCreate binds the views,
 * then initView starts the detail and comment requests. When the detail arrives it is stored in
 * postDetail, and loadUi fills the screen and wires the comment box. Tapping the heart toggles a
 * like through the praise requests, and a long press on the title or body toggles a translation
 * shown underneath it. Sending a comment posts it, reloads the comment list and raises the shown
 * count. Every request failure is handled the same way: error code -5 opens the login screen, and
 * the server message is toasted in the app's current language.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.MyApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.SevenCowApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Comment.CommentInfo;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Comment.CommentList;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.AttachInfo;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.PostDetail;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.SevenCow.Translate;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.Comment.Comment;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.Time;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Image.ShowImagesDialog;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.InputBoxEditText;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Video.PlayVideo;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click handler for the heart and the photo area, and as the long-click handler for
 * the title and body text, all routed through the two switch methods below.
 */
public class MyReleaseDetails  extends AppCompatActivity implements View.OnClickListener,View.OnLongClickListener{

    private TextView tittle;
    private TextView tittleTranslate;
    private TextView time;
    private TextView content;
    private TextView contentTranslate;
    private LinearLayout layout;
    private ImageView isLove;
    private TextView Tv_num;
    private TextView Tv_comment_num;
    private ImageView Iv_comment;
    private ListView comment;
    /**
     * Null until the detail request succeeds. The heart handler checks for null, while loadUi, the
     * praise callbacks and the comment send listener read it without a check, so they only run
     * after it has been set.
     */
    private PostDetail postDetail;
    /**
     * Taken from the launching intent's Post_id extra and used for the detail, praise and
     * comment-list requests; addComments takes the id from postDetail instead.
     */
    private String postId;
    /**
     * Replaced by a new adapter on every successful comment load rather than updated in place.
     */
    private Comment commentAdapter;
    private InputBoxEditText ParentsComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever it changes is already in place when the layout
        // is inflated.
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.all_activity_detail);
        postId = getIntent().getStringExtra("Post_id");
        // FindView must run before initView, because the request callbacks started there write
        // into the views it looks up.
        FindView();
        initView();
    }

    private void initView() {
        Finish();
        // The detail and comment requests run independently and may return in either order; only
        // the detail response drives loadUi.
        getPostList();
        getCommentsForParents();

    }

    /**
     * Fills the screen from postDetail, so it may only run after the detail response has been
     * stored. An empty body hides the content view instead of leaving a blank line. The send
     * listener is attached last, because it reads postDetail's id.
     */
    private void loadUi() {
        tittle.setText(postDetail.getTitle());
        time.setText(Time.long2String(postDetail.getAddtime(),"yyyy-MM-dd HH:mm"));
        addPicture(postDetail.getAttach_list());
        if(postDetail.getContent().equals(""))
        {
            content.setVisibility(View.GONE);
        }
        else
        {
            content.setText(postDetail.getContent());
        }
        addLikeNum();
        CommentParents();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_love:
                // Taps that arrive before the detail has loaded are ignored, because the current
                // like state is not yet known.
                if (postDetail == null) {
                    break;
                }
                // The icon and the local has_praise flag flip at once, before the server replies;
                // the like count only changes in the add or remove callback.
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
            default:
                break;
        }

    }

    @Override
    public boolean onLongClick(View v) {
        // A long press toggles a translation. If no translation is shown, it requests one.
        // Otherwise it hides and empties the translation view, so the next long press asks again.
        // Type 0 targets the title line and type 1 the body line.
        switch (v.getId()){
            case R.id.all_detail_tv_title:
                if (tittleTranslate.getText().toString().equals("")) {
                    getPostTran(0, tittle.getText().toString());
                } else {
                    tittleTranslate.setVisibility(View.GONE);
                    tittleTranslate.setText("");
                }
                break;
            case R.id.all_detail_tv_content:
                if (contentTranslate.getText().toString().equals("")) {
                    getPostTran(1, content.getText().toString());
                } else {
                    contentTranslate.setVisibility(View.GONE);
                    contentTranslate.setText("");
                }
                break;
        }
        // Returning true consumes the long press, so it is not also treated as a regular click.
        return true;
    }

    //加载图片
    public void addPicture(final List<AttachInfo> attachInfoList) {
        // An empty list hides the attachment area; a non-empty list appends one inflated row per
        // attachment.
        if (attachInfoList.size() == 0) {
            layout.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < attachInfoList.size(); i++) {
                LayoutInflater inflater = LayoutInflater.from(this);
                // Only the first attachment's type is checked, so image rows or video rows are
                // chosen once for the whole list; type 2 takes the video branch.
                if (attachInfoList.get(0).getAttach_type() != 2) {
                    View apply_observe_detaills_item = inflater.inflate(R.layout.apply_observe_detaills_item, null);
                    LinearLayout LinearLayout_item = apply_observe_detaills_item.findViewById(R.id.LinearLayout_item);
                    layout.addView(LinearLayout_item);
                    // This looks up the id across the whole activity, which finds the first view
                    // still carrying im_ChildPicture. Renaming it to imPicture1 through imPicture9
                    // right afterwards is what lets the next pass find the row just added instead
                    // of this one.
                    final ImageView imageView = findViewById(R.id.im_ChildPicture);
                    switch (i) {
                        case 0:
                            imageView.setId(R.id.imPicture1);
                            break;
                        case 1:
                            imageView.setId(R.id.imPicture2);
                            break;
                        case 2:
                            imageView.setId(R.id.imPicture3);
                            break;
                        case 3:
                            imageView.setId(R.id.imPicture4);
                            break;
                        case 4:
                            imageView.setId(R.id.imPicture5);
                            break;
                        case 5:
                            imageView.setId(R.id.imPicture6);
                            break;
                        case 6:
                            imageView.setId(R.id.imPicture7);
                            break;
                        case 7:
                            imageView.setId(R.id.imPicture8);
                            break;
                        case 8:
                            imageView.setId(R.id.imPicture9);
                            break;
                    }
                    // Images are only loaded for the first nine positions, the same range that the
                    // id switch covers.
                    if (i < 9) {
                        Glide.with(this).load(attachInfoList.get(i).getPath_url()).into(imageView);
                    }

                    // Every picture opens the same gallery. At tap time it gathers from postDetail
                    // the URLs of all non-null attachments whose type is 1, so the dialog receives
                    // the full list rather than only the tapped picture.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<String> list = new ArrayList<>();
                            for (int j = 0; j < postDetail.getAttach_list().size(); j++) {
                                if (postDetail.getAttach_list().get(j) != null){
                                    if (postDetail.getAttach_list().get(j).getAttach_type() == 1) {
                                        list.add(postDetail.getAttach_list().get(j).getPath_url());
                                    }
                                }
                            }
                            new ShowImagesDialog(MyReleaseDetails.this, list).show();
                        }
                    });

                } else {
                    //如果是视频
                    View PlayVideo = inflater.inflate(R.layout._play_video2, null);
                    // Each video row shows the attachment's cover image and opens the player
                    // activity with the attachment's URL when the start icon is tapped.
                    final RelativeLayout PlayVideo2 = PlayVideo.findViewById(R.id.PlayVideo2);
                    layout.addView(PlayVideo2);
                    ImageView im_ChildPicture = PlayVideo2.findViewById(R.id.im_ChildPicture);
                    Glide.with(this).load(attachInfoList.get(i).getVideo_cover()).into(im_ChildPicture);
                    //点播放
                    ImageView start = PlayVideo2.findViewById(R.id.start);
                    // Held in a final local so the anonymous listener captures this iteration's
                    // URL.
                    final String videoUrl = attachInfoList.get(i).getPath_url();
                    start.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MyReleaseDetails.this, PlayVideo.class);
                            intent.putExtra("VideoUrl", videoUrl);
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    /**
     * Sets the heart icon from has_praise. The like and comment counts are each shown only when
     * non-zero, and their labels are hidden at zero.
     */
    private void addLikeNum() {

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


    private void initComment(CommentList CommentList) {
        List<CommentInfo> comment_list = CommentList.getComment_list();
        // Each load builds a fresh adapter over the returned list, so a reload after sending a
        // comment replaces the old rows.
        commentAdapter = new Comment(MyReleaseDetails.this, comment_list);
        comment.setAdapter(commentAdapter);
    }

    private void CommentParents() {
        // The send button posts the box's current text and then empties the box immediately,
        // without waiting for the reply.
        ParentsComment.setSendOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //留言发送事件
                addComments(postDetail.getPost_id().toString(), ParentsComment.getContent());
                //留言框置空
                ParentsComment.EmptyContent();
            }
        });
    }

    //加载界面初始化
    private void FindView() {
        tittle = findViewById(R.id.all_detail_tv_title);
        tittle.setOnLongClickListener(this);
        tittleTranslate = findViewById(R.id.all_detail_tv_titleTranslate);
        tittleTranslate.setVisibility(View.GONE);
        time = findViewById(R.id.all_detail_tv_time);
        content = findViewById(R.id.all_detail_tv_content);
        content.setOnLongClickListener(this);
        contentTranslate = findViewById(R.id.all_detail_tv_contentTranslate);
        layout = findViewById(R.id.all_detail_ll_photo);
        layout.setOnClickListener(this);
        isLove = findViewById(R.id.iv_love);
        isLove.setOnClickListener(this);
        Tv_num = findViewById(R.id.tv_love_num);
        Iv_comment = findViewById(R.id.iv_comment);
        Tv_comment_num = findViewById(R.id.tv_comment_num);
        comment = findViewById(R.id.all_comment);
        ParentsComment = findViewById(R.id.parentsComment);
    }

    /*导航栏返回按钮关闭页面，并设置标题*/
    private void Finish() {
        NavigationBar navigationBar = findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyReleaseDetails.this.finish();
            }
        });
        navigationBar.setTitle("我的发布-详情");
    }

    /*
     *发布详情
     */
    private void getPostList() {
        RequestParams params = new RequestParams();
        params.put("post_id", postId);
        MyApi.getPostDetail(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                // The response can arrive after the activity has been destroyed; returning early
                // keeps loadUi from writing into its views.
                if (isDestroyed()) {
                    return;
                }
                postDetail = (PostDetail) obj;
                loadUi();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Error code -5 opens the login screen, and the message toast still follows. The
                // toast uses the Chinese or English message according to the app-wide language
                // flag.
                if (failuer.getEcode() == -5){
                    Intent intent = new Intent(MyReleaseDetails.this, Enter_Login.class);
                    startActivity(intent);
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(MyReleaseDetails.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyReleaseDetails.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "发布详情请求失败=" + failuer.getEmsg());

            }
        });
    }

    /*
     *翻译。参：type文本类别0帖子名称，1帖子内容；srcTxt：要翻译的内容
     */
    private void getPostTran(final int Type, String srcTxt) {
        RequestParams params = new RequestParams();
        params.put("from","auto");
        params.put("query", srcTxt);
        // The target language depends on the source text: text that LanguageUtil reports as
        // Chinese is sent with to=en, and anything else with to=zh, while from is set to auto.
        if (LanguageUtil.isChinese(srcTxt)){
            params.put("to","en");
        }else {
            params.put("to","zh");
        }
        SevenCowApi.PostTran(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                Translate translate = (Translate) obj;
                // A result for any Type other than 0 or 1 is discarded.
                if (Type == 0) {
                    tittleTranslate.setText(translate.getDst());
                    tittleTranslate.setVisibility(View.VISIBLE);
                } else if (Type == 1) {
                    contentTranslate.setText(translate.getDst());
                    contentTranslate.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5){
                    Intent intent = new Intent(MyReleaseDetails.this, Enter_Login.class);
                    startActivity(intent);
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(MyReleaseDetails.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyReleaseDetails.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "发布详情请求失败=" + failuer.getEmsg());
            }
        });
    }

    /*
     *点赞
     */
    private void addPraise() {
        RequestParams params = new RequestParams();
        params.put("post_id", postId);
        IsLikeApi.addPraise(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                // The count moves only when the server returns a body. For example, a praise_num
                // of 0 becomes 1, and the hidden label is shown with the text 1.
                if (obj != null) {
                    Integer num = postDetail.getPraise_num() + 1;
                    postDetail.setPraise_num(num);
                    Tv_num.setText(num.toString());
                    if (num > 0) {
                        Tv_num.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5){
                    Intent intent = new Intent(MyReleaseDetails.this, Enter_Login.class);
                    startActivity(intent);
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(MyReleaseDetails.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyReleaseDetails.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "发布详情请求失败=" + failuer.getEmsg());

            }
        });
    }

    /*
     *取消点赞
     */
    private void delPraise() {
        RequestParams params = new RequestParams();
        params.put("post_id", postId);
        IsLikeApi.delPraise(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    // Mirrors addPraise: a count of 1 becomes 0, which hides the label. The text
                    // is still set, so it is current if the label is shown again.
                    Integer num = postDetail.getPraise_num() - 1;
                    postDetail.setPraise_num(num);
                    if (num == 0) {
                        Tv_num.setVisibility(View.GONE);
                    }
                    Tv_num.setText(num.toString());
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5){
                    Intent intent = new Intent(MyReleaseDetails.this, Enter_Login.class);
                    startActivity(intent);
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(MyReleaseDetails.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyReleaseDetails.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "发布详情请求失败=" + failuer.getEmsg());
            }
        });
    }

    /*
     *获取评论
     */
    private void getCommentsForParents() {

        RequestParams params = new RequestParams();
        params.put("post_id", postId);
        // Asks only for the first page: starting at row 0, with ten comments per page.
        params.put("first_row", "0");
        params.put("per_page_num", "10");
        IsLikeApi.getCommentsForParents(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                CommentList CommentList = (CommentList) obj;
                initComment(CommentList);
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5){
                    Intent intent = new Intent(MyReleaseDetails.this, Enter_Login.class);
                    startActivity(intent);
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(MyReleaseDetails.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyReleaseDetails.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "发布详情请求失败=" + failuer.getEmsg());

            }
        });
    }

    /*
     *评论
     */
    private void addComments(String postId, String comment) {
        RequestParams params = new RequestParams();
        params.put("post_id", postId);
        params.put("contents", comment);
        IsLikeApi.addComments(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                // This reloads the first page so the new comment appears. The shown count goes up
                // by one with each comment sent.
                getCommentsForParents();
                Integer num = postDetail.getComment_num() + 1;
                postDetail.setComment_num(num);
                // The num > 0 check also makes the label visible again if it was hidden at a count
                // of zero.
                if (num > 0) {
                    Tv_comment_num.setText(num.toString());
                    Tv_comment_num.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5){
                    Intent intent = new Intent(MyReleaseDetails.this, Enter_Login.class);
                    startActivity(intent);
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(MyReleaseDetails.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyReleaseDetails.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "发布详情请求失败=" + failuer.getEmsg());

            }
        });
    }
}
