/*
 * Lists the current user's own posts in a pull-to-refresh list with paging, and lets each row open
 * details, toggle a like, preview images or play a video. Refresh and load-more both go through
 * getData, which picks the offset. getPostList then asks MyApi for ten posts from that offset, and
 * loadData appends the reply to the adapter and ends the list's loading states. mDates is handed
 * to the adapter and is also read by the photo-grid handler, and total holds the server's post
 * count from the last reply, which getData checks to stop paging. Like and unlike flip the heart
 * icon at once, but change the count only after the server succeeds.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.IsLikeApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.MyApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.PostAbstract;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.PostAbstractList;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.MyRelease.MyReleaseAdapter;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.PullListView;
import com.ixrizo.Learning_Story.myapplication.Tool.Image.Config;
import com.ixrizo.Learning_Story.myapplication.Tool.Image.ShowImagesDialog;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.Learning_Story.myapplication.Tool.Video.PlayVideo;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *我的发布
 */

public class MyRelease extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private MyReleaseAdapter myReleaseAdapter;
    private PullListView plvList;
    /**
     * Passed to MyReleaseAdapter at construction and read by position in the photo-grid click
     * case; cleared in onDestroy.
     */
    private List<PostAbstract> mDates = new ArrayList<>();
    /**
     * Post count from the last successful reply; until one arrives it is 0, so any load-more sees
     * currentCount >= 0 and stops at setNoMore.
     */
    private Integer total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.my_release);
        Finish();
        initView();
        // Screen height and width are written to Config's static fields for other classes to read.
        getDeviceDensity();
    }

    private void initView() {

        plvList = (PullListView) findViewById(R.id.my_release_list);
        plvList.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down refresh clears the adapter and reloads from offset 0.
                getData(true, myReleaseAdapter, plvList);
                System.out.println("刷新数据Q");
            }
        });

        plvList.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore()
            {
                // Load-more continues from the number of rows the adapter already holds.
                getData(false, myReleaseAdapter, plvList);
                System.out.println("加载更多!");
            }
        });

        // The adapter receives mListener, which handles taps on views inside a row.
        myReleaseAdapter = new MyReleaseAdapter(this, mDates, mListener);
        plvList.setAdapter(myReleaseAdapter);
        plvList.performRefresh();
        // These three calls run right after performRefresh; loadData and the failure handler
        // repeat them once a reply is processed.
        myReleaseAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();

        //监听item
        plvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyRelease.this, MyReleaseDetails.class);
                // The row id, cast to int, is used as the adapter index for the post id; position
                // is not used here.
                String PostID = myReleaseAdapter.getPostIDFromPosition((int) id).toString();
                intent.putExtra("Post_id", PostID);
                MyRelease.this.startActivity(intent);
            }
        });
    }

    public void getData(boolean isRefresh, MyReleaseAdapter adapter, PullListView pullListView) {
        Integer currentCount = 0;
        // Refresh clears the adapter and uses offset 0; load-more uses the adapter's current
        // count, so with 20 rows loaded the next request asks for first_row 20.
        if (isRefresh) {
            adapter.clear();
            currentCount = 0;
        } else {
            currentCount = adapter.getCount();
        }
        if (currentCount != null) {
            System.out.println("currentCount=" + currentCount);
            // On load-more, paging stops once the count reaches total. With 25 of 25 loaded, no
            // request is made.
            if (!isRefresh && currentCount >= total) {
                System.out.println("没有更多数据可加载!");
                pullListView.setNoMore();
            } else {
                // getData always passes isFirst as false, so loadData does not rerun initView on
                // this path.
                getPostList(currentCount, false, isRefresh);
            }
        } else {
            System.out.println("对象为空!");
        }
    }


    /**
     * Copies the reply's posts into a new list, then appends them, notifies the adapter and ends
     * both loading states; a null reply goes straight to the notify and completion calls.
     */
    private void loadData(PostAbstractList postAbstractList, boolean isFirst, boolean isRefresh) {
        List<PostAbstract> mGetData = new ArrayList<>();
        if (postAbstractList != null) {
            List<PostAbstract> list = postAbstractList.getList();
            // total is updated on every reply, refresh or load-more, and getData compares the next
            // offset against it.
            total = postAbstractList.getTotal();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    PostAbstract postAbstract1 = list.get(i);
                    mGetData.add(postAbstract1);
                }
            } else {
                // An empty list on refresh returns here, after the adapter is notified and the
                // loading states are completed.
                if (isRefresh) {
                    System.out.println("数据为空！显示背景图!");
                    myReleaseAdapter.notifyDataSetChanged();
                    plvList.refreshComplete();
                    plvList.getMoreComplete();
                    return;
                }
            }
        }
        if (isFirst) {
            // This reruns initView, which builds a new adapter over mDates and sets the list
            // listeners again before the rows are added.
            initView();
        }
        // An empty load-more reply adds nothing and only ends the loading states.
        if (mGetData.size() > 0) {
            myReleaseAdapter.add(mGetData);
        }
        myReleaseAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Shows and logs the tapped position; the list itself uses the listener set in initView,
        // not this one.
        Toast.makeText(this, "list被点" + position, Toast.LENGTH_SHORT).show();
        Log.e("某条记录被点", position + "");
    }

    private void Finish() {
        // The navigation bar's left icon closes this screen.
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getPostList(final Integer currentCount, final boolean isFirst, final boolean isRefresh) {
        RequestParams params = new RequestParams();
        // Asks for type 1, starting at first_row, with ten posts per page; an offset of 20 asks
        // for up to ten posts starting at row 20.
        params.put("type", "1");
        params.put("first_row", currentCount.toString());
        params.put("per_page_num", "10");

        MyApi.getMyPostList(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The reply is cast straight to PostAbstractList.
                PostAbstractList obj = (PostAbstractList) responseObj;
                loadData(obj, isFirst, isRefresh);
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Error code -5 opens the login screen; the toast language follows
                // MainApplication.isIsChinese().
                if (failuer.getEcode() == -5) {
                    //需要登录
                    Intent intent = new Intent(MyRelease.this, Enter_Login.class);
                    startActivity(intent);
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(MyRelease.this, failuer.getEmsg(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MyRelease.this, failuer.getEmsg_en(), Toast.LENGTH_LONG).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
                // Ends both loading states here as loadData does, so a failed request does not
                // leave the list mid-refresh or mid-load.
                myReleaseAdapter.notifyDataSetChanged();
                plvList.refreshComplete();
                plvList.getMoreComplete();
            }
        });
    }

    /**
     * 条目内控件的点击监听
     */
    private InnerItemOnclickListener mListener = new InnerItemOnclickListener() {
        @Override
        public void myOnClick(int position, View v) {
            // The tapped child's id picks the action; position is the adapter row index that
            // MyReleaseAdapter passes in.
            switch (v.getId()) {
                case R.id.iv_comment://评论按钮
                    Intent intent1 = new Intent(MyRelease.this, MyReleaseDetails.class);
                    // Opens the same details screen as a row tap, keyed by the row's post id.
                    String Post_id = myReleaseAdapter.getPostIDFromPosition(position).toString();
                    intent1.putExtra("Post_id", Post_id);
                    MyRelease.this.startActivity(intent1);
                    break;

                case R.id.iv_love://喜欢的按钮
                    ImageView is_love = ((ImageView) v);
                    // The icon and the adapter's liked flag change at once, before the request is
                    // sent; the count label changes only in the success callback.
                    if (!myReleaseAdapter.getHasPraisePosition(position)) {
                        is_love.setImageResource(R.drawable.my_aixing);
                        addPraise(myReleaseAdapter.getPostIDFromPosition(position).toString(), position, v);
                        myReleaseAdapter.setHasPraisePosition(position, true);

                    } else {
                        is_love.setImageResource(R.drawable.my_aixinggray);
                        delPraise(myReleaseAdapter.getPostIDFromPosition(position).toString(), position, v);
                        myReleaseAdapter.setHasPraisePosition(position, false);

                    }

                    break;

                case R.id.ll_photo://九宫格点击效果

                    List<String> urls = new ArrayList<>();

                    //有附件且第一个附件不是视频时才显示图片
                    if (mDates.get(position).getAttach_list() != null && mDates.get(position).getAttach_list().get(0).getAttach_type() != 2) {
                        // At most the first three attachment URLs are collected, skipping null
                        // ones: five attachments give three URLs, and two give two.
                        if (mDates.get(position).getAttach_list().size() >= 3) {
                            for (int i = 0; i < 3; i++) {
                                if (mDates.get(position).getAttach_list().get(i).getPath_url() != null) {
                                    urls.add(mDates.get(position).getAttach_list().get(i).getPath_url());
                                }
                            }
                        } else {
                            for (int i = 0; i < mDates.get(position).getAttach_list().size(); i++) {
                                if (mDates.get(position).getAttach_list().get(i).getPath_url() != null) {
                                    urls.add(mDates.get(position).getAttach_list().get(i).getPath_url());
                                }
                            }
                        }

                        new ShowImagesDialog(MyRelease.this, urls, 2).show();
                    }
                    break;

                case R.id.start://播放视频的按钮
                    //点击视频播放跳转到视频播放页面
                    Intent intent = new Intent(MyRelease.this, PlayVideo.class);
                    // The adapter supplies the row's video URL under the key "VideoUrl".
                    intent.putExtra("VideoUrl", myReleaseAdapter.getVideoUrl(position));
                    MyRelease.this.startActivity(intent);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onLongClick(int position, View v) {
        }
    };


    /**
     * 增加喜欢
     */
    private void addPraise(final String postId, final int position, final View view) {
        RequestParams params = new RequestParams();
        params.put("post_id", postId);
        IsLikeApi.addPraise(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // Only a non-null reply changes the count, which is the adapter's stored count
                // plus one; a stored 0 becomes 1 and the label becomes visible.
                if (responseObj != null) {
                    Integer praise_num = myReleaseAdapter.getPraise_numPosition(position);
                    praise_num = praise_num + 1;
                    myReleaseAdapter.setPraise_numPosition(position, praise_num);
                    // The count label is found among the heart icon's siblings, by searching its
                    // parent view.
                    TextView tv_love_num = (TextView) ((View) ((ImageView) view).getParent()).findViewById(R.id.tv_love_num);
                    tv_love_num.setText(praise_num.toString());
                    if (Integer.parseInt(praise_num.toString()) > 0) {
                        tv_love_num.setVisibility(View.VISIBLE);
                    } else {
                        tv_love_num.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Error code -5 opens the login screen before the error toast is shown.
                if (failuer.getEcode() == -5) {
                    //需要登录
                    Intent intent = new Intent(MyRelease.this, Enter_Login.class);
                    startActivity(intent);
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(MyRelease.this, failuer.getEmsg(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MyRelease.this, failuer.getEmsg_en(), Toast.LENGTH_LONG).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    /**
     * 减少喜欢
     */
    private void delPraise(final String postId, final int position, final View view) {
        RequestParams params = new RequestParams();
        params.put("post_id", postId);
        IsLikeApi.delPraise(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // Subtracts one from the adapter's stored count; going from 1 to 0 hides the
                // label, and any other result shows it.
                Integer praise_num = myReleaseAdapter.getPraise_numPosition(position);
                praise_num = praise_num - 1;
                myReleaseAdapter.setPraise_numPosition(position, praise_num);
                // The count label is found through the heart icon's parent, as in addPraise.
                TextView tv_love_num = (TextView) ((View) ((ImageView) view).getParent()).findViewById(R.id.tv_love_num);
                if (Integer.parseInt(praise_num.toString()) == 0) {
                    tv_love_num.setVisibility(View.GONE);
                } else {
                    tv_love_num.setVisibility(View.VISIBLE);
                }

                tv_love_num.setText(praise_num.toString());
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5) {
                    //需要登录
                    Intent intent = new Intent(MyRelease.this, Enter_Login.class);
                    startActivity(intent);
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(MyRelease.this, failuer.getEmsg(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MyRelease.this, failuer.getEmsg_en(), Toast.LENGTH_LONG).show();
                }

                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    @Override
    protected void onDestroy() {
        System.out.println("activity is killed!");
        // mDates is emptied before the activity is torn down.
        mDates.clear();
        super.onDestroy();
    }

    /**
     * 获取手机的宽高
     */
    protected void getDeviceDensity() {
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the size of the default display into metrics before it is copied into Config.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Config.EXACT_SCREEN_HEIGHT = metrics.heightPixels;
        Config.EXACT_SCREEN_WIDTH = metrics.widthPixels;
    }
}
