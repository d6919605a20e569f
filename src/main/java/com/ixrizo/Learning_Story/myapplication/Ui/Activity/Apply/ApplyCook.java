/*
 * Shows a paged recipe list for the signed-in user's children, loading ten rows per request.
 * Pull-down and pull-up both go through getData, which picks the starting row and passes it to
 * getCookList. On success, that request's callback feeds loadData, which stores the server total,
 * appends the rows to the adapter and ends the list's loading indicators. The fields total and
 * cookAdapter are shared across these calls, and total decides whether a load-more request is sent
 * at all. Tapping a row opens ApplyCookDetails with that row's id.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.Apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.NotifyApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Notify.CookAbstract;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Notify.CookList;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.UesrInfo.ChildInfo;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.Cook.CookAdapter;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.PullListView;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 画面名称:食谱列表
 */
public class ApplyCook extends AppCompatActivity {
    private PullListView plvList;//下拉刷新
    /**
     * The same list object handed to CookAdapter in initView, and emptied again in onDestroy.
     */
    private List<CookAbstract> mDates = new ArrayList<>();//食谱列表
    private CookAdapter cookAdapter;
    /**
     * Row count reported by the last successful response; it stays 0 until then and is replaced,
     * not summed, by each page.
     */
    private Integer total = 0;//总条数

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.apply_cook);
        Finish();
        initView();
    }

    /**
     * 初始化加载数据
     */
    private void initView() {
        plvList = findViewById(R.id.cook_list);
        plvList.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(true,cookAdapter,plvList);//下拉刷新
                System.out.println("刷新数据Q");
            }
        });
        plvList.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                getData(false,cookAdapter,plvList);//上拉加载
                System.out.println("加载更多!");
            }
        });

        // The listeners above read this field only when they fire, so the adapter must exist
        // before performRefresh below can trigger them.
        cookAdapter = new CookAdapter(ApplyCook.this, mDates);
        plvList.setAdapter(cookAdapter);
        plvList.performRefresh();
        cookAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();
        plvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter turns the row id into a post id. Its string form travels as the
                // "cookId" extra, which ApplyCookDetails reads to request the detail.
                String cookId = cookAdapter.getPostIDFromPosition((int)id).toString();
                Intent intent = new Intent(ApplyCook.this,ApplyCookDetails.class);
                intent.putExtra("cookId",cookId);
                startActivity(intent);
            }
        });

    }

    /**
     * 功能：获取下拉刷新、上拉加载中的数据
     * @param isFirst 是否为下拉刷新
     * @param newsListAdapter
     * @param newsListView
     */
    public void getData(boolean isFirst, CookAdapter newsListAdapter, PullListView newsListView) {
        Integer currentCount = 0;
        // A refresh empties the adapter and restarts at row 0. Load-more continues from the rows
        // already shown: for example, 10 rows with a total of 25 requests a page starting at row
        // 10.
        if(isFirst){
            newsListAdapter.clear();
            currentCount = 0 ;
        }else{
            currentCount = newsListAdapter.getCount();
        }
        //获得当前条数和总条数进行比较
        if (currentCount != null) {
            System.out.println("currentCount=" + currentCount);
            // total is 0 until a response arrives. On load-more, paging stops once the count
            // reaches total: 20 rows with total 20 sends no request.
            if(!isFirst && currentCount >= total) {
                System.out.println("没有更多数据可加载!");
                newsListView.setNoMore();
                return;
            }

            // The second argument is always false here, and this method's isFirst becomes
            // isRefresh, so loadData sees a pull-down as isRefresh=true.
            getCookList(currentCount,false,isFirst);

        } else {
            System.out.println("对象为空!");
        }
    }

    /**
     * 功能:展示视图
     * @param cookList
     * @param isFirst
     * @param isRefresh
     */
    private void loadData(CookList cookList,boolean isFirst,boolean isRefresh) {
        // Copies the page's rows into a fresh list before adding them. When a refresh gets a null
        // or empty page, the method only repaints and stops the refresh indicator, leaving the
        // cleared adapter empty. An empty load-more page falls through and still ends both
        // indicators.
        List<CookAbstract> mGetData = new ArrayList<>();
        if(cookList != null)
        {
            List<CookAbstract> list = cookList.getList();
            // Set even when the page has no rows, so the next load-more compares against the
            // newest count.
            total = cookList.getTotal();
            if(list != null && list.size() > 0)
            {
                for(int i=0;i<list.size();i++)
                {
                    CookAbstract cookInfo = list.get(i);
                    mGetData.add(cookInfo);
                }
            }else{
                if(isRefresh){
                    System.out.println("数据为空！显示背景图!");
                    cookAdapter.notifyDataSetChanged();
                    plvList.refreshComplete();
                    return;
                }
            }
        }else{
            if(isRefresh){
                System.out.println("数据为空！显示背景图!");
                cookAdapter.notifyDataSetChanged();
                plvList.refreshComplete();
                return;
            }
        }
        if(isFirst){
            initView();
        }
        if (mGetData.size() > 0)
        {
            cookAdapter.add(mGetData);
        }
        // Both indicators are ended whichever gesture started the request, so neither keeps
        // spinning.
        cookAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();
    }

    /**
     * 功能:清除list中的所有数据
     */
    @Override
    protected void onDestroy() {
        System.out.println("activity is killed!");
        mDates.clear();
        super.onDestroy();
    }

    /**
     * 导航栏返回按钮
     */
    private void Finish(){
        NavigationBar navigationBar = findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 获取食谱列表
     *
     * @param currentCount
     * @param isFirst
     * @param isRefresh
     */
    private void getCookList(Integer currentCount,boolean isFirst,boolean isRefresh) {
        // One page request: the children's ids as a JSON array string, no time range, the start
        // row, and a fixed page size of 10.
        RequestParams params = new RequestParams();
        String[] stu_ids = getStudentId();
        // If the conversion throws, the error is printed and the request goes out without
        // student_ids.
        try {
            params.put("student_ids", (new JSONArray(stu_ids)).toString());
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("转化错误!");
        }
        params.put("start_time", null);
        params.put("end_time", null);
        params.put("first_row", currentCount.toString());
        params.put("per_page_num", "10");
        NotifyApi.getCookList(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                CookList list = (CookList) responseObj;
                    loadData(list,isFirst,isRefresh);
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Error code -5 opens the login screen and closes this one; the toast below is
                // still shown.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyCook.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                // The error text follows the app's language flag, using the Chinese message or the
                // English one.
                if (MainApplication.isIsChinese())
                    Toast.makeText(ApplyCook.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(ApplyCook.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
                // Ending both indicators here keeps the list usable after a failed request.
                plvList.refreshComplete();
                plvList.getMoreComplete();
            }
        });
    }

    /**
     * 返回userId类
     *
     * @return
     */
    private String[] getStudentId() {
        // Reads every entry of son_user_list in order; with no children the array is empty and
        // student_ids is sent as "[]".
        int num = MainApplication.getPersonalInfo().getSon_user_list().size();
        String[] idArray = new String[num];
        for (int i = 0; i < num; i++) {
            idArray[i] = ((ChildInfo) MainApplication.getPersonalInfo().getSon_user_list().get(i)).getUser_id();
        }
        return idArray;
    }

}
