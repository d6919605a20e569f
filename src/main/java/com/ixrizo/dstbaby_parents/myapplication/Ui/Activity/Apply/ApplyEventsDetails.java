/*
 * Shows one post's detail screen. onCreate reads the "Post_id" extra and getPostList fetches the
 * PostDetail. Its success callback stores the result in postDetail and runs initView, which fills
 * the title, names, time, content, attachments and like and comment counters, then loads the first
 * page of comments and wires the send button. Like, comment and translate requests each go through
 * a ResponseCallback whose success handler updates postDetail and the matching views in place, so
 * postDetail must be set before any of them runs. tempData holds the post id used by every later
 * request except addComments, which reads the id from postDetail.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply;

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
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.ObserveApi;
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
 * 精彩时刻详情
 */
public class ApplyEventsDetails extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {
    private TextView tv_title;
    /**
     * Hidden until a long press on the title returns a translation from getPostTran with type 0.
     */
    private TextView tittleTranslate;   //标题翻译
    private TextView tv_Name;
    private TextView tv_Time;
    private TextView tv_Count;
    /**
     * Hidden until a long press on the content returns a translation from getPostTran with type 1.
     */
    private TextView contentTranslate;  //内容翻译
    /**
     * Row that addPicture appends one photo or video item to per attachment, in list order.
     */
    private LinearLayout hs_Photo;
    private ImageView isLove;
    private TextView Tv_num;
    private ImageView iv_comment;
    private TextView tv_comment_num;
    private ListView comment;
    /**
     * Null until getPostList succeeds; the like branch of onClick checks it because taps can
     * arrive before the detail loads.
     */
    private PostDetail postDetail;
    /**
     * Post id from the launching intent, sent with the detail, like and comment-list requests;
     * getStringExtra gives null when the extra is absent.
     */
    private String tempData;
    /**
     * Rebuilt by initComment on every comment reload rather than updated.
     */
    private Comment commentAdapter;
    private InputBoxEditText ParentsComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FindView must follow setContentView, because findViewById only sees views of the
        // inflated layout; the request goes last since its callback writes into the found views.
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.all_activity_detail);
        FindView();
        tempData = getIntent().getStringExtra("Post_id");
        getPostList(tempData);
    }

    /**
     * Runs only from getPostList's success callback, after postDetail is set, so the navigation
     * bar is set up by Finish() only once the detail has loaded.
     */
    private void initView() {
        Finish();
        //标题
        if (postDetail.getTitle().equals("")) {
            tv_title.setText("");
        } else {
            tv_title.setText(postDetail.getTitle());
        }

        //详情
        if (postDetail.getStu_list().size() != 0 && (MainApplication.isIsChinese() ? postDetail.getTeacher_info().getRealname() : postDetail.getTeacher_info().getEnglish_name())!= null) {
            tv_Name.setText(postDetail.getStu_list().get(0).getRealname() + "(" + (MainApplication.isIsChinese() ? postDetail.getTeacher_info().getRealname() : postDetail.getTeacher_info().getEnglish_name()) + ")");
        } else {
            tv_Name.setText("");
        }

        //时间
        if (postDetail.getAddtime() == null) {
            tv_Time.setText("");
        } else {
            // Formats the addtime value with the pattern, giving a string such as 2000-01-02
            // 03:04:05.
            String time = Time.long2String(postDetail.getAddtime(), "yyyy-MM-dd HH:mm:ss");
            tv_Time.setText(time);
        }

        //内容
        if (postDetail.getContent().equals("")) {
            tv_Count.setText("");
        } else {
            tv_Count.setText(postDetail.getContent());
        }

        //图片
        if (postDetail.getAttach_list().size() != 0) {
            addPicture(postDetail.getAttach_list());
        }

        //喜欢数量
        isLove.setImageResource(postDetail.getHas_praise() ? R.drawable.my_aixing : R.drawable.my_aixinggray);
        if (postDetail.getPraise_num() == 0) {
            Tv_num.setText("");
            Tv_num.setVisibility(View.GONE);
        } else {
            Tv_num.setVisibility(View.VISIBLE);
            Tv_num.setText(postDetail.getPraise_num().toString());
        }

        //评论的数量
        if (postDetail.getComment_num() == 0) {
            tv_comment_num.setText("");
            tv_comment_num.setVisibility(View.GONE);
        } else {
            tv_comment_num.setVisibility(View.VISIBLE);
            tv_comment_num.setText(postDetail.getComment_num().toString());
        }

        // The comment list and the send handler are set up only after the detail arrives, because
        // the send handler reads postDetail.getPost_id().
        getCommentsForParents(tempData);
        CommentParents();
    }

    /**
     * 加载图片
     *
     * @param photos 附件列表
     */
    public void addPicture(List<AttachInfo> photos) {
        // Items are added one by one; attach_type 2 gets the video layout with a cover and a play
        // button, and every other type gets the photo layout.
        if (photos.size() == 0) {
            hs_Photo.setVisibility(View.GONE);
        }

        for (int i = 0; i < photos.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(this);
            if (photos.get(i).getAttach_type() != 2) { //attach_type为2则为视频
                View item = inflater.inflate(R.layout.apply_photo_item, null);   //设置图片容器
                LinearLayout l = item.findViewById(R.id.LinearLayout_item);
                hs_Photo.addView(l);
                //向容器内添加图片
                ImageView i_child = findViewById(R.id.im_ChildPicture);
                // Index 0 becomes imPicture1 up to index 8 becoming imPicture9; index 3, for
                // example, gets imPicture4. Indices from 9 up keep their id.
                switch (i) {
                    case 0:
                        i_child.setId(R.id.imPicture1);
                        break;
                    case 1:
                        i_child.setId(R.id.imPicture2);
                        break;
                    case 2:
                        i_child.setId(R.id.imPicture3);
                        break;
                    case 3:
                        i_child.setId(R.id.imPicture4);
                        break;
                    case 4:
                        i_child.setId(R.id.imPicture5);
                        break;
                    case 5:
                        i_child.setId(R.id.imPicture6);
                        break;
                    case 6:
                        i_child.setId(R.id.imPicture7);
                        break;
                    case 7:
                        i_child.setId(R.id.imPicture8);
                        break;
                    case 8:
                        i_child.setId(R.id.imPicture9);
                        break;
                }
                // Only the first nine indices get an image loaded.
                if (i < 9) {
                    Glide.with(ApplyEventsDetails.this).load(photos.get(i).getPath_url()).into(i_child);
                    System.out.println("图片" + i + "\t" + photos.get(i).getPath_url());
                }

                //对创建的图片进行点击放大事件
                i_child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> newpost = new ArrayList<>();
                        for (int j = 0; j < postDetail.getAttach_list().size(); j++) {
                            if (postDetail.getAttach_list().get(j) != null) {
                                newpost.add(postDetail.getAttach_list().get(j).getPath_url());
                            }
                        }
                        // Errors while building or showing the dialog are caught and printed, so
                        // the tap cannot end the activity.
                        try {
                            ShowImagesDialog dialog = new ShowImagesDialog(ApplyEventsDetails.this, newpost);
                            dialog.show();
                        } catch (Exception e) {
                            System.out.println("新建出错===================================" + e.getMessage());
                        }

                    }
                });
            } else { //若为视频，则加载视频
                // Video branch: the cover image is loaded from getVideo_cover, while path_url is
                // kept for playback.
                View item = inflater.inflate(R.layout._play_video2, null);   //设置视频容器
                RelativeLayout l = item.findViewById(R.id.PlayVideo2);
                hs_Photo.addView(l);
                //视频封面图片
                ImageView video_clip = l.findViewById(R.id.im_ChildPicture);
                Glide.with(ApplyEventsDetails.this).load(photos.get(i).getVideo_cover()).into(video_clip);
                ImageView start = l.findViewById(R.id.start);
                // Declared final so the click listener below can capture this item's own URL.
                final String videoUrl = photos.get(i).getPath_url();
                //点击时开始播放视频
                start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // PlayVideo receives the address under the "VideoUrl" extra.
                        Intent intent = new Intent(ApplyEventsDetails.this, PlayVideo.class);
                        intent.putExtra("VideoUrl", videoUrl);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    //添加评论的数据
    private void initComment(List<CommentInfo> commentList) {
        // A fresh adapter replaces the old one, so after a new comment the list shows the reloaded
        // first page.
        commentAdapter = new Comment(this, commentList);
        comment.setAdapter(commentAdapter);
    }

    //评论点击事件
    private void CommentParents() {
        // The input is cleared right after its text is handed to addComments, whatever the
        // request's outcome.
        ParentsComment.setSendOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addComments(postDetail.getPost_id().toString(), ParentsComment.getContent());
                ParentsComment.EmptyContent();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Single taps on the title and content only show a hint, since translation runs on long
        // press; the photo row and comment icon are registered too but match no case here.
        switch (v.getId()) {
            case R.id.all_detail_tv_content:
                Toast.makeText(this, "长按翻译", Toast.LENGTH_SHORT).show();
                break;
            case R.id.all_detail_tv_title:
                Toast.makeText(this, "长按翻译", Toast.LENGTH_SHORT).show();
                break;

            case R.id.iv_love:
                if (postDetail == null) break;
                // The icon and has_praise flip at once; the count changes only when addPraise or
                // delPraise reports success.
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
        }
    }

    //实现长按翻译
    @Override
    public boolean onLongClick(View v) {
        // Content maps to type 1 and the title to type 0, which getPostTran uses to pick the view
        // for the result. Returning true consumes the press, so onClick does not also fire.
        switch (v.getId()) {
            case R.id.all_detail_tv_content:
                getPostTran(1, tv_Count.getText().toString());
                break;

            case R.id.all_detail_tv_title:
                getPostTran(0, tv_title.getText().toString());
                break;
        }
        return true;
    }

    //查找控件
    public void FindView() {
        // The title and content take both click and long-click handling from this activity; the
        // love icon, comment icon and photo row take clicks only.
        tv_title = findViewById(R.id.all_detail_tv_title);
        tv_title.setOnClickListener(this);
        tv_title.setOnLongClickListener(this);
        tittleTranslate = findViewById(R.id.all_detail_tv_titleTranslate);
        tv_Name = findViewById(R.id.all_detail_tv_name);
        tv_Time = findViewById(R.id.all_detail_tv_time);
        tv_Count = findViewById(R.id.all_detail_tv_content);
        tv_Count.setOnClickListener(this);
        tv_Count.setOnLongClickListener(this);
        contentTranslate = findViewById(R.id.all_detail_tv_contentTranslate);
        hs_Photo = findViewById(R.id.all_detail_ll_photo);
        hs_Photo.setOnClickListener(this);
        isLove = findViewById(R.id.iv_love);
        isLove.setOnClickListener(this);
        Tv_num = findViewById(R.id.tv_love_num);
        iv_comment = findViewById(R.id.iv_comment);
        iv_comment.setOnClickListener(this);
        tv_comment_num = findViewById(R.id.tv_comment_num);
        comment = findViewById(R.id.all_comment);
        ParentsComment = findViewById(R.id.parentsComment);
    }

    private void Finish() {
        // The back icon on the bar closes this screen.
        NavigationBar mNavigationBar = findViewById(R.id.all_NavigationBar);
        mNavigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNavigationBar.setTitle("精彩时刻详情");
    }

    /**
     * 获取列表详情
     *
     * @param postId
     */
    private void getPostList(String postId) {
        // The post id is sent under "post_id"; the result is cast to PostDetail.
        RequestParams params = new RequestParams();
        params.put("post_id", postId);
        ObserveApi.getPostDetail(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The response can arrive after the screen was closed; leaving here avoids filling
                // views of a destroyed activity.
                if (isDestroyed()) {
                    return;
                }
                postDetail = ((PostDetail) responseObj);
                initView();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // On error code -5 the login screen opens and this one finishes; the toast is
                // still shown, in Chinese or English by the app setting.
                if (failuer.getEcode() == -5) {
                    Intent intent1 = new Intent(ApplyEventsDetails.this, Enter_Login.class);
                    startActivity(intent1);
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
     * 添加喜欢
     */
    private void addPraise() {
        // Posts the like for tempData; a non-null success response raises the cached count by one
        // and shows it, e.g. 3 becomes 4.
        RequestParams params = new RequestParams();
        params.put("post_id", tempData);
        IsLikeApi.addPraise(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                if (responseObj != null) {
                    Integer praiseNum = postDetail.getPraise_num() + 1;
                    postDetail.setPraise_num(praiseNum);
                    Tv_num.setText(praiseNum.toString());
                    if (praiseNum > 0) {
                        Tv_num.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Same handling as the detail request: code -5 opens login and closes this screen,
                // then the message toast follows.
                if (failuer.getEcode() == -5) {
                    Intent intent1 = new Intent(ApplyEventsDetails.this, Enter_Login.class);
                    startActivity(intent1);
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
     * 取消喜欢
     */
    private void delPraise() {
        // Removes the like for tempData; a non-null success response lowers the count by one, e.g.
        // 1 becomes 0, which hides the counter.
        RequestParams params = new RequestParams();
        params.put("post_id", tempData);
        IsLikeApi.delPraise(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                if (responseObj != null) {
                    Integer praiseNum = postDetail.getPraise_num() - 1;
                    postDetail.setPraise_num(praiseNum);
                    if (praiseNum == 0) {
                        Tv_num.setVisibility(View.GONE);
                    }
                    // The text is set even when hidden, so a later like shows the correct number.
                    Tv_num.setText(praiseNum.toString());
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Same handling as the detail request: code -5 opens login and closes this screen,
                // then the message toast follows.
                if (failuer.getEcode() == -5) {
                    Intent intent1 = new Intent(ApplyEventsDetails.this, Enter_Login.class);
                    startActivity(intent1);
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
     * 发布翻译
     *
     * @param context
     */
    private void getPostTran(int Type, String context) {
        // The source language is left to the service; the target is English when
        // LanguageUtil.isChinese reports the text as Chinese and Chinese otherwise, so a Chinese
        // title is translated to English.
        RequestParams params = new RequestParams();
        params.put("from", "auto");
        params.put("query", context);
        if (LanguageUtil.isChinese(context)) {
            params.put("to", "en");
        } else {
            params.put("to", "zh");
        }
        SevenCowApi.PostTran(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Translate com = (Translate) responseObj;
                // Type 0 fills the title translation and type 1 the content translation; any other
                // value leaves both views untouched.
                if (Type == 0) {
                    tittleTranslate.setText(com.getDst());
                    tittleTranslate.setVisibility(View.VISIBLE);
                } else if (Type == 1) {
                    contentTranslate.setText(com.getDst());
                    contentTranslate.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Same handling as the detail request: code -5 opens login and closes this screen,
                // then the message toast follows.
                if (failuer.getEcode() == -5) {
                    Intent intent1 = new Intent(ApplyEventsDetails.this, Enter_Login.class);
                    startActivity(intent1);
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
     * 获取发布详情评论
     *
     * @param post_id
     */
    private void getCommentsForParents(String post_id) {
        // Requests only the first page, 20 comments starting at row 0; nothing here loads later
        // rows.
        RequestParams params = new RequestParams();
        params.put("post_id", post_id);
        params.put("first_row", 0 + "");
        params.put("per_page_num", 20 + "");
        IsLikeApi.getCommentsForParents(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                CommentList commentList = ((CommentList) responseObj);
                initComment(commentList.getComment_list());
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Code -5 opens login but, unlike the detail, like and translate handlers, does
                // not finish this activity.
                if (failuer.getEcode() == -5) {
                    Intent intent1 = new Intent(ApplyEventsDetails.this, Enter_Login.class);
                    startActivity(intent1);
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyEventsDetails.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyEventsDetails.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "发布详情请求失败=" + failuer.getEmsg());
            }
        });

    }

    /**
     * 添加评论
     *
     * @param post_id
     * @param contents
     */
    private void addComments(String post_id, String contents) {
        // On success the first comment page is reloaded and the cached count rises by one, e.g. 5
        // becomes 6, and the counter is shown.
        RequestParams params = new RequestParams();
        params.put("post_id", post_id);
        params.put("contents", contents);
        IsLikeApi.addComments(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                getCommentsForParents(tempData);
                Integer commentNum = postDetail.getComment_num() + 1;
                postDetail.setComment_num(commentNum);
                if (commentNum > 0) {
                    tv_comment_num.setText(commentNum.toString());
                    tv_comment_num.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Code -5 opens login without finishing this activity, matching the comment-list
                // handler.
                if (failuer.getEcode() == -5) {
                    Intent intent1 = new Intent(ApplyEventsDetails.this, Enter_Login.class);
                    startActivity(intent1);
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyEventsDetails.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyEventsDetails.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "发布详情请求失败=" + failuer.getEmsg());
            }
        });
    }

}
