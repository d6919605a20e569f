/*
 * Shows one post, chosen by the "Post_id" intent extra. onCreate binds the views, then getPostList
 * fetches a PostDetail; once it arrives, loadUi fills the title, time, content, attachments and
 * like and comment counts. The fetched postDetail is shared state: the like button reads and flips
 * its has_praise flag, and the praise callbacks change its praise count. Long-pressing the title
 * or content asks the translation API for the other language and toggles a translation line under
 * that text. Every failure callback sends error code -5 to the login screen, then toasts the error
 * in the language set in MainApplication and logs it.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.My;

import android.content.Intent;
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
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.MyApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.SevenCowApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Comment.CommentList;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.AttachInfo;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.PostDetail;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.SevenCow.Translate;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.Time;
import com.ixrizo.Learning_Story.myapplication.Tool.Image.ShowImagesDialog;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.Learning_Story.myapplication.Tool.Video.PlayVideo;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

public class MyReleaseDetails extends AppCompatActivity
        implements View.OnClickListener,View.OnLongClickListener {
    /**
     * Post id from the "Post_id" intent extra; the detail, praise and comment requests all send it
     * as post_id.
     */
    private String postId;

    private LinearLayout layout;//照片
    private TextView tittle,time,content,tittleTranslate,contentTranslate;
    private ImageView isLove;
    private TextView Tv_num;
    private ImageView Iv_comment;
    private TextView Tv_comment_num;
    /**
     * Null until the detail request succeeds; onClick checks for null, and loadUi runs only after
     * the field has been assigned.
     */
    private PostDetail postDetail;

    /**
     * 初始化XML
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so the layout is inflated after the language change.
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.all_activity_detail);
        postId = getIntent().getStringExtra("Post_id");
        // Views must be bound before initView, because the request it starts writes into these
        // fields when it returns.
        FindView();//控件初始化
        initView();
    }

    /**
     *初始化视图
     */
    private void initView() {
        Finish();
        getPostList();//获取数据把postid拿去请求回来数据
    }

    /**
     * 加载页面XML
     */
    private void loadUi() {
        // Runs only from the detail success callback, so postDetail is set by the time these
        // getters are read.
        tittle.setText(postDetail.getTitle());
        time.setText(Time.long2String(postDetail.getAddtime(), "yyyy-MM-dd HH:mm"));
        addPicture(postDetail.getAttach_list());//加载图片
        // An empty content string hides the content view instead of leaving a blank text area.
        if(postDetail.getContent().equals("")) {
            content.setVisibility(View.GONE);
        } else {
            content.setText(postDetail.getContent());
        }
        addLikeNum();//加载点赞和评论数据
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.iv_love:
                // Taps that come before the detail response are ignored, because has_praise is not
                // known yet.
                if(postDetail == null) {
                    break;
                }
                // The icon and has_praise flip at once, before the request returns; the visible
                // count changes only in the addPraise or delPraise success callback.
                if(!(postDetail.getHas_praise())) {
                    isLove.setImageResource(R.drawable.my_aixing);
                    addPraise();//点赞接口
                    postDetail.setHas_praise(true);
                } else {
                    isLove.setImageResource(R.drawable.my_aixinggray);
                    delPraise();//取消点赞
                    postDetail.setHas_praise(false);
                }
                break;
        }
    }

    /**
     * 长按翻译时间 将textview表实内容传到translate方法里面去
     * 根据XML的id跳转 翻译的内容
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.all_detail_tv_title:
                // An empty translation line means no translation is showing, so a long press
                // requests one; otherwise the line is hidden and cleared, and the next long press
                // requests it again.
                if (tittleTranslate.getText().toString().equals("")) {
                    // Type 0 makes getPostTran write into the title's translation line; type 1
                    // below targets the content's.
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
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
    /**
     * 加载图片
     */
    public void addPicture(final List<AttachInfo> list) {
        // An empty attachment list hides the whole photo container.
        if (list.size() == 0) {
            layout.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < list.size(); i++) {
                LayoutInflater inflater = LayoutInflater.from(this);
                // The tile layout for every item is chosen from the first attachment's type: type
                // 2 inflates a video tile for each item, and any other type an image tile.
                if (list.get(0).getAttach_type() != 2) {
                    LinearLayout item = (LinearLayout) inflater.inflate(R.layout.apply_observe_detaills_item, null).findViewById(R.id.LinearLayout_item);
                    layout.addView(item);
                    // The lookup searches the whole activity and returns the first view with the
                    // shared id. The switch below renames each tile to imPicture1 to imPicture9,
                    // so tiles that were already placed do not match on the next pass.
                    ImageView ChildPicture = (ImageView) findViewById(R.id.im_ChildPicture);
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
                            ChildPicture.setId((R.id.imPicture9));
                            break;
                    }
                    // Only the first nine tiles, i from 0 to 8, get an image loaded; these match
                    // the nine ids in the switch.
                    if (i < 9) {
                        Glide.with(this).load(list.get(i).getPath_url()).into(ChildPicture);
                    }
                    ChildPicture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The viewer gets every non-null type 1 attachment of the post, not
                            // only the one tapped; for example, attachments of types 1, 2 and 1
                            // give a list of two URLs.
                            List<String> urls = new ArrayList<>();
                            for (int i = 0; i < postDetail.getAttach_list().size(); i++) {
                                if (null != postDetail.getAttach_list().get(i) && postDetail.getAttach_list().get(i).getAttach_type() == 1) {
                                    urls.add(postDetail.getAttach_list().get(i).getPath_url());
                                }
                            }
                            ShowImagesDialog dialog = new ShowImagesDialog(MyReleaseDetails.this, urls);
                            dialog.show();
                        }
                    });
                } else {
                    RelativeLayout item = (RelativeLayout) inflater.inflate(R.layout._play_video2, null).findViewById(R.id.PlayVideo2);
                    layout.addView(item);
                    // This lookup searches only inside the new tile, so each video tile loads its
                    // own cover frame.
                    ImageView ChildPicture = (ImageView) item.findViewById(R.id.im_ChildPicture);
                    Glide.with(this).load(list.get(i).getVideo_cover()).into(ChildPicture);//首帧图片
                    ImageView start = (ImageView) item.findViewById(R.id.start);
                    // Each play button captures its own URL in this loop pass, so it opens its own
                    // video in PlayVideo.
                    final String videoUrl = list.get(i).getPath_url();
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
     * 添加点赞数量
     */
    private void addLikeNum() {
        // Red heart when has_praise is true, gray otherwise; onClick later swaps these same two
        // drawables.
        if(!postDetail.getHas_praise()) {
            isLove.setImageResource(R.drawable.my_aixinggray);//灰色爱心
        } else {
            isLove.setImageResource(R.drawable.my_aixing);//红色爱心
        }
        // A zero count hides its label; addPraise shows the label again when the count goes from 0
        // to 1.
        if(postDetail.getPraise_num() == 0) {
            Tv_num.setVisibility(View.GONE);
        } else {
            Tv_num.setText(postDetail.getPraise_num().toString());
        }
        if(postDetail.getComment_num() == 0){
            Tv_comment_num.setVisibility(View.GONE);
        }else {
            Tv_comment_num.setText(postDetail.getComment_num().toString());
        }
    }
    /**
     * 查找视图
     */
    private void FindView(){
        tittle = (TextView)findViewById(R.id.all_detail_tv_title);
        tittle.setOnLongClickListener(this);
        tittleTranslate=(TextView)findViewById(R.id.all_detail_tv_titleTranslate);
        // The title translation stays hidden until getPostTran fills it and makes it visible.
        tittleTranslate.setVisibility(View.GONE);
        time = (TextView)findViewById(R.id.all_detail_tv_time);
        content=(TextView)findViewById(R.id.all_detail_tv_content);
        content.setOnLongClickListener(this);
        contentTranslate=(TextView)findViewById(R.id.all_detail_tv_contentTranslate);
        layout=(LinearLayout)findViewById(R.id.all_detail_ll_photo);
        layout.setOnClickListener(this);
        isLove = (ImageView)findViewById(R.id.iv_love);
        isLove.setOnClickListener(this);
        Tv_num = (TextView)findViewById(R.id.tv_love_num);
        Iv_comment = (ImageView)findViewById(R.id.iv_comment);
        Tv_comment_num = (TextView)findViewById(R.id.tv_comment_num);


    }
    /**
     * 返回
     */
    private void Finish(){
        NavigationBar navigationBar=(NavigationBar)findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The back icon on the navigation bar closes this screen; the title text is fixed.
        navigationBar.setTitle("我的发布-详情");
    }
    /**
     * 本方法用于请求服务器的PostDetail的数据
     */
    private void getPostList() {
        RequestParams params = new RequestParams();
        params.put("post_id",postId);
        MyApi.getPostDetail(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The response can arrive after the activity is destroyed; returning here keeps
                // loadUi away from views that are gone.
                if (isDestroyed()) {
                    return;
                }
                    postDetail = (PostDetail)responseObj;

                    loadUi();//加载页面接口调用

            }
            @Override
            public void onFailure(OkHttpException failuer) {
                // Error code -5 opens the login screen, and the toast and log below still run for
                // every failure.
                if(failuer.getEcode() == -5) {
                    Intent intent = new Intent(MyReleaseDetails.this, Enter_Login.class);
                    startActivity(intent);
                }
                // MainApplication's language flag picks the Chinese or the English error message.
                if(MainApplication.isIsChinese()){
                    Toast.makeText(MyReleaseDetails.this,failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(MyReleaseDetails.this,failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "发布详情请求失败=" + failuer.getEmsg());
            }
        });
    }
    /**
     * 本方法用于请求服务器的Tran的数据
     */
    private void getPostTran( int Type,String ContentTranslate) {
        RequestParams params = new RequestParams();
        params.put("from","auto");
        params.put("query",ContentTranslate);
        // The direction follows the text itself: Chinese text is translated to English, anything
        // else to Chinese, and the service detects the source language ("auto").
        if (LanguageUtil.isChinese(ContentTranslate)) {
            params.put("to", "en");
        } else {
            params.put("to", "zh");
        }
        SevenCowApi.PostTran(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Translate translate = (Translate)responseObj;
                // Type 0 fills the title translation and type 1 the content translation; any other
                // value changes neither.
                if (Type == 0) {
                    tittleTranslate.setText(translate.getDst());
                    tittleTranslate.setVisibility(View.VISIBLE);
                } else if(Type == 1) {
                    contentTranslate.setText(translate.getDst());
                    contentTranslate.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if(failuer.getEcode() == -5) {
                    Intent intent = new Intent(MyReleaseDetails.this, Enter_Login.class);
                    startActivity(intent);
                }
                if(MainApplication.isIsChinese()){
                    Toast.makeText(MyReleaseDetails.this,failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(MyReleaseDetails.this,failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "发布详情请求失败=" + failuer.getEmsg());
            }
        });
    }
    //点赞接口
    private void addPraise(){
        //请求参数
        RequestParams params = new RequestParams();
        params.put("post_id",postId);
        //发送网络请求
        IsLikeApi.addPraise(params, new ResponseCallback() {
            //请求成功回调
            @Override
            public void onSuccess(Object responseObj) {
                // A null response leaves the count as it is.
                if(responseObj != null){
                    //用户类增加一个点赞的数量
                    Integer temp = postDetail.getPraise_num() + 1;
                    postDetail.setPraise_num(temp);
                    Tv_num.setText(temp.toString());
                    // This shows the label again if addLikeNum or delPraise hid it at zero; for
                    // example, 0 + 1 = 1 makes it visible with "1".
                    if(temp > 0) {
                        Tv_num.setVisibility(View.VISIBLE);
                    }
                }
            }
            //请求失败回调
            @Override
            public void onFailure(OkHttpException failuer) {
                if(failuer.getEcode() == -5) {
                    Intent intent = new Intent(MyReleaseDetails.this, Enter_Login.class);
                    startActivity(intent);
                }
                if(MainApplication.isIsChinese()){
                    Toast.makeText(MyReleaseDetails.this,failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(MyReleaseDetails.this,failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "发布详情请求失败=" + failuer.getEmsg());
            }
        });
    }
    //取消点赞接口
    private void delPraise() {
        //请求参数
        RequestParams params = new RequestParams();
        params.put("post_id",postId);
        //发送网络请求
        IsLikeApi.delPraise(params, new ResponseCallback() {
            //请求成功回调
            @Override
            public void onSuccess(Object responseObj) {
                // A null response leaves the count as it is.
                if(responseObj != null) {
                    //用户类减少一个点赞数量
                    Integer temp = postDetail.getPraise_num() - 1;
                    postDetail.setPraise_num(temp);
                    // A count of zero hides the label, as addLikeNum does; for example, 1 - 1 = 0
                    // hides it.
                    if(temp ==0){
                        Tv_num.setVisibility(View.GONE);
                    }
                    Tv_num.setText(temp.toString());
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if(failuer.getEcode() == -5) {
                    Intent intent = new Intent(MyReleaseDetails.this, Enter_Login.class);
                    startActivity(intent);
                }
                if(MainApplication.isIsChinese()){
                    Toast.makeText(MyReleaseDetails.this,failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(MyReleaseDetails.this,failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "发布详情请求失败=" + failuer.getEmsg());
            }
        });
    }
    /**
     * Requests one page of this post's comments: first_row is the offset currentCount and
     * per_page_num fixes the page size at ten; for example, currentCount 20 sends first_row "20".
     */
    private void getCommentsForParents(Integer currentCount,boolean isFirst,boolean isRefresh){
        RequestParams params = new RequestParams();
        params.put("post_id",postId);
        params.put("first_row",currentCount.toString());
        params.put("per_page_num","10");
        IsLikeApi.getCommentsForParents(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                CommentList list =(CommentList)responseObj;

            }
            @Override
            public void onFailure(OkHttpException failuer) {
                // Failures are handled as in the other requests: -5 opens login, then a toast in
                // the chosen language and a log entry.
                if(failuer.getEcode() == -5) {
                    Intent intent = new Intent(MyReleaseDetails.this, Enter_Login.class);
                    startActivity(intent);
                }
                if(MainApplication.isIsChinese()){
                    Toast.makeText(MyReleaseDetails.this,failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(MyReleaseDetails.this,failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "发布详情请求失败=" + failuer.getEmsg());
            }
        });

    }



}
