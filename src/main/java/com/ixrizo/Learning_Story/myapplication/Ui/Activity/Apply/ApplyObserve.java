/*
 * Shows a pull-to-refresh, paged list of posts for the signed-in user's child accounts, fetched
 * ten at a time through ObserveApi, and handles taps inside each row. Refresh and load-more both
 * go through getData, which picks a row offset from the adapter's count and the last known total;
 * getPostList then sends the request, and loadData appends the page and ends the list's loading
 * states. Row controls, routed through mListener, open details, images or video, toggle a like
 * through IsLikeApi, show an ability prompt dialog or translate a title. Returning from the add or
 * detail screens with result code 2 reloads the list from the first row.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.Apply;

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
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.ObserveApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.SevenCowApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.PostAbstract;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.PostAbstractList;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.PromptInfo;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.SevenCow.Translate;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.observe.ObserveListAdapter;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.PullListView;
import com.ixrizo.Learning_Story.myapplication.Tool.Dialog.TagDialog.AbilityDialog;
import com.ixrizo.Learning_Story.myapplication.Tool.Image.Config;
import com.ixrizo.Learning_Story.myapplication.Tool.Image.ShowImagesDialog;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.Learning_Story.myapplication.Tool.Video.PlayVideo;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ApplyObserve extends AppCompatActivity implements AdapterView.OnItemClickListener {

    //用于显示信息的Listview列表
    private PullListView plvList;
    private ObserveListAdapter observerAdapter;

    /**
     * Backing list handed to the adapter when it is built; the photo handler reads attachments
     * from it by row position, and onDestroy clears it.
     */
    private List<PostAbstract> mDates = new ArrayList<>();
    /**
     * Total post count from the most recent page that had a body. It starts at 0, is written only
     * by loadData and is read only by getData to decide whether load-more may fetch again.
     */
    private Integer total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.apply_observe);
        // Finish and initView look up views by id, so they must run after setContentView; initView
        // also starts the first refresh.
        Finish();
        initView();
        getDeviceDensity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add screen and the row-tap detail screen are both started with request code 1. Only
        // a result code of 2 from them triggers a full reload; any other result leaves the list as
        // it is.
        if (requestCode == 1 && resultCode == 2) {
            plvList.performRefresh();
        }
    }

    private void initView() {
        plvList = findViewById(R.id.Observe_detail);
        // Pulling down reloads from row 0, and reaching the bottom asks for the next page; both
        // paths share getData with the same adapter and list.
        plvList.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(true, observerAdapter, plvList);
                System.out.println("刷新数据Q");
            }
        });
        plvList.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                getData(false, observerAdapter, plvList);
                System.out.println("加载更多!");
            }
        });
        // mListener is already assigned here, because field initializers run when the activity
        // object is constructed, before onCreate is called.
        observerAdapter = new ObserveListAdapter(this, mDates, mListener);
        plvList.setAdapter(observerAdapter);
        plvList.performRefresh();
        observerAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();
        plvList.setOnItemClickListener(this);
        // 点击进入详细界面并显示信息
        plvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ApplyObserve.this, ApplyObserveDetails.class);
                // The row id is cast to int to look up the post, and the post id travels as the
                // "Post_id" string extra. Request code 1 lets onActivityResult reload the list
                // when the detail screen returns result code 2.
                String PostID = observerAdapter.getPostIDFromPosition((int) id).toString();
                intent.putExtra("Post_id", PostID);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Works out the row offset for the next request. A refresh empties the adapter and starts at
     * 0; load-more starts at the adapter's current count. Example: total is 23 and 20 rows are
     * loaded, so first_row 20 is requested; once 23 rows are loaded, the next load-more calls
     * setNoMore instead of sending a request.
     */
    public void getData(final boolean isRefresh, ObserveListAdapter aa, PullListView plv) {
        Integer currentCount = 0;
        if (isRefresh) {
            aa.clear();
            currentCount = 0;
        } else {
            currentCount = aa.getCount();
        }

        if (null != currentCount) {
            System.out.println("currentCount=" + currentCount);
            // total comes from the last response. On load-more, paging stops once the loaded count
            // reaches total.
            if (!isRefresh && currentCount >= total) {
                System.out.println("没有更多数据可加载!");
                plv.setNoMore();
            } else {
                // isFirst is passed as false, and isRefresh is carried through so loadData knows
                // which loading state it is ending.
                getPostList(currentCount, false, isRefresh);
            }
        } else {
            System.out.println("对象为空!");
        }
    }

    /**
     * Copies the page's posts into a fresh list and adds them to the adapter in one call. On a
     * refresh, an empty or missing page returns early, leaving the adapter that getData already
     * cleared.
     */
    private void loadData(PostAbstractList postAbstractList, boolean isFirst, boolean isRefresh) {
        List<PostAbstract> mGetData = new ArrayList<>();
        if (null != postAbstractList) {
            List<PostAbstract> list = postAbstractList.getList();
            // total is updated before the emptiness check, so an empty page still refreshes the
            // count. A null response keeps the previous total.
            total = postAbstractList.getTotal();
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    PostAbstract postAbstract = list.get(i);
                    mGetData.add(postAbstract);
                }
            } else {
                // On refresh, an empty or missing page leaves the list cleared, tells the list the
                // refresh finished and returns here.
                if (isRefresh) {
                    System.out.println("数据为空！显示背景图!");
                    observerAdapter.notifyDataSetChanged();
                    plvList.refreshComplete();
                    return;
                }
            }
        } else {
            if (isRefresh) {
                System.out.println("数据为空！显示背景图!");
                observerAdapter.notifyDataSetChanged();
                plvList.refreshComplete();
                return;
            }
        }

        if (isFirst) {
            initView();
        }
        // On load-more, an empty page adds nothing, but the adapter is still notified and both
        // loading states are ended.
        if (mGetData.size() > 0) {
            observerAdapter.add(mGetData);
        }
        observerAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Toast.makeText(this, "list被点" + position, Toast.LENGTH_SHORT).show();
        Log.e("某条记录被点", "" + position);
    }

    @Override
    protected void onDestroy() {
        System.out.println("activity is killed!");
        // The shared backing list is emptied before the superclass teardown runs.
        mDates.clear();
        super.onDestroy();
    }

    /**
     * Wires the navigation bar: the left icon closes this screen and the right text opens the add
     * screen.
     */
    private void Finish() {
        NavigationBar mNavigationBar = findViewById(R.id.all_NavigationBar);
        mNavigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mNavigationBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ApplyObserve.this, ApplyObserveAdd.class);
                // Started with request code 1, so a result code of 2 from the add screen makes
                // onActivityResult reload the list.
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Builds the paged list request and hands the parsed page to loadData. The student ids, fixed
     * type and time filters, row offset and a page size of 10 are all sent as string parameters.
     */
    private void getPostList(Integer currentCount, final boolean isFirst, final boolean isRefresh) {
        RequestParams params = new RequestParams();
        String[] stu_ids = getStudentId();
        try {
            // The child user ids are sent as a JSON array string. If building it throws, the error
            // is printed and the request still goes out without student_id.
            JSONArray jsonArray = new JSONArray(stu_ids);
            params.put("student_id", jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("转化错误!");
        }
        params.put("type", "1");
        params.put("ability", null);
        params.put("query_time_type", "-1");
        Integer pageSize = 0;
        // first_row is the zero-based offset taken from getData. Example: with 10 rows already
        // loaded, first_row is "10" and per_page_num "10" asks for the following ten.
        pageSize = currentCount;
        params.put("first_row", pageSize.toString());
        params.put("per_page_num", "10");
        ObserveApi.getPostList(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                PostAbstractList pAbstractList = (PostAbstractList) responseObj;
                loadData(pAbstractList, isFirst, isRefresh);
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Either a refresh or a load-more may have issued this request, so both loading
                // states are ended on failure.
                plvList.refreshComplete();
                plvList.getMoreComplete();
                // An error code of -5 opens the login screen and closes this activity. The toast
                // below is still shown, using the Chinese or English message according to the
                // app-wide language flag.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyObserve.this, Enter_Login.class);
                    ApplyObserve.this.startActivity(intent);
                    ApplyObserve.this.finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyObserve.this, failuer.getEmsg(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ApplyObserve.this, failuer.getEmsg_en(), Toast.LENGTH_LONG).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    /**
     * Fetches the prompt for one ability id and shows it in an AbilityDialog when the reply
     * arrives; failures use the same login redirect and toast as the list request.
     */
    private void getPromptInfo(String abilityId) {
        RequestParams params = new RequestParams();
        params.put("abilityId", abilityId);
        ObserveApi.getPromptInfo(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                PromptInfo promptInfo = (PromptInfo) responseObj;
                AbilityDialog dialog = new AbilityDialog(ApplyObserve.this, promptInfo);
                dialog.show();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyObserve.this, Enter_Login.class);
                    ApplyObserve.this.startActivity(intent);
                    ApplyObserve.this.finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyObserve.this, failuer.getEmsg(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ApplyObserve.this, failuer.getEmsg_en(), Toast.LENGTH_LONG).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    /**
     * Receives clicks and long clicks from views inside each row, identified by view id together
     * with the row position the adapter reports.
     */
    private InnerItemOnclickListener mListener = new InnerItemOnclickListener() {
        @Override
        public void myOnClick(int position, View v) {
            System.out.println("posisiton:" + position);
            System.out.println("id:" + v.getId());
            switch (v.getId()) {
                case R.id.Tag1:
                    // The two tag views map to the post's first and second ability, at indexes 0
                    // and 1, before fetching that ability's prompt.
                    getPromptInfo(observerAdapter.getAbilityID(position, 0).toString());
                    break;
                case R.id.Tag2:
                    getPromptInfo(observerAdapter.getAbilityID(position, 1).toString());
                    break;
                case R.id.iv_comment:
                    // Opened with plain startActivity, so returning from this detail screen does
                    // not trigger the reload in onActivityResult.
                    Intent intent = new Intent(ApplyObserve.this, ApplyObserveDetails.class);
                    String PostID = observerAdapter.getPostIDFromPosition(position).toString();
                    intent.putExtra("Post_id", PostID);
                    startActivity(intent);
                    break;
                case R.id.iv_love:
                    ImageView is_love = (ImageView) v;
                    // The icon and the adapter's liked flag flip at once, before the request
                    // completes; the like count shown beside the icon changes only in the add or
                    // delete success callback.
                    if (!observerAdapter.getHasPraisePosition(position)) {
                        is_love.setImageResource(R.drawable.my_aixing);
                        addPraise(observerAdapter.getPostIDFromPosition(position).toString(), position, v);
                        observerAdapter.setHasPraisePosition(position, true);
                    } else {
                        is_love.setImageResource(R.drawable.my_aixinggray);
                        delPraise(observerAdapter.getPostIDFromPosition(position).toString(), position, v);
                        observerAdapter.setHasPraisePosition(position, false);
                    }
                    break;
                case R.id.ll_photo:
                    List<String> urls = new ArrayList<>();
                    // Opens the image viewer only when attachments exist and the first one's type
                    // is not 2. At most the first three non-null URLs are used. Example: five
                    // attachments give three URLs; two attachments give both.
                    if (mDates.get(position).getAttach_list() != null) {
                        if (mDates.get(position).getAttach_list().get(0).getAttach_type() != 2) {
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
                            ShowImagesDialog dialog = new ShowImagesDialog(ApplyObserve.this, urls);
                            dialog.show();
                        }
                    }
                    break;
                case R.id.start:
                    // Passes the adapter's video URL for this row to the player screen under
                    // "VideoUrl".
                    Intent intent1 = new Intent(ApplyObserve.this, PlayVideo.class);
                    intent1.putExtra("VideoUrl", observerAdapter.getVideoUrl(position));
                    startActivity(intent1);
                default:
                    break;
            }
        }

        @Override
        public void onLongClick(int position, View v) {
            switch (v.getId()) {
                case R.id.tv_title:
                    TextView tittleTranslate = (TextView) v;
                    // The translation view is found among the title's siblings, so a long press
                    // toggles it: empty text requests a translation, and existing text is cleared
                    // and the view hidden.
                    TextView Translate = (TextView) ((View) tittleTranslate.getParent()).findViewById(R.id.tv_Translate);
                    if (Translate.getText().equals("")) {
                        getPostTran(observerAdapter.getTitlePosition(position), v);
                    } else {
                        Translate.setText("");
                        Translate.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends the like and, on a non-null reply, raises the adapter's stored count by one and shows
     * the new number next to the heart. The count view is shown whenever the count is above 0.
     */
    private void addPraise(String postId, final int position, final View v) {
        final RequestParams params = new RequestParams();
        params.put("post_id", postId);
        IsLikeApi.addPraise(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                if (responseObj != null) {
                    Integer praise = observerAdapter.getPraise_numPosition(position);
                    praise++;
                    observerAdapter.setPraise_numPosition(position, praise);
                    ImageView is_love =(ImageView)v;
                    // The count text is looked up among the heart icon's siblings, so it must
                    // share a parent with the view that was tapped.
                    TextView tv = ((View) is_love.getParent()).findViewById(R.id.tv_num);
                    tv.setText(praise.toString());
                    if (praise > 0) {
                        tv.setVisibility(View.VISIBLE);
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyObserve.this, Enter_Login.class);
                    ApplyObserve.this.startActivity(intent);
                    ApplyObserve.this.finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyObserve.this, failuer.getEmsg(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ApplyObserve.this, failuer.getEmsg_en(), Toast.LENGTH_LONG).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    /**
     * Removes the like and, on a non-null reply, lowers the stored count by one. Example: a count
     * of 1 becomes 0, and the number view is hidden; any other result stays visible with the new
     * value.
     */
    private void delPraise(String postId, final int position, final View v) {
        RequestParams params = new RequestParams();
        params.put("post_id", postId);
        IsLikeApi.delPraise(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                if (responseObj != null) {
                    Integer praise = observerAdapter.getPraise_numPosition(position);
                    praise--;
                    observerAdapter.setPraise_numPosition(position, praise);
                    ImageView is_love =(ImageView)v;
                    TextView tv = ((View) is_love.getParent()).findViewById(R.id.tv_num);
                    if (praise == 0) {
                        tv.setVisibility(View.GONE);
                    } else {
                        tv.setVisibility(View.VISIBLE);
                    }
                    tv.setText(praise.toString());
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyObserve.this, Enter_Login.class);
                    ApplyObserve.this.startActivity(intent);
                    ApplyObserve.this.finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyObserve.this, failuer.getEmsg(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ApplyObserve.this, failuer.getEmsg_en(), Toast.LENGTH_LONG).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    /**
     * Translates a post title through SevenCowApi with the source language set to auto. Text that
     * LanguageUtil reports as Chinese goes to English, and anything else goes to Chinese; the
     * result fills and shows the title's sibling translation view.
     */
    private void getPostTran(String ContentTranslate, final View v) {
        RequestParams params = new RequestParams();
        params.put("from", "auto");
        params.put("query", ContentTranslate);
        if (LanguageUtil.isChinese(ContentTranslate)) {
            params.put("to", "en");
        } else {
            params.put("to", "zh");
        }
        SevenCowApi.PostTran(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Translate translate = (Translate) responseObj;
                TextView tittleTranslate = (TextView) v;
                TextView Translate = (TextView) ((View) tittleTranslate.getParent()).findViewById(R.id.tv_Translate);
                Translate.setText(translate.getDst());
                Translate.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyObserve.this, Enter_Login.class);
                    ApplyObserve.this.startActivity(intent);
                    ApplyObserve.this.finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyObserve.this, failuer.getEmsg(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ApplyObserve.this, failuer.getEmsg_en(), Toast.LENGTH_LONG).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    /**
     * Collects the user ids of the account's child users, in list order. An empty child list gives
     * an empty array, which getPostList sends as an empty JSON array.
     */
    private String[] getStudentId() {
        int num = MainApplication.getPersonalInfo().getSon_user_list().size();
        String[] id_array = new String[num];
        for (int i = 0; i < num; i++) {
            String user_id = MainApplication.getPersonalInfo().getSon_user_list().get(i).getUser_id();
            id_array[i] = user_id;
        }
        return id_array;
    }

    /**
     * Stores the display's pixel height and width in Config's static fields, where any code
     * reading Config can use them.
     */
    protected void getDeviceDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        // 取得窗口属性
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Config.EXACT_SCREEN_HEIGHT = dm.heightPixels;
        Config.EXACT_SCREEN_WIDTH = dm.widthPixels;

    }
}
