/*
 * Shows a paged list of observation posts for the signed-in parent's children, with per-row
 * praise, tag prompts, image and video viewing, details and translation. A pull-to-refresh or
 * get-more on the list calls getData. getData works out the starting row and calls getPostList,
 * which sends the children's ids with a page size of 10. The success callback hands the page to
 * loadData, which appends it to the adapter and ends the list's loading states. The total field is
 * written by each response and read by getData to stop paging. Row clicks reach mListener, and a
 * result code of 2 on request code 1 refreshes the list.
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
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.PostAbstract;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.PostAbstractList;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.PromptInfo;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.SevenCow.Translate;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.observe.ObserveListAdapter;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.TagDialog.AbilityDialog;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Image.Config;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Image.ShowImagesDialog;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.PullListView;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Video.PlayVideo;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Implements OnItemClickListener for the toast in onItemClick, but initView registers that and
 * then sets an anonymous listener on the same list.
 */
public class ApplyObserve extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private PullListView plvList;
    /**
     * Handed to the adapter constructor and cleared in onDestroy; the photo case in mListener
     * reads each row's attachments from it by position.
     */
    private List<PostAbstract> mDates = new ArrayList<>();
    /**
     * Starts at 0, so a get-more before any response has arrived satisfies currentCount >= total
     * and is treated as having no more rows.
     */
    private Integer total = 0;
    private ObserveListAdapter observerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.apply_observe);
        // Both setup calls look views up with findViewById, so they must follow setContentView.
        Finish();
        initView();
        // Stores the screen size in static Config fields, where any later code can read it.
        getDeviceDensity();
    }

    //从子界面返回且结果码为2时刷新列表
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is used both by the add screen from the navigation bar and by a list-item
        // tap that opens the details screen. A refresh happens only when that screen returns
        // result code 2.
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1){
            if(resultCode == 2){
                plvList.performRefresh();
            }
        }
    }

    private void initView() {
        plvList = findViewById(R.id.Observe_detail);

        //设置下拉刷新的监听
        plvList.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // true makes getData clear the adapter and request from row 0.
                getData(true,observerAdapter,plvList);
            }
        });
        plvList.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                // false makes getData use the adapter's current row count as the next starting
                // row.
                getData(false,observerAdapter,plvList);
            }
        });
        //设置适配器
        observerAdapter = new ObserveListAdapter(this,mDates,mListener);
        plvList.setAdapter(observerAdapter);
        //刷新数据
        plvList.performRefresh();
        //更新UI
        observerAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();
        plvList.setOnItemClickListener(this);
        //替换上面的监听，点击条目进入详情
        plvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ApplyObserve.this, ApplyObserveDetails.class);
                // The row id is cast to int and used to look up the post id, which is passed as
                // the "Post_id" string extra. Request code 1 lets a result code of 2 from that
                // screen refresh this list.
                intent.putExtra("Post_id",observerAdapter.getPostIDFromPosition((int)id).toString());
                startActivityForResult(intent,1);
            }
        });
    }

    /**
     * Chooses between a refresh and a next page and decides whether a request is needed. For
     * example, with 20 rows shown and total 25, get-more requests from row 20. With 20 rows and
     * total 20, it calls setNoMore and sends nothing. A refresh clears the adapter first, leaving
     * currentCount at 0.
     */
    public void getData(boolean isRefresh, final ObserveListAdapter mAdapter, PullListView manager) {
        Integer currentCount = 0;
        if (isRefresh) {
            mAdapter.clear();
        } else {
            // Only a get-more reads the count; on refresh currentCount stays 0 because the adapter
            // has just been cleared.
            currentCount = mAdapter.getCount();
        }
        if(currentCount!=null){
            System.out.println("currentCount="+currentCount);
            // The total is the one stored by the most recent loadData. On get-more, paging stops
            // once the count reaches it; a refresh always sends its request.
            if(!isRefresh && currentCount >= total) {
                System.out.println("没有更多数据可加载!");
                manager.setNoMore();//设置没有更多数据了
            } else {
                // Always passes false for first load, so loadData does not run initView again from
                // this path.
                getPostList(currentCount,false,isRefresh);
            }
        }else{
            System.out.println("对象为空!");
        }
    }

    //将分页数据加入适配器并更新列表
    private void loadData(PostAbstractList abstractList, final boolean isFristLoad, final boolean isRefresh){
        List<PostAbstract>newList = new ArrayList<>();
        // The total is overwritten by every response, including get-more pages. When a refresh
        // comes back null or empty, this redraws the emptied list and completes the refresh before
        // returning.
        if(abstractList != null) {
            List<PostAbstract> list = abstractList.getList();
            total = abstractList.getTotal();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    newList.add(list.get(i));
                }
            }else{
                if(isRefresh){
                    System.out.println("数据为空！显示背景图!");
                    observerAdapter.notifyDataSetChanged();
                    plvList.refreshComplete();
                    return;
                }
            }
        }else{
            if(isRefresh){
                System.out.println("数据为空！显示背景图!");
                observerAdapter.notifyDataSetChanged();
                plvList.refreshComplete();
                return;
            }
        }
        //如果是首次加载则调用initView初始化
        if (isFristLoad) {
            initView();
        }
        // Only a non-empty page is added to the adapter.
        if (newList.size() > 0) {
            observerAdapter.add(newList);
        }
        //更新UI
        observerAdapter.notifyDataSetChanged();
        // Both completion calls run whether the load came from a refresh or a get-more.
        plvList.refreshComplete();
        plvList.getMoreComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shows the tapped position; this listener is the one registered first in initView.
        Toast.makeText(this, "list被点" + position, Toast.LENGTH_SHORT).show();
        Log.e("某条记录被点", position + "");
    }

    @Override
    protected void onDestroy() {
        System.out.println("activity is killed!");
        // Empties the list handed to the adapter before the activity is torn down.
        mDates.clear();
        super.onDestroy();
    }
    //导航栏：左侧返回，右侧新增观察记录
    private void Finish(){
        NavigationBar navigationBar = findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplyObserve.this.finish();
            }
        });
        navigationBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ApplyObserve.this, ApplyObserveAdd.class);
                startActivityForResult(intent,1);
            }
        });
    }

    /**
     * Builds the list query from fixed filter values, the children's ids as a JSON array string,
     * the starting row and a page size of 10. On success the response is passed to loadData along
     * with the two flags.
     */
    private void getPostList(Integer firstRow, final boolean isFristLoad, final boolean isRefresh) {
        String ability = null;
        String type = "1";
        String query_time_type = "-1";

        RequestParams params = new RequestParams();
        String[] student_id = getStudentId();
        // If building the JSON array throws, student_id is left out and the request is still sent
        // with the other parameters.
        try {
            JSONArray jsonArray = new JSONArray(student_id);
            // For two children with ids "11" and "12", this gives the string ["11","12"].
            String student_id2 = jsonArray.toString();
            params.put("student_id", student_id2);
        }catch (Exception e){
            e.printStackTrace();
            System.out.println("转化错误!");
        }
        params.put("type", type);
        params.put("ability", ability);

        params.put("query_time_type", query_time_type);
        Integer count = 0;
        // first_row is a row offset: with pages of 10, a get-more after 20 rows asks for rows from
        // 20 onward.
        params.put("first_row", firstRow.toString());
        params.put("per_page_num", "10");

        ObserveApi.getPostList(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The cast assumes ObserveApi.getPostList delivers a PostAbstractList; a null
                // result goes to loadData's null branch.
                PostAbstractList observeList = (PostAbstractList) responseObj;
                loadData(observeList,isFristLoad,isRefresh);
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Ends both loading states so the list does not stay in a loading state after a
                // failed request.
                plvList.refreshComplete();
                plvList.getMoreComplete();
                // Error code -5 opens the login screen and finishes this activity; the error toast
                // below is still shown afterwards.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyObserve.this, Enter_Login.class);
                    startActivity(intent);
                    ApplyObserve.this.finish();
                }
                // The toast text is picked by the app language flag: getEmsg for Chinese,
                // getEmsg_en otherwise.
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
     * Fetches the prompt for one ability id and shows it in an AbilityDialog. It does not touch
     * list or adapter state.
     */
    private void getPromptInfo(String ability_id) {
        RequestParams params = new RequestParams();
        params.put("abilityId",ability_id);

        ObserveApi.getPromptInfo(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                PromptInfo promptInfo = (PromptInfo)responseObj;
                AbilityDialog dialog = new AbilityDialog(ApplyObserve.this,promptInfo);
                dialog.show();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyObserve.this, Enter_Login.class);
                    startActivity(intent);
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

    //点赞
    private void addPraise(String postId,final int position,final View v){
        //请求网络，实现点赞功能
        RequestParams params = new RequestParams();
        params.put("post_id", postId);
        IsLikeApi.addPraise(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                if (responseObj != null) {
                    Integer praiseNum = observerAdapter.getPraise_numPosition(position);
                    praiseNum++;

                    observerAdapter.setPraise_numPosition(position,praiseNum);
                    // v must be the heart ImageView whose parent layout also holds tv_num.
                    TextView textView = ((View)((ImageView) v).getParent()).findViewById(R.id.tv_num);
                    textView.setText(praiseNum.toString());
                    // 如果点赞数大于0则显示数字，否则将TextView隐藏
                    if(praiseNum > 0){
                        textView.setVisibility(View.VISIBLE);
                    }else{
                        textView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyObserve.this, Enter_Login.class);
                    startActivity(intent);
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
    //取消点赞
    private void delPraise(String postId,final int position, final View v){
        //请求网络，实现取消点赞功能
        RequestParams params = new RequestParams();
        params.put("post_id", postId);
        IsLikeApi.delPraise(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                if (responseObj != null) {
                    Integer praiseNum = observerAdapter.getPraise_numPosition(position);
                    praiseNum--;
                    observerAdapter.setPraise_numPosition(position,praiseNum);
                    TextView textView = ((View)((ImageView) v).getParent()).findViewById(R.id.tv_num);
                    // 如果点赞数为0则将TextView隐藏，否则显示数字
                    if(praiseNum == 0){
                        textView.setVisibility(View.GONE);
                    }else{
                        textView.setVisibility(View.VISIBLE);
                    }
                    // The text is updated even when the view has just been hidden, so it matches
                    // the stored count if shown again.
                    textView.setText(praiseNum.toString());
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyObserve.this, Enter_Login.class);
                    startActivity(intent);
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

    //设置翻译
    private void getPostTran(String query,final View v){
        RequestParams params = new RequestParams();
        params.put("from","auto");
        params.put("query",query);
        //判断query这句话需要翻译成中文还是英文
        if(LanguageUtil.isChinese(query)){
            params.put("to","en");
        }else{
            params.put("to","zh");
        }
        SevenCowApi.PostTran(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Translate translate = (Translate) responseObj;
                TextView textView = ((View)((TextView) v).getParent()).findViewById(R.id.tv_Translate);
                textView.setText(translate.getDst());
                textView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyObserve.this, Enter_Login.class);
                    startActivity(intent);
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
     * Collects each child's user id in list order; with no children it returns an empty array,
     * which getPostList sends as [].
     */
    private String[] getStudentId() {
        int count = MainApplication.getPersonalInfo().getSon_user_list().size();
        String[] student_id = new String[count];
        for( int i = 0 ; i < count ; i++){
            student_id[i] = MainApplication.getPersonalInfo().getSon_user_list().get(i).getUser_id();
        }
        return student_id;
    }
    /**
     * Handles clicks and long presses from inside list rows, choosing the action by the clicked
     * view's id and using the row position to read from the adapter.
     */
    private InnerItemOnclickListener mListener = new InnerItemOnclickListener(){

        @Override
        public void myOnClick(int position, View v) {
            switch (v.getId()) {
                case R.id.iv_comment:
                    // Opened with startActivity rather than for a result, so returning from the
                    // details screen this way does not refresh the list.
                    Intent intent = new Intent(ApplyObserve.this, ApplyObserveDetails.class);
                    intent.putExtra("Post_id",observerAdapter.getPostIDFromPosition(position).toString());
                    startActivity(intent);
                    break;
                case R.id.iv_love:
                    ImageView ivPraise = (ImageView) v;
                    // The icon and the adapter's praised flag change at once, before the server
                    // replies. Only the count waits for the response in addPraise or delPraise.
                    if(! observerAdapter.getHasPraisePosition(position)){
                        ivPraise.setImageResource(R.drawable.my_aixing);
                        addPraise(observerAdapter.getPostIDFromPosition(position).toString(),position,v);
                        observerAdapter.setHasPraisePosition(position,true);
                    }else{
                        ivPraise.setImageResource(R.drawable.my_aixinggray);
                        delPraise(observerAdapter.getPostIDFromPosition(position).toString(),position,v);
                        observerAdapter.setHasPraisePosition(position,false);
                    }
                    break;
                //能力标签的点击事件
                case R.id.Tag1:
                    // Tag1 reads the row's first ability id (index 0), and Tag2 reads the second
                    // (index 1).
                    getPromptInfo(observerAdapter.getAbilityID(position,0).toString());
                    break;
                case R.id.Tag2:
                    getPromptInfo(observerAdapter.getAbilityID(position, 1).toString());
                    break;
                case R.id.ll_photo:
                    List<String> imglist = new ArrayList<String>();
                    // Images are only shown when the row has an attachment list whose first entry
                    // is not type 2. At most the first three attachments are checked and null URLs
                    // are skipped, so with five attachments only the first three are looked at,
                    // and with two, both are.
                    if(mDates.get(position).getAttach_list() != null && mDates.get(position).getAttach_list().get(0).getAttach_type() != 2){
                        if(mDates.get(position).getAttach_list().size() >= 3){
                            for(int i = 0;i<3;i++){
                                if(mDates.get(position).getAttach_list().get(i).getPath_url() != null){
                                    imglist.add(mDates.get(position).getAttach_list().get(i).getPath_url());
                                }
                            }
                        }else{
                            for(int i = 0;i<mDates.get(position).getAttach_list().size();i++){
                                if(mDates.get(position).getAttach_list().get(i).getPath_url() != null){
                                    imglist.add(mDates.get(position).getAttach_list().get(i).getPath_url());
                                }
                            }
                        }
                        //查看被点的图片,进入查看大图的界面
                        ShowImagesDialog imagesDialog = new ShowImagesDialog(ApplyObserve.this,imglist);
                        imagesDialog.show();
                    }
                    break;
                case R.id.start:
                    // The row's video URL is passed to PlayVideo as the "VideoUrl" extra.
                    Intent intentvideo = new Intent(ApplyObserve.this,PlayVideo.class);
                    intentvideo.putExtra("VideoUrl",observerAdapter.getVideoUrl(position));
                    startActivity(intentvideo);
                    break;
            }
        }

        // A long press on a title toggles its translation. If tv_Translate is empty, a translation
        // is requested; otherwise it is cleared and hidden, so the next long press requests it
        // again.
        @Override
        public void onLongClick(int position, View v) {
            switch (v.getId()){//view的id
                case R.id.tv_title:
                    TextView textView = ((View)((TextView) v).getParent()).findViewById(R.id.tv_Translate);
                    if(textView.getText().equals("")){
                        getPostTran(observerAdapter.getTitlePosition(position),v);
                    }else{
                        textView.setText("");
                        textView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * Reads the default display's size in pixels into Config's static fields; this runs once per
     * onCreate.
     */
    protected void getDeviceDensity(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);//获取当前屏幕的尺寸
        Config.EXACT_SCREEN_HEIGHT = dm.heightPixels;
        Config.EXACT_SCREEN_WIDTH = dm.widthPixels;
    }
}
