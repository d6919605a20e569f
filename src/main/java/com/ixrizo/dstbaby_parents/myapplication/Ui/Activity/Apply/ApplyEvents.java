/*
 * Shows a pull-to-refresh list of posts for the current parent's children, ten at a time from
 * ObserveApi, and handles likes, comments, photos, video and title translation on each row.
 * onCreate binds the list and back button, then initView wires refresh and load-more to getData,
 * which picks the next first_row and calls getPostList; the request's success callback feeds
 * loadData, which appends the page to the adapter and ends the spinners. The total field is
 * updated from each loaded page, and getData compares it with the adapter's row count to decide
 * when paging stops. Row clicks come back through mListener, which starts the praise and
 * translation requests, and every failure callback opens the login screen on error code -5.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply;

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
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.ObserveApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.SevenCowApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.AttachInfo;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.PostAbstract;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.PostAbstractList;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.SevenCow.Translate;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.ChildInfo;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.events.EventsAdapter;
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

import org.json.JSONArray;

public class ApplyEvents extends AppCompatActivity implements AdapterView.OnItemClickListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.apply_events);
        //查找列表控件
        FindView();
        //头部导航栏
        Finish();
        // initView uses plvList, which FindView has just assigned, so FindView must run first.
        initView();
        // Screen pixel sizes are recorded once per creation, after the layout is set.
        getDeviceDensity();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 coming back with result code 2 reloads the list; any other result
        // leaves the loaded rows as they are.
        if (requestCode == 1 && resultCode == 2) {
            plvList.performRefresh();
        }
    }

    /**
     * Wires the list to the paging logic: pull-down reloads from the first row and scrolling to
     * the end loads the next page, both through getData with this activity's adapter and list
     * view.
     */
    private void initView() {
        // 对控件进行操作的代码
        plvList.setOnRefreshListener(new PullListView.OnRefreshListener() {
            public void onRefresh() {
                getData( true,eventsAdapter, plvList);
                System.out.println("刷新数据Q");
            }
        });
        plvList.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            public void onGetMore() {
                getData( false,eventsAdapter, plvList);
                System.out.println("加载更多!");
            }
        });
        // The adapter is built over the mDates field and receives mListener, so taps on views
        // inside a row land in myOnClick or onLongClick below.
        eventsAdapter = new EventsAdapter(ApplyEvents.this, mDates,mListener);
        plvList.setAdapter(eventsAdapter);
        //刷新或者重新加载
        plvList.performRefresh();
        // Indicators are ended here at once; loadData ends them again when the page is in.
        eventsAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();
        //给list注册单击事件
        plvList.setOnItemClickListener(this);
        plvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 这个方法里或得到当前触摸的item的索引，通过索引拿到某个控件注册的点击事件
                Intent intent = new Intent(ApplyEvents.this, ApplyEventsDetails.class);
                // The post is looked up by the row id cast to int, not by the position argument.
                intent.putExtra("Post_id",eventsAdapter.getPostIDFromPosition(Integer.valueOf(((int) id))).toString());
                startActivity(intent);
            }
        });
    }


    /**
     * Works out where the next page starts. A refresh empties the adapter and asks from row 0; a
     * load-more starts at the adapter's current row count, so the count doubles as the first_row
     * offset.
     */
    public void getData(boolean isRefresh, EventsAdapter eventsAdapter, PullListView plvList) {
        Integer currentCount = 0;
        if (isRefresh) {
            eventsAdapter.clear();
        } else {
            currentCount = eventsAdapter.getCount();
        }
        if (currentCount != null) {
            System.out.println("currentCount=" + currentCount);

            //与总数比较判断是否还有更多
            if (!isRefresh && currentCount >= total) {
                System.out.println("没有更多数据可加载!");
                plvList.setNoMore();
            } else {
                getPostList(currentCount,false,isRefresh);
            }
        } else {
            System.out.println("对象为空!");
        }
    }

    // 接口回调
    private InnerItemOnclickListener mListener = new InnerItemOnclickListener() {
        public void myOnClick(int position, View v) {
            switch (v.getId()) {
                //爱心点赞
                case R.id.iv_love:
                    ImageView iv_love = (ImageView) v;
                    // Likes are toggled optimistically: the icon and the adapter's liked flag
                    // change at once, while the count shown is changed only when addPraise or
                    // delPraise succeeds.
                    if (!eventsAdapter.getHasPraisePosition(position)) {
                        iv_love.setImageResource(R.drawable.my_aixing);
                        //请求后台点赞
                        addPraise(eventsAdapter.getPostIDFromPosition(position).toString(),position,v);
                        eventsAdapter.setHasPraisePosition(position,true);
                    } else {
                        iv_love.setImageResource(R.drawable.my_aixinggray);
                        //请求后台取消点赞
                        delPraise(eventsAdapter.getPostIDFromPosition(position).toString(),position,v);
                        eventsAdapter.setHasPraisePosition(position,false);
                    }
                    break;
                //评论内容区域
                case R.id.iv_comment:
                    // 对控件中的某些字段的点击显示
                    Intent intent = new Intent(ApplyEvents.this, ApplyEventsDetails.class);
                    // 对此条图片信息下的具体字段进行索引赋值
                    intent.putExtra("Post_id", eventsAdapter.getPostIDFromPosition(position).toString());
                    startActivity(intent);
                    break;
                //多张照片
                case R.id.ll_photo:
                    List<String> urls = new ArrayList<>();

                    // No dialog opens when the post has no attachments, or when its first
                    // attachment has type 2.
                    if(mDates.get(position).getAttach_list() == null || mDates.get(position).getAttach_list().isEmpty()){
                        break;
                    }

                    // A post whose first attachment has type 2 is handled by the video case, not
                    // here.
                    if(((AttachInfo) mDates.get(position).getAttach_list().get(0)).getAttach_type() == 2){
                        break;
                    }
                    else if(mDates.get(position).getAttach_list().size() >= 3) {

                        for (int i = 0; i < 3; i++) {
                            if( ((AttachInfo) mDates.get(position).getAttach_list().get(i)).getPath_url() != null){
                                urls.add(((AttachInfo) mDates.get(position).getAttach_list().get(i)).getPath_url());
                            }
                        }

                    }else{
                        for (int i = 0; i < mDates.get(position).getAttach_list().size(); i++) {
                            if( ((AttachInfo) mDates.get(position).getAttach_list().get(i)).getPath_url() != null){
                                urls.add(((AttachInfo) mDates.get(position).getAttach_list().get(i)).getPath_url());
                            }
                        }
                    }
                    // Attachments are read from mDates, the list handed to the adapter when it was
                    // created.
                    ShowImagesDialog dialog = new ShowImagesDialog(ApplyEvents.this, urls);
                    dialog.show();
                    System.out.println("尼玛的");
                    break;
                //视频
                case R.id.start:
                    Intent intentVideo = new Intent(ApplyEvents.this, PlayVideo.class);
                    intentVideo.putExtra("VideoUrl", eventsAdapter.getVideoUrl(position));
                    startActivity(intentVideo);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onLongClick(int position, View v) {
            switch (v.getId()){
                // A long press on the title toggles the translation line under it: an empty line
                // starts a translation request, a filled one is cleared and hidden.
                case R.id.tv_title:

                    TextView tv_title = (TextView)v;

                    View parentView = (View)tv_title.getParent();

                    // The translation view is found through the title's parent, so both must sit
                    // in the same row container.
                    TextView tv_Translate = parentView.findViewById(R.id.tv_Translate);

                    if(tv_Translate.getText().equals("")){
                        getPostTran(eventsAdapter.getTitlePosition(position),v);
                    }else{
                        tv_Translate.setText("");
                        tv_Translate.setVisibility(View.GONE);
                    }

                break;
            }
        }
    };

    //记得每跟新一个就调用一次，刷新ListView
    private void loadData(PostAbstractList list, boolean isFirst,boolean isRefresh) {

        // This local list shadows the mDates field, so rows reach the screen only through
        // eventsAdapter.add.
        List<PostAbstract> mDates = new ArrayList<>();
        if (list != null) {
            List<PostAbstract> pageRows = list.getList();
            // total is taken from every response that has a list, so the paging limit follows the
            // server's latest count.
            total = list.getTotal();

            if (pageRows != null && pageRows.size() > 0) {
                for (int i = 0; i < pageRows.size(); i++) {
                    mDates.add(pageRows.get(i));
                }
            }else if(isRefresh){
                System.out.println("数据为空！显示背景图!");
                eventsAdapter.notifyDataSetChanged();
                plvList.refreshComplete();
                return;
            }
        }  else if (isRefresh) {
            System.out.println("数据为空！显示背景图!");
            eventsAdapter.notifyDataSetChanged();
            plvList.refreshComplete();
            return;
        }
        // 初始化（什么时候判断一下预防数据的跟新问题）
        if (isFirst) {
            initView();
        }
        if (mDates.size() > 0) {
            eventsAdapter.add(mDates);
        }
        eventsAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();

    }

    // Activity销毁时释放资源
    @Override
    protected void onDestroy() {
        System.out.println("activity is killed!");
        mDates.clear();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Toast.makeText(this, "list被点", Toast.LENGTH_SHORT).show();
        Log.e("某条记录被点", position + "");
    }

    //头部导航栏
    private void Finish() {
        NavigationBar my_navigationBar = (NavigationBar) this
                .findViewById(R.id.all_NavigationBar);
        my_navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void FindView() {
        plvList = findViewById(R.id.Events_list);
    }

    private List<PostAbstract> mDates = new ArrayList<>();// 集合数据
    private EventsAdapter eventsAdapter;
    /**
     * Row count the server reported, read by getData to stop load-more; it starts at 0 until a
     * page arrives.
     */
    private Integer total = 0;//判断动态总个数来查询长什么时候停止刷新
    private PullListView plvList;// 下拉控件
    /**
     * Last page received; each success replaces it.
     */
    private PostAbstractList list;// 总集合

    /**
     * Requests one page of up to 10 posts for all the user's children, starting at firstRow, and
     * passes the result to loadData or, on failure, ends the indicators and reports the error.
     */
    private void getPostList(Integer firstRow, boolean isFirst,boolean isRefresh) {
        final RequestParams params = new RequestParams();

        String[] student_id = null;

        student_id = getStudentId();

        JSONArray jsonStudent_id = null;
        // If building the JSON fails, student_id is left out but the request is still sent.
        try {
            jsonStudent_id = new JSONArray(student_id);
            String s = jsonStudent_id.toString();
            // The ids travel as one JSON array string, for example two children give a two-element
            // array text.
            params.put("student_id", jsonStudent_id.toString());
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("转化错误!");
        }

        params.put("type","2");
        params.put("ability",null);
        params.put("query_time_type","-1");
        params.put("first_row", firstRow.toString());
        params.put("per_page_num", "10");

        ObserveApi.getPostList(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The response is cast to PostAbstractList; the last page is kept in the list
                // field before loading.
                list = (PostAbstractList) responseObj;
                loadData(list, isFirst,isRefresh);
            }

            @Override
            public void onFailure(OkHttpException failuereObj) {

                // Indicators are stopped first so the list does not stay in a loading state after
                // an error.
                eventsAdapter.notifyDataSetChanged();
                plvList.refreshComplete();
                plvList.getMoreComplete();

                // Error code -5 opens the login screen and closes this one; the toast below is
                // still shown.
                if(failuereObj.getEcode() == -5){
                    Intent intent = new Intent(ApplyEvents.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }

                // The error text shown follows the app language flag: Chinese message or English
                // message.
                if(MainApplication.isIsChinese()){
                    Toast.makeText(ApplyEvents.this, failuereObj.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(ApplyEvents.this, failuereObj.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }

                Log.e("TAG", "请求失败=" + failuereObj.getEmsg());
            }
        });
    }

    /**
     * Likes a post on the server; on a non-null response adds one to the row's stored count and
     * updates the count view next to the heart icon.
     */
    private void addPraise(String post_id,final int position, final View view) {
        final RequestParams params = new RequestParams();

        params.put("post_id", post_id);

        IsLikeApi.addPraise(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {

                if (responseObj != null) {

                    Integer praise_num = eventsAdapter.getPraise_numPosition(position);

                    praise_num++;

                    eventsAdapter.setPraise_numPosition(position,praise_num);

                    // The count view is found through the heart icon's parent, so the icon passed
                    // in must be the clicked iv_love.
                    View parentView = (View)((ImageView) view).getParent();

                    TextView tv_num = parentView.findViewById(R.id.tv_num);

                    tv_num.setText(praise_num.toString());

                    // The count view is shown only while the new count is above zero.
                    if(praise_num > 0){
                        tv_num.setVisibility(View.VISIBLE);
                    }else{
                        tv_num.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(OkHttpException failuereObj) {

                if(failuereObj.getEcode() == -5){
                    Intent intent = new Intent(ApplyEvents.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }

                if(MainApplication.isIsChinese()){
                    Toast.makeText(ApplyEvents.this, failuereObj.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(ApplyEvents.this, failuereObj.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }

                Log.e("TAG", "请求失败=" + failuereObj.getEmsg());
            }
        });

    }

    /**
     * Unlikes a post; on success subtracts one from the row's stored count and hides the count
     * view when it reaches zero, for example going from 1 to 0.
     */
    private void delPraise(String post_id,final int position, final View view) {
        final RequestParams params = new RequestParams();

        params.put("post_id", post_id);

        IsLikeApi.delPraise(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {

                if (responseObj != null) {

                    Integer praise_num = eventsAdapter.getPraise_numPosition(position);

                    praise_num--;

                    eventsAdapter.setPraise_numPosition(position,praise_num);

                    View parentView = (View)((ImageView) view).getParent();

                    TextView tv_num = parentView.findViewById(R.id.tv_num);

                    if(praise_num == 0){
                        tv_num.setVisibility(View.GONE);
                    }else{
                        tv_num.setVisibility(View.VISIBLE);
                    }

                    tv_num.setText(praise_num.toString());

                }
            }

            @Override
            public void onFailure(OkHttpException failuereObj) {

                if(failuereObj.getEcode() == -5){
                    Intent intent = new Intent(ApplyEvents.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }

                if(MainApplication.isIsChinese()){
                    Toast.makeText(ApplyEvents.this, failuereObj.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(ApplyEvents.this, failuereObj.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }

                Log.e("TAG", "请求失败=" + failuereObj.getEmsg());
            }
        });
    }

    /**
     * Translates a post title and writes the result into the translation view next to the
     * long-pressed title.
     */
    private void getPostTran(String query,final View view){
        final RequestParams params = new RequestParams();

        params.put("from","auto");
        params.put("query",query);

        // The target language is the opposite of the query's: Chinese text goes to English,
        // anything else to Chinese, with the source detected automatically.
        if(LanguageUtil.isChinese(query)){
            params.put("to","en");
        }else{
            params.put("to","zh");
        }

        SevenCowApi.PostTran(params,new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Translate translate = (Translate) responseObj;

                TextView tv_title = (TextView)view;

                View parentView = (View)tv_title.getParent();

                TextView tv_Translate = parentView.findViewById(R.id.tv_Translate);

                // Filling and showing the view means the next long press finds text and hides it.
                tv_Translate.setText(translate.getDst());

                tv_Translate.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(OkHttpException failuereObj) {
                if(failuereObj.getEcode() == -5){
                    Intent intent = new Intent(ApplyEvents.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }

                if(MainApplication.isIsChinese()){
                    Toast.makeText(ApplyEvents.this, failuereObj.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(ApplyEvents.this, failuereObj.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }

                Log.e("TAG", "请求失败=" + failuereObj.getEmsg());
            }
        });
    }

    /**
     * Collects the user id of every child in the personal info's child list, in list order; no
     * children gives an empty array.
     */
    private String[] getStudentId(){
        int count = MainApplication.getPersonalInfo().getSon_user_list().size();

        String[] student_id = new String[count];

        for (int i = 0; i < count; i++) {
            student_id[i] = ((ChildInfo) MainApplication.getPersonalInfo().getSon_user_list().get(i)).getUser_id();
        }
        return student_id;
    }

    /**
     * Writes the display's pixel height and width into static Config fields, so other code can
     * read them through Config.
     */
    protected void getDeviceDensity() {
        DisplayMetrics dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);

        Config.EXACT_SCREEN_HEIGHT = dm.heightPixels;

        Config.EXACT_SCREEN_WIDTH = dm.widthPixels;
    }
}
