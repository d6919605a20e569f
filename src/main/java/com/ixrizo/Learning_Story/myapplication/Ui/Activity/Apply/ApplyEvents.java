/*
 * Shows a pull-to-refresh list of posts for the student ids in the stored personal info, loaded
 * ten rows per page, and lets each row open its images, video or details, toggle a like, or
 * translate its title. A refresh or get-more gesture calls getData, which picks the row offset
 * from the adapter's count and has getPostList request one page; loadData then appends the
 * returned rows to the adapter and stops the list's spinners. mDates is handed to the adapter, and
 * total holds the server's post count that decides when get-more stops. Like, unlike and translate
 * responses update the clicked row's views directly. Every request that fails with error code -5
 * opens the login screen and finishes this activity.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.Apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.AttachInfo;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.PostAbstract;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.PostAbstractList;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.SevenCow.Translate;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.UesrInfo.ChildInfo;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.events.EventsAdapter;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.PullListView;
import com.ixrizo.Learning_Story.myapplication.Tool.Image.ShowImagesDialog;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.Learning_Story.myapplication.Tool.Video.PlayVideo;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ApplyEvents extends AppCompatActivity implements AdapterView.OnItemClickListener{
    private EventsAdapter eventsAdapter;
    /**
     * The pull list whose refresh and get-more gestures drive paging; it is looked up in FindView
     * and must be set before initView runs.
     */
    private PullListView plvList;
    /**
     * Keeps the most recent page response handed to loadData.
     */
    private PostAbstractList list;

    /**
     * Passed to EventsAdapter in initView; the photo click handler reads attachments from it by
     * the clicked row position.
     */
    private List<PostAbstract> mDates =  new ArrayList<PostAbstract>(); //数据源

    /**
     * Starts at 0; a refresh always sends its request, and this is overwritten by every non-null
     * response.
     */
    private Integer total = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout is inflated after the app language has been
        // changed.
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.apply_events);

        // FindView has to come before initView, because initView registers its listeners on
        // plvList.
        FindView();

        Finish();

        initView();
    }

    private void initView() {
        //设置下拉刷新的按钮
        plvList.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(true, eventsAdapter, plvList);
                System.out.println("刷新数据Q");
            }
        });

        //设置加载更多的按钮
        plvList.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                getData(false, eventsAdapter, plvList);
                System.out.println("加载更多!");
            }
        });


        //设置适配器
        eventsAdapter = new EventsAdapter(this, mDates, mListener);
        // The adapter gets mListener, so taps and long presses on a row's inner views come back to
        // the handlers below with the row position.
        plvList.setAdapter(eventsAdapter);
        //刷新ListView数据
        plvList.performRefresh();
        // These completion calls run right after the refresh request; loadData or the failure
        // callback calls the same completion methods again when the page response arrives.
        eventsAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();
        plvList.setOnItemClickListener(this);
        plvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ApplyEvents.this, ApplyEventsDetails.class);
                // The list id is used as the row position, and the post id is sent as a String
                // under the "Post_id" key, the same key the comment button uses.
                intent.putExtra("Post_id",eventsAdapter.getPostIDFromPosition((int) id).toString());
                startActivity(intent);
            }
        });



    }

    /**
     * Works out which row the next page starts from, then either sends the request or marks the
     * list as having no more data. Example: a refresh clears the adapter and asks for first_row 0;
     * a get-more with 10 rows loaded and total 30 asks for first_row 10.
     */
    public void getData(boolean isRefresh, EventsAdapter aa, PullListView plv) {
        Integer currentCount = 0;
        if (isRefresh) {
            // Clearing before the request makes the new first page replace the old rows instead of
            // being appended after them.
            aa.clear();
            currentCount = 0;
        } else {
            currentCount = aa.getCount();//当前数据总量
        }
        if (currentCount != null) {
            System.out.println("currentCount=" + currentCount);
            // Loading more stops once the loaded count reaches total. Example: total 25 with 20
            // loaded asks for first_row=20; after that page, 25 loaded reaches 25, so no request.
            if (!isRefresh && currentCount >= total) {

                System.out.println("没有更多数据可加载!");//提示用户没有更多数据
                plv.setNoMore();//没有跟多数据调用
            } else {
                // isFirst is always passed as false here, so loadData never runs initView again on
                // this path.
                getPostList(currentCount,false,isRefresh);
            }
        } else {
            System.out.println("对象为空!");
        }
    }

    //加载数据
    private void loadData(PostAbstractList postAbstractList,boolean isFirst,boolean isRefresh) {
        // Copies the response rows into a new list, stores the server total, appends the rows to
        // the adapter and stops both spinners.
        List<PostAbstract> mGetData = new ArrayList<PostAbstract>();
        if(postAbstractList!=null){
            List<PostAbstract> list = postAbstractList.getList();
            // Set before the row check, so an empty page still updates the limit that getData
            // compares against.
            total = postAbstractList.getTotal();
            if(list!=null && list.size()>0){
                for (int i=0;i<list.size();i++) {
                    PostAbstract cookInfo = list.get(i);
                    mGetData.add(cookInfo);
                }
            }else {
                //刷新时数据为空则直接返回
                if(isRefresh){
                    // A refresh that returns no rows only ends the refresh spinner and returns
                    // before the adapter is notified; a get-more with no rows goes on to the
                    // shared completion below.
                    System.out.println("数据为空！显示背景图!");
                    plvList.refreshComplete();
                    return;
                }
            }
        }else {
            // A null response is handled the same way: on refresh only the refresh spinner ends,
            // while on get-more execution falls through and ends the get-more spinner too.
            if(isRefresh){
                System.out.println("数据为空！显示背景图!");
                plvList.refreshComplete();
                return;
            }
        }

        if(isFirst){
            initView();
        }
        if(mGetData.size()>0){
            // add appends, so a get-more page lands after the rows already loaded.
            eventsAdapter.add(mGetData);
        }
        eventsAdapter.notifyDataSetChanged();
        plvList.refreshComplete();//刷新完成!
        plvList.getMoreComplete();
    }

    @Override
    protected void onDestroy() {
        System.out.println("activity is killed!");
        // Empties the shared data source before the activity is torn down.
        mDates.clear();
        super.onDestroy();
    }


    /**
     * Click and long-press callbacks from inside list rows; each one switches on the clicked
     * view's id and uses the row position passed in by the adapter.
     */
    private InnerItemOnclickListener mListener = new InnerItemOnclickListener() {

        @Override
        public void myOnClick(int position, View v) {
            switch (v.getId()){
                case R.id.ll_photo:
                    List<String> urls = new ArrayList<>();
                    // Images open only when the row has an attachment list whose first entry is
                    // not of type 2; at most the first three attachments are used and null paths
                    // are skipped. Example: with five attachments where the second has a null
                    // path, the dialog gets the first and third URLs.
                    if(mDates.get(position).getAttach_list() != null && mDates.get(position).getAttach_list().get(0).getAttach_type() != 2){
                        if(mDates.get(position).getAttach_list().size()>=3){
                            for(int i=0;i<3;i++){
                                if(mDates.get(position).getAttach_list().get(i).getPath_url()!=null) {
                                    urls.add(mDates.get(position).getAttach_list().get(i).getPath_url());
                                }
                            }
                        }else{
                            for(int i=0;i<mDates.get(position).getAttach_list().size();i++){
                                if(mDates.get(position).getAttach_list().get(i).getPath_url()!=null) {
                                    urls.add(mDates.get(position).getAttach_list().get(i).getPath_url());
                                }
                            }
                        }
                        new ShowImagesDialog(ApplyEvents.this,urls).show();

                    }
                    break;
                case R.id.start:
                    Intent intent = new Intent(ApplyEvents.this, PlayVideo.class);
                    // The video URL comes from the adapter for this row position.
                    intent.putExtra("VideoUrl",eventsAdapter.getVideoUrl(position));
                    startActivity(intent);
                    break;
                case R.id.iv_comment:
                    Intent intent1 = new Intent(ApplyEvents.this, ApplyEventsDetails.class);
                    String PostID = eventsAdapter.getPostIDFromPosition(position).toString();
                    intent1.putExtra("Post_id",PostID );
                    startActivity(intent1);
                    break;
                case R.id.iv_love:
                    ImageView is_love = (ImageView)v;
                    // The heart icon and the adapter's like flag change at once, before the server
                    // answers; the number shown next to the icon changes only in the success
                    // callback of addPraise or delPraise.
                    if(!eventsAdapter.getHasPraisePosition(position)){
                        //未点赞，点击后点赞
                        is_love.setImageResource(R.drawable.my_aixing);

                        addPraise(eventsAdapter.getPostIDFromPosition(position).toString(), position, v);
                        eventsAdapter.setHasPraisePosition(position,true);
                    }else {
                        //已经点过赞了，点击后取消赞
                        is_love.setImageResource(R.drawable.my_aixinggray);
                        delPraise(eventsAdapter.getPostIDFromPosition(position).toString(), position, v);
                        eventsAdapter.setHasPraisePosition(position,false);
                    }
                    break;

            }
        }

        @Override
        public void onLongClick(int position, View v) {
            switch (v.getId()){
                case R.id.tv_title:
                    TextView tittleTranslate = (TextView)v;
                    TextView Translate = (TextView) ((View) tittleTranslate.getParent()).findViewById(R.id.tv_Translate);
                    // Long pressing the title toggles: empty translation text sends a translate
                    // request, otherwise the text is cleared and the view hidden, so the next long
                    // press translates again.
                    if(Translate.getText().equals("")){
                        getPostTran(eventsAdapter.getTitlePosition(position),v);
                    }else {
                        Translate.setText("");
                        Translate.setVisibility(View.GONE);
                    }
                    break;
            }

        }
    };

    @Override
    //ListView的点击触发的事件
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shows a short toast and logs the clicked position.
        Toast.makeText(ApplyEvents.this, "list被点", Toast.LENGTH_SHORT).show();
        Log.e("某条记录被点",position+"");
    }

    private void FindView(){
        plvList = (PullListView) findViewById(R.id.Events_list);
    }

    private void Finish(){
        // The navigation bar's left icon closes this screen.
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getPostList(Integer currentCount,boolean isFirst,boolean isRefresh){
        RequestParams params = new RequestParams();
        // The ids are sent as one JSON array string, e.g. two ids become ["a","b"]; if the
        // conversion throws, student_id is left out and the request is still sent.
        String[] stu_ids = getStudentId();
        try {
            JSONArray jsonArray = new JSONArray(stu_ids);
            jsonArray.toString();
            params.put("student_id",jsonArray.toString());
        }catch (Exception e){
            e.printStackTrace();
            System.out.println("转化错误!");
        }
        params.put("type","2");
        params.put("ability",null);
        params.put("query_time_type","-1");
        // first_row is the offset getData computed and per_page_num fixes the page size at 10
        // rows.
        params.put("first_row",currentCount.toString());
        params.put("per_page_num","10");


        ObserveApi.getPostList(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The response is cast to PostAbstractList and stored in the field before loadData
                // consumes it.
                list = (PostAbstractList)responseObj;
                loadData(list,isFirst,isRefresh);
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Code -5 opens the login screen and finishes this activity, but the toast and the
                // spinner completion below still run after it.
                if(failuer.getEcode()==-5){
                    Intent intent = new Intent(ApplyEvents.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                // The message language follows the app setting: the Chinese message when it is
                // Chinese, the English one otherwise.
                if(MainApplication.isIsChinese()){
                    Toast.makeText(ApplyEvents.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(ApplyEvents.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败="+failuer.getEmsg());
                // Both spinners are stopped, whichever gesture sent the request, so the list does
                // not stay in its loading state.
                plvList.refreshComplete();
                plvList.getMoreComplete();
            }
        });
    }

    private void addPraise(String postId, int position, View v){
        RequestParams params = new RequestParams();
        params.put("post_id",postId);
        IsLikeApi.addPraise(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                if(responseObj!=null){
                    // The new count is the adapter's stored count plus one, written back so the
                    // row redraws correctly. Example: 0 becomes 1, and the number view shows "1"
                    // and becomes visible.
                    Integer praise = eventsAdapter.getPraise_numPosition(position)+1;
                    eventsAdapter.setPraise_numPosition(position,praise);
                    ImageView is_love = (ImageView)v;
                    // The count view is found through the heart icon's parent, so it must be a
                    // sibling of the icon in the row layout.
                    TextView tv = (TextView) ((View) is_love.getParent()).findViewById(R.id.tv_num);
                    tv.setText(praise.toString());
                    if(praise>0){
                        tv.setVisibility(View.VISIBLE);
                    }else {
                        tv.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onFailure(OkHttpException failuer) {
                // Nothing here restores the heart icon or the adapter flag that the click handler
                // already changed.
                if(failuer.getEcode()==-5){
                    Intent intent = new Intent(ApplyEvents.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if(MainApplication.isIsChinese()){
                    Toast.makeText(ApplyEvents.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(ApplyEvents.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败="+failuer.getEmsg());
            }
        });
    }

    private void delPraise(String postId, int position, View v){
        RequestParams params = new RequestParams();
        params.put("post_id",postId);
        IsLikeApi.delPraise(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                if(responseObj!=null){
                    // The new count is the stored count minus one. Example: 1 becomes 0, and the
                    // number view is hidden rather than showing "0".
                    Integer praise = eventsAdapter.getPraise_numPosition(position)-1;
                    eventsAdapter.setPraise_numPosition(position,praise);
                    ImageView is_love = (ImageView)v;
                    TextView tv = (TextView) ((View) is_love.getParent()).findViewById(R.id.tv_num);
                    if(praise==0){
                        tv.setVisibility(View.GONE);
                    }else {
                        tv.setVisibility(View.VISIBLE);
                    }
                    tv.setText(praise.toString());

                }
            }
            @Override
            public void onFailure(OkHttpException failuer) {
                if(failuer.getEcode()==-5){
                    Intent intent = new Intent(ApplyEvents.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if(MainApplication.isIsChinese()){
                    Toast.makeText(ApplyEvents.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(ApplyEvents.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败="+failuer.getEmsg());
            }
        });
    }


    /**
     * Sends the title text for translation, picking the target language from the text itself, and
     * shows the result under the title.
     */
    private void getPostTran(String ContentTranslate,View v){
        RequestParams params = new RequestParams();
        params.put("from","auto");
        params.put("query",ContentTranslate);

        // Text judged Chinese by LanguageUtil is translated to "en", anything else to "zh"; the
        // source language is always sent as "auto".
        if(LanguageUtil.isChinese(ContentTranslate)){
            //翻译成英文
            params.put("to","en");
        }else {
            //翻译成中文
            params.put("to","zh");
        }

        SevenCowApi.PostTran(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Translate translate = (Translate)responseObj;
                TextView tittleTranslate = (TextView)v;
                // The translation view is found through the title's parent; putting text in it
                // makes the next long press hide it instead of translating again.
                TextView Translate = (TextView) ((View) tittleTranslate.getParent()).findViewById(R.id.tv_Translate);
                Translate.setText(translate.getDst());
                Translate.setVisibility(View.VISIBLE);
            }
            @Override
            public void onFailure(OkHttpException failuer) {
                if(failuer.getEcode()==-5){
                    Intent intent = new Intent(ApplyEvents.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if(MainApplication.isIsChinese()){
                    Toast.makeText(ApplyEvents.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(ApplyEvents.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败="+failuer.getEmsg());
            }
        });
    }

    private String[] getStudentId(){
        // One id per entry of son_user_list, kept in list order; an empty list gives an empty
        // array, which becomes "[]" in the request.
        int num = MainApplication.getPersonalInfo().getSon_user_list().size();
        String[] idArray = new String[num];
        for(int i=0;i<num;i++){
            idArray[i]= MainApplication.getPersonalInfo().getSon_user_list().get(i).getUser_id();
        }
        return idArray ;
    }

}
