/*
 * Shows the details of one post: the post id from the launching Intent is sent to ObserveApi, and
 * the returned PostDetail fills in the title, names, time, content, attachments and the praise and
 * comment counts. Tapping the heart switches the praise state at once and then calls IsLikeApi to
 * add or remove the praise; the count changes only when that request succeeds. Long-pressing the
 * title or content sends its text to SevenCowApi for translation and shows the result in a
 * separate view. The fields postDetail and tempData are shared by all these callbacks. FindView
 * must run before any request starts, because every callback writes into the views it looks up.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.Apply;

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
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.ObserveApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.SevenCowApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Comment.CommentList;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.AttachInfo;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.PostDetail;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.SevenCow.Translate;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.Time;
import com.ixrizo.Learning_Story.myapplication.Tool.Image.ShowImagesDialog;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.InputBoxEditText;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.Learning_Story.myapplication.Tool.Video.PlayVideo;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名活动详情界面.
 */

public class ApplyEventsDetails extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * View references filled by FindView; the two *Translate views stay empty until a long-press
     * translation succeeds.
     */
    private TextView tv_title, tittleTranslate, tv_Name, tv_Time, tv_Count, contentTranslate,Tv_num,tv_comment_num;
    private LinearLayout hs_Photo;
    /**
     * Stays null until the detail request succeeds, so any click handler that reads it has to
     * check for null first.
     */
    private PostDetail postDetail;
    private ImageView isLove,iv_comment;
    /**
     * The post id from the "Post_id" extra, sent again as post_id by the praise, comment and
     * comment-list requests.
     */
    private String tempData;
    private InputBoxEditText all_InputBox;

    /**
     * Sets the language, inflates the layout, binds the views and then starts the detail request;
     * the screen is only filled in once that asynchronous request answers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置语言
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.all_activity_detail);
        FindView();
        tempData = getIntent().getStringExtra("Post_id");
        getPostList(tempData);

    }

    /**
     * Called only from the detail callback, after postDetail has been assigned. Each field falls
     * back to empty text when the server leaves it null or empty.
     */
    private void initView() {
        Finish();
        if (postDetail.getTitle() == null || postDetail.getTitle().equals("")) {
            tv_title.setText("");
        } else {
            tv_title.setText(postDetail.getTitle());
        }

        // The name line needs at least one student and a teacher name for the current language:
        // the Chinese real name when isIsChinese() is true, otherwise the English name. For a
        // first student "A" and a teacher "B", the text is "A(B)".
        if (postDetail.getStu_list().size() != 0 && (MainApplication.isIsChinese() ? postDetail.getTeacher_info().getRealname() : postDetail.getTeacher_info().getEnglish_name()) != null) {
            tv_Name.setText(postDetail.getStu_list().get(0).getRealname() + "(" + (MainApplication.isIsChinese() ? postDetail.getTeacher_info().getRealname() : postDetail.getTeacher_info().getEnglish_name()) + ")");
        } else {
            tv_Name.setText("");
        }

        if (postDetail.getAddtime() == null) {
            tv_Time.setText("");
        } else {
            // addtime is formatted with the given pattern, for example as 2020-01-31 08:05:09.
            tv_Time.setText(Time.long2String(postDetail.getAddtime(), "yyyy-MM-dd HH:mm:ss"));
        }

        if (postDetail.getContent() == null || postDetail.getContent().equals("")) {
            tv_Count.setText("");
        } else {
            tv_Count.setText(postDetail.getContent());
        }
        if (postDetail.getAttach_list().size() != 0) {
            addPicture(postDetail.getAttach_list());
        }

        // A null praise count hides the number entirely; addPraise makes it visible again once the
        // count goes above zero.
        if (postDetail.getPraise_num() == null) {
            Tv_num.setText("");
            Tv_num.setVisibility(View.GONE);
        } else {
            Tv_num.setVisibility(View.VISIBLE);
            Tv_num.setText(postDetail.getPraise_num().toString());
        }

        if(postDetail.getComment_num()==null){
            tv_comment_num.setText("");
            tv_comment_num.setVisibility(View.GONE);
        }else{
            tv_comment_num.setVisibility(View.VISIBLE);
            tv_comment_num.setText(postDetail.getComment_num().toString());
        }
    }





    /**
     * Adds one child view to hs_Photo for each attachment. An image item opens a full-screen
     * gallery of every attachment URL when tapped. A video item shows its cover picture, and its
     * start button opens PlayVideo with the video URL.
     */
    public void addPicture(final List<AttachInfo> list) {
        if (list.size() == 0) {
            hs_Photo.setVisibility(View.GONE);
        }
        for (int i = 0; i < list.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(this);
            // The choice between the image layout and the video layout comes from the attachment
            // type of the first list element, and that choice is made on every pass of the loop.
            if (list.get(0).getAttach_type()!=2){
            LinearLayout all_welfare_item = (LinearLayout) inflater.inflate(R.layout.apply_photo_item, null).findViewById(R.id.LinearLayout_item);
            hs_Photo.addView(all_welfare_item);

            // findViewById searches the whole activity and returns the first view that still has
            // the id im_ChildPicture. The switch below renames that view, so on the next pass the
            // lookup reaches the item that was just added.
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
                    ChildPicture.setId(R.id.imPicture9);
                    break;
            }

            // Pictures are loaded only for the first nine positions, which are the positions the
            // switch above gives their own ids.
            if (i < 9) {
                Glide.with(this).load(list.get(i).getPath_url()).into(ChildPicture);
                System.out.println("图片" + i + "\t" + list.get(i).getPath_url());
            }
            ChildPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The gallery is built from postDetail at tap time, not from the list that was
                    // passed in, and null entries are skipped.
                    List<String> urls = new ArrayList<>();
                    for (int i = 0; i < postDetail.getAttach_list().size(); i++) {
                        if (postDetail.getAttach_list().get(i) != null) {
                            urls.add(postDetail.getAttach_list().get(i).getPath_url());
                        }
                    }
                    ShowImagesDialog showImageDialog = new ShowImagesDialog(ApplyEventsDetails.this, urls);//自定义的dialog
                    showImageDialog.show();
                }
            });

            }else {
                RelativeLayout PlayVideo2 = (RelativeLayout)inflater.inflate(R.layout._play_video2,null).findViewById(R.id.PlayVideo2);
                hs_Photo.addView(PlayVideo2);
                ImageView im_ChildPicture = (ImageView) PlayVideo2.findViewById(R.id.im_ChildPicture);

                Glide.with(this).load(list.get(i).getVideo_cover()).into(im_ChildPicture);
                ImageView Start = (ImageView) PlayVideo2.findViewById(R.id.start);
                // Copied into a final local so the click listener below keeps the URL for this
                // pass of the loop.
                final String videoUrl = list.get(i).getPath_url();



                Start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ApplyEventsDetails.this,PlayVideo.class);
                        intent.putExtra("VideoUrl",videoUrl);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Handles taps on the views registered in FindView. Title and content taps only show a hint
     * that a long press translates the text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_love:
                // Ignores taps on the heart until the detail has loaded.
                if (postDetail == null) {
                    break;
                }
                // The icon and the local has_praise flag change at once, before the request
                // finishes. If the request fails, they keep the new state even though the server
                // did not record it.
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
            case R.id.all_detail_tv_title:
                Toast.makeText(this, "长按翻译", Toast.LENGTH_SHORT).show();
                break;
            case R.id.all_detail_tv_content:
                Toast.makeText(this, "长按翻译", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    //长按事件
    @Override
    public boolean onLongClick(View view) {
        // Sends the text currently shown in the title (type 0) or the content (type 1) for
        // translation. Returning true consumes the long press, so the ordinary click hint does not
        // also fire.
        switch (view.getId()) {
            case R.id.all_detail_tv_title:
                getPostTran(0, tv_title.getText().toString());
                break;

            case R.id.all_detail_tv_content:
                getPostTran(1, tv_Count.getText().toString());
                break;
        }
        return true;
    }

    /**
     * Must run before getPostList, because the callbacks and initView use these references without
     * checking them for null.
     */
    public void FindView() {

        tv_title = (TextView) findViewById(R.id.all_detail_tv_title);
        tv_title.setOnClickListener(this);
        tv_title.setOnLongClickListener(this);
        tittleTranslate = (TextView) findViewById(R.id.all_detail_tv_titleTranslate);
        tv_Name = (TextView) findViewById(R.id.all_detail_tv_name);
        tv_Time = (TextView) findViewById(R.id.all_detail_tv_time);
        tv_Count = (TextView) findViewById(R.id.all_detail_tv_content);
        tv_Count.setOnClickListener(this);
        tv_Count.setOnLongClickListener(this);
        contentTranslate = (TextView) findViewById(R.id.all_detail_tv_contentTranslate);
        hs_Photo = (LinearLayout) findViewById(R.id.all_detail_ll_photo);
        hs_Photo.setOnClickListener(this);
        isLove =  findViewById(R.id.iv_love);
        isLove.setOnClickListener(this);
        Tv_num = (TextView)findViewById(R.id.tv_love_num);
        iv_comment = findViewById(R.id.iv_comment);
        iv_comment.setOnClickListener(this);
        tv_comment_num = findViewById(R.id.tv_comment_num);
    }

    /**
     * Connects the navigation bar's left icon to closing this screen and sets the bar's title. It
     * is run from initView, so this happens only after the detail has loaded.
     */
    private void Finish() {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplyEventsDetails.this.finish();
            }
        });
        navigationBar.setTitle("精彩时刻详情");
    }




    //----------------------------------网络请求--------------------------------------//

    //请求详情页面
    private void getPostList(String PostId) {
        // The post id is passed exactly as it came from the Intent, including a null value if the
        // extra was missing.
        RequestParams requestParams = new RequestParams();
        requestParams.put("post_id", PostId);
        ObserveApi.getPostDetail(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The response can arrive after the user has left the screen; returning here keeps
                // it from touching views of a destroyed activity.
                if (isDestroyed()) {
                    return;
                }
                postDetail = (PostDetail) responseObj;
                initView();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // With error code -5 the login screen is opened and this activity finishes; the
                // error toast below is still shown afterwards.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyEventsDetails.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                // The message in the app's language is chosen: getEmsg for Chinese and getEmsg_en
                // otherwise. The same pattern appears in every failure handler below.
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyEventsDetails.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyEventsDetails.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "获取观察记录详情失败" + failuer.getEmsg());
            }
        });
    }

    //添加一条评论
    private void addComments(String contens) {
        // Sends the comment text together with the stored post id; a successful response changes
        // nothing on screen.
        RequestParams requestParams = new RequestParams();
        requestParams.put("post_id", tempData);
        requestParams.put("contents", contens);
        IsLikeApi.addComments(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {

            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyEventsDetails.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyEventsDetails.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyEventsDetails.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "获取观察记录详情失败" + failuer.getEmsg());
            }
        });
    }

    /**
     * 点赞接口
     */
    private void addPraise() {
        // Asks the server to record a praise for tempData. The on-screen count goes up only after
        // the server confirms with a non-null response.
        RequestParams requestParams = new RequestParams();
        requestParams.put("post_id", tempData);
        IsLikeApi.addPraise(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                if (responseObj != null) {
                    // A null count is treated as 0, so the first praise shows 1; a count of 4
                    // becomes 5.
                    Integer num = (postDetail.getPraise_num() == null ? 0 : postDetail.getPraise_num()) + 1;
                    postDetail.setPraise_num(num);
                    Tv_num.setText(num.toString());
                    if(num>0){
                        Tv_num.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyEventsDetails.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyEventsDetails.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyEventsDetails.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "获取观察记录详情失败" + failuer.getEmsg());
            }
        });
    }

    /**
     * 取消点赞接口
     */
    private void delPraise() {
        // Asks the server to remove the praise for tempData. A non-null response lowers the stored
        // count and the shown count.
        RequestParams requestParams = new RequestParams();
        requestParams.put("post_id", tempData);
        IsLikeApi.delPraise(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                if (responseObj != null) {
                    // Because of how the conditional groups, a null count stays 0 and any other
                    // count is reduced by one: 3 becomes 2, and 1 becomes 0, which hides the
                    // number.
                    Integer num = postDetail.getPraise_num() == null ? 0 : postDetail.getPraise_num() - 1;
                    postDetail.setPraise_num(num);
                    if(num==0){
                        Tv_num.setVisibility(View.GONE);
                    }
                    Tv_num.setText(num.toString());
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyEventsDetails.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyEventsDetails.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyEventsDetails.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "获取观察记录详情失败" + failuer.getEmsg());
            }
        });
    }

    //内容翻译
    private void getPostTran(final int Type, final String ContentTranslate) {
        // The source language is detected by the service ("auto"). The target language comes from
        // the text itself: text judged Chinese by LanguageUtil goes to "en", anything else goes to
        // "zh".
        RequestParams requestParams = new RequestParams();
        requestParams.put("from", "auto");
        requestParams.put("query", ContentTranslate);
        if (LanguageUtil.isChinese(ContentTranslate)) {
            requestParams.put("to", "en");
        } else {
            requestParams.put("to", "zh");
        }
        SevenCowApi.PostTran(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The translated text from getDst goes into the view under the text that was
                // long-pressed and makes it visible. Any Type other than 0 or 1 is ignored.
                Translate translate = (Translate) responseObj;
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
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyEventsDetails.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyEventsDetails.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyEventsDetails.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "获取观察记录详情失败" + failuer.getEmsg());
            }
        });
    }

    //获取父母评论列表
    private void getCommentsForParents(Integer currentCount, final boolean isFirst, final boolean isRefresh) {
        // Requests one page of comments for the post, using first_row as the offset and 10 rows
        // per page. A currentCount of 20, for example, asks for rows from offset 20. The response
        // is cast to CommentList and not used further.
        RequestParams requestParams = new RequestParams();
        requestParams.put("post_id", tempData);
        Integer count = currentCount;
        requestParams.put("first_row", count.toString());
        requestParams.put("per_page_num", "10");
        IsLikeApi.getCommentsForParents(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                CommentList commentList = (CommentList) responseObj;
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyEventsDetails.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyEventsDetails.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyEventsDetails.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "获取观察记录详情失败" + failuer.getEmsg());
            }
        });
    }
}
