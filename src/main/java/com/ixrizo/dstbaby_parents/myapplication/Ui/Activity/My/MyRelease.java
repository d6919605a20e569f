/*
 * Lists the user's own posts in a PullListView, ten per request, with pull-to-refresh, load-more,
 * likes, video playback and an image viewer. initView wires the list and starts a refresh. The
 * refresh and load-more listeners call getData, which picks the row offset and calls getPostList,
 * and that request's callback hands the page to loadData, which appends it to the adapter. The
 * total field, set by each successful page, is what getData compares the loaded row count against
 * to stop paging. Row taps and the comment icon open MyReleaseDetails with the post id, and like
 * toggles update the adapter's flag and count for that row.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My;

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

import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.IsLikeApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.MyApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.PostAbstract;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.PostAbstractList;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.MyRelease.MyReleaseAdapter;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Image.Config;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Image.ShowImagesDialog;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.PullListView;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Video.PlayVideo;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

public class MyRelease extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private MyReleaseAdapter myReleaseAdapter;
    private PullListView plvList ;
    /**
     * Backing list handed to the adapter at construction. The photo-click handler reads
     * attachments from it by row position, and onDestroy clears it.
     */
    private List<PostAbstract> mDates =new ArrayList<PostAbstract>() ;
    /**
     * Server-reported number of posts, updated from each successful response. It stays 0 until the
     * first page arrives, so getData refuses a load-more before then.
     */
    private Integer total=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.my_release);
        // Finish and initView run after setContentView because both look up views in the inflated
        // layout.
        this.Finish();
        this.initView();

        getDeviceDensity();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for any request or result code: it redraws the list and ends both pull indicators.
        myReleaseAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();


    }



    private void initView(){

        plvList = findViewById(R.id.my_release_list);//列表

        // A refresh clears the adapter and reloads from row 0, while load-more continues from the
        // current row count, as handled in getData.
        plvList.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MyRelease.this.getData(true, myReleaseAdapter, plvList);
                System.out.println("刷新数据Q");
            }
        });
        plvList.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                MyRelease.this.getData(false, myReleaseAdapter, plvList);
                System.out.println("加载更多!");
            }
        });


        // The refresh and load-more listeners read the myReleaseAdapter field when they fire, so
        // it is assigned here before performRefresh starts the first load. mListener is already
        // set because field initializers run before onCreate.
        myReleaseAdapter = new MyReleaseAdapter(MyRelease.this, mDates, mListener);
        plvList.setAdapter(myReleaseAdapter);
        plvList.performRefresh();
        myReleaseAdapter.notifyDataSetChanged();//更新适配器
        plvList.refreshComplete();
        plvList.getMoreComplete();
        plvList.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        Intent intent_MyReleaseDetails = new Intent(MyRelease.this, MyReleaseDetails.class);
                        // Uses the row id (arg3), not the view position, as the adapter index for
                        // the post id. The id is sent as a String under "Post_id", the same extra
                        // the comment icon uses.
                        intent_MyReleaseDetails.putExtra("Post_id", myReleaseAdapter.getPostIDFromPosition(Integer.valueOf((int) arg3)).toString());
                        startActivity(intent_MyReleaseDetails);



                    }
                }
        );


    }


    /**
     * isFirst clears the adapter and requests from row 0. Otherwise the current row count is the
     * offset, e.g. 10 rows loaded gives first_row 10. On load-more, paging stops once the count
     * reaches total. isFirst is passed on as isRefresh, and false is passed as isFirst.
     */
    public void getData(boolean isFirst, MyReleaseAdapter myReleaseAdapter, PullListView pullListView) {
        Integer currentCount = 0;

        //判断刷新还是加载
        //刷新第0页，加载currentCount页
        if (isFirst) {
            myReleaseAdapter.clear();
        } else {
            currentCount = myReleaseAdapter.getCount();
        }
        if (currentCount != null) {
            System.out.println("currentCount=" + currentCount);
            //现有数据的数目大于服务器中的数据总数时，没有更多数据需要加载
            if (!isFirst && currentCount >= total) {
                System.out.println("没有更多数据可加载!");
                pullListView.setNoMore();
            } else {
                getPostList(currentCount, false, isFirst);

            }
        } else {
            System.out.println("对象为空!");
        }
    }


    /**
     * Appends one server page to the adapter and updates total from every response. An empty page
     * during a refresh redraws the list, ends the pull indicators and returns early. An empty page on
     * load-more, or a null response, still ends them.
     */
    private void loadData(PostAbstractList postAbstractList, boolean isFirst, boolean isRefresh) {
        // Items are copied into a fresh list, so the adapter receives only this page's rows.
        List<PostAbstract> list = new ArrayList<PostAbstract>();
        if (postAbstractList != null) {
            List<PostAbstract> postAbstractInfoList = postAbstractList.getList();
            total = postAbstractList.getTotal();
            if (postAbstractInfoList != null && postAbstractInfoList.size() > 0) {
                    for (int i = 0; i < postAbstractInfoList.size(); i++) {
                        list.add(postAbstractInfoList.get(i));
                    }
            } else if (isRefresh) {//没有查询到对应的数据且是刷新时
                System.out.println("数据为空！显示背景图!");
                myReleaseAdapter.notifyDataSetChanged();
                plvList.refreshComplete();
                plvList.getMoreComplete();
                return;
            }
        }

        if (isFirst) {
            this.initView();
        }

        if (list.size() > 0) {
            myReleaseAdapter.add(list);
        }
        myReleaseAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Feedback for the activity's own item listener: a short toast and an error-level log with
        // the tapped position.
        Toast.makeText(this, "list被点" + position, Toast.LENGTH_SHORT).show();
        Log.e("某条记录被点", "" + position);

    }

    /**
     * 导航栏操作
     */
    private void Finish() {
        // The back icon in the navigation bar closes this activity.
        NavigationBar navigationBar = findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * list子项目中TextView,ImageView等控件点击事件
     */
    private InnerItemOnclickListener mListener = new InnerItemOnclickListener() {
        @Override
        public void myOnClick(final int position, View v) {
            // v is the clicked child view inside the row at position, and its id picks the action.
            switch (v.getId()) {
                case R.id.iv_comment:
                    // The comment icon opens the same details screen as a row tap, but uses the
                    // callback's position directly as the index.
                    Intent intent_MyReleaseDetails = new Intent(MyRelease.this, MyReleaseDetails.class);
                    intent_MyReleaseDetails.putExtra("Post_id", myReleaseAdapter.getPostIDFromPosition(position).toString());
                    startActivity(intent_MyReleaseDetails);
                    break;
                case R.id.iv_love:
                    ImageView imageView = ((ImageView) v);
                    // The heart icon and the adapter's liked flag change at once, before the
                    // server replies. The like count only changes in addPraise or delPraise when
                    // the reply arrives.
                    if (!myReleaseAdapter.getHasPraisePosition(position)) {
                        //没有点赞过的话就点赞，并且改变图片为红色
                        imageView.setImageResource(R.drawable.my_aixing);
                        MyRelease.this.addPraise(myReleaseAdapter.getPostIDFromPosition(position).toString(), position, v);
                        myReleaseAdapter.setHasPraisePosition(position, true);
                    } else {
                        //点赞过的话就取消点赞
                        imageView.setImageResource(R.drawable.my_aixinggray);
                        MyRelease.this.delPraise(myReleaseAdapter.getPostIDFromPosition(position).toString(), position, v);
                        myReleaseAdapter.setHasPraisePosition(position, false);
                    }
                    break;
                case R.id.start:
                    //打开视频播放的Activity
                    Intent intent_PlayActivity = new Intent(MyRelease.this, PlayVideo.class);
                    intent_PlayActivity.putExtra("VideoUrl",myReleaseAdapter.getVideoUrl(Integer.valueOf(position)));
                    startActivity(intent_PlayActivity);

                    break;

                case R.id.ll_photo:
                    List<String> plist=new ArrayList<String>();
                    // Runs only when the post has an attachment list whose first entry is not of
                    // type 2. At most the first three attachments are read and null path URLs are
                    // skipped, so five attachments give up to three images and two give up to two.
                    if(mDates.get(position).getAttach_list() != null && mDates.get(position).getAttach_list().get(0).getAttach_type() != 2) {
                        if(mDates.get(position).getAttach_list().size() >= 3) {
                            for(int i = 0; i < 3; i++) {
                                if(mDates.get(position).getAttach_list().get(i).getPath_url() != null) {
                                    plist.add(mDates.get(position).getAttach_list().get(i).getPath_url());
                                }
                            }
                        } else {
                            for(int j = 0; j < mDates.get(position).getAttach_list().size(); j++) {
                                if(mDates.get(position).getAttach_list().get(j).getPath_url() != null) {
                                    plist.add(mDates.get(position).getAttach_list().get(j).getPath_url());
                                }
                            }
                        }

                        ShowImagesDialog sd =new ShowImagesDialog(MyRelease.this,plist);
                        sd.show();

                    }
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
     * Requests one page of type 1 posts starting at first_row, ten per page; after 20 rows are
     * loaded, a load-more sends first_row 20. isFirst and isRefresh are only passed on to
     * loadData.
     */
    private void getPostList(Integer firstRow, final boolean isFirst, final boolean isRefresh) {

        final RequestParams requestParams = new RequestParams();

        requestParams.put("type", "1");
        requestParams.put("first_row", firstRow.toString());
        requestParams.put("per_page_num", "10");

        //调用我的主页
        MyApi.getMyPostList(requestParams, new ResponseCallback() {

            @Override
            public void onSuccess(Object responseObj) {
                PostAbstractList postAbstractList = (PostAbstractList) responseObj;

                MyRelease.this.loadData(postAbstractList, isFirst, isRefresh);

            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Both indicators are ended first, so the list stops its refresh or load-more
                // spinner even on error. Error -5 then opens the login screen, and the message is
                // shown in the app's language.
                plvList.refreshComplete();
                plvList.getMoreComplete();
                if (failuer.getEcode() == -5) {
                    //重新登录
                    Intent intentLogin = new Intent(MyRelease.this, Enter_Login.class);
                    startActivity(intentLogin);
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
     * 增加点赞
     */
    private void addPraise(String post_id, final int position, final View view) {

        final RequestParams requestParams = new RequestParams();
        requestParams.put("post_id", post_id);

        //调用添加点赞接口
        IsLikeApi.addPraise(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The count changes only for a non-null reply. The stored count for the row is
                // read, increased by one and written back; for example, 0 becomes 1 and the label
                // shows 1.
                if (responseObj != null) {
                    Integer praise = myReleaseAdapter.getPraise_numPosition(position);
                    praise += 1;
                    myReleaseAdapter.setPraise_numPosition(position, praise);

                    //需要更新的控件
                    View parentView = (View) ((ImageView) view).getParent();
                    TextView textView = parentView.findViewById(R.id.tv_love_num);
                    textView.setText(praise.toString());
                    if (praise > 0) {
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {

                if (failuer.getEcode() == -5) {
                    //重新登录
                    Intent intentLogin = new Intent(MyRelease.this, Enter_Login.class);
                    startActivity(intentLogin);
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
     * 删除点赞
     */
    private void delPraise(String post_id, final int position, final View view) {
        final RequestParams requestParams = new RequestParams();
        requestParams.put("post_id", post_id);

        //调用取消点赞的接口
        IsLikeApi.delPraise(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                if (responseObj != null) {
                    // Mirrors addPraise: one is subtracted, and a count of 0 hides the label; for
                    // example, 1 becomes 0 and the label is hidden.
                    Integer praise = myReleaseAdapter.getPraise_numPosition(position);
                    praise -= 1;
                    myReleaseAdapter.setPraise_numPosition(position, praise);
                    View parentView = (View) ((ImageView) view).getParent();
                    TextView textView = parentView.findViewById(R.id.tv_love_num);
                    if (praise == 0) {
                        textView.setVisibility(View.GONE);
                    } else {
                        textView.setVisibility(View.VISIBLE);
                    }
                    textView.setText(praise.toString());
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {

                if (failuer.getEcode() == -5) {
                    //重新登录
                    Intent intentLogin = new Intent(MyRelease.this, Enter_Login.class);
                    startActivity(intentLogin);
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
        // Clears the backing list shared with the adapter before the activity is destroyed.
        mDates.clear();

        super.onDestroy();
    }

    /**
     * Stores the screen size in pixels in Config's static fields, so other classes can read it
     * without a display reference. It is called once from onCreate.
     */
    protected void getDeviceDensity(){
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        Config.EXACT_SCREEN_HEIGHT = metric.heightPixels;
        Config.EXACT_SCREEN_WIDTH = metric.widthPixels;
    }
}
