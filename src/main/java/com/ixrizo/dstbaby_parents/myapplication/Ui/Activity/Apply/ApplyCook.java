/*
 * Shows a pull-to-refresh, paged list of cook entries for the logged-in parent's children, and
 * opens the detail screen for a tapped row. A refresh or a pull for more calls getData, which
 * works out the first row to request and passes it to getCookList. getCookList builds the request
 * from the children's user ids and posts it through NotifyApi. The callback hands the page to
 * loadData, which appends the rows to the shared CookAdapter, stores the server's total and ends
 * the refresh or load-more state. total, mDates and the adapter are shared by all of these calls.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.NotifyApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Notify.CookAbstract;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Notify.CookList;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.Cook.CookAdapter;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.PullListView;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ApplyCook extends AppCompatActivity {

    private PullListView plvList;
    /**
     * Backing list handed to CookAdapter when the adapter is built.
     */
    private List<CookAbstract> mDates = new ArrayList<>();
    private CookAdapter cookAdapter;
    /**
     * Row count the server reported in the last response; it starts at 0 and is compared with the
     * adapter's count to stop paging.
     */
    private Integer total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.apply_cook);
        Finish();
        initView();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 1 and result code 2 reloads the list from the first row.
        if (requestCode == 1 && resultCode == 2) {
            plvList.performRefresh();
        }
    }


    private void initView() {

        plvList = findViewById(R.id.cook_list);
        // Both listeners are attached before performRefresh below, so the refresh started there
        // already reaches getData.
        plvList.setOnRefreshListener(new PullListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getData(true, cookAdapter, plvList);

                System.out.println("刷新数据Q");
            }
        });
        plvList.setOnGetMoreListener(new PullListView.OnGetMoreListener() {

            @Override
            public void onGetMore() {
                getData(false, cookAdapter, plvList);
                System.out.println("加载更多!");
            }
        });
        cookAdapter = new CookAdapter(this, mDates);
        plvList.setAdapter(cookAdapter);
        plvList.performRefresh();
        cookAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();
        plvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter resolves the cook id from the row id rather than the position, and
                // its string form becomes the "cookId" extra that ApplyCookDetails reads.
                String cookId = cookAdapter.getPostIDFromPosition((int) id).toString();
                Intent intent = new Intent(ApplyCook.this, ApplyCookDetails.class);
                intent.putExtra("cookId", cookId);
                startActivity(intent);

            }
        });
    }

    /**
     * Starts a page load: a refresh (init true) clears the adapter and requests from row 0, while
     * a load-more requests from the current row count. For example, with 20 rows held and total 25
     * it asks for rows from 20; with 25 held and total 25 it marks the list as having no more and
     * sends nothing.
     */
    public void getData(boolean init, CookAdapter cookAdapter, PullListView plvList) {

        Integer currentCount = 0;
        if (init) {
            cookAdapter.clear();
        } else {
            currentCount = cookAdapter.getCount();
        }
        if (currentCount != null) {
            System.out.println("currentCount=" + currentCount);
            // total comes from the last response, so before any response it is 0 and a load-more
            // stops at once.
            if (!init && currentCount >= total) {

                System.out.println("没有更多数据可加载!");
                plvList.setNoMore();
            } else {

                getCookList(currentCount, false, init);
            }
        } else {
            System.out.println("对象为空!");
        }
    }

    /**
     * Copies the page's rows into a local list, records the new total, adds the rows to the
     * adapter and closes both the refresh and load-more indicators. On a refresh with a missing or
     * empty page it only ends the refresh and returns, leaving the adapter empty; on a load-more
     * the same case still notifies and ends both indicators.
     */
    private void loadData(CookList cookList, boolean isFirst, boolean isinit) {
        List<CookAbstract> list = new ArrayList<>();

        if (cookList != null) {
            List<CookAbstract> pageRows = cookList.getList();
            // total is updated even when the page has no rows.
            total = cookList.getTotal();
            if (pageRows != null && pageRows.size() > 0) {
                for (int i = 0; i < pageRows.size(); i++) {
                    list.add(pageRows.get(i));
                }
            } else {
                if (isinit) {
                    System.out.println("数据为空！显示背景图!");
                    plvList.refreshComplete();
                    return;
                }
            }
        } else {
            if (isinit) {
                System.out.println("数据为空！显示背景图!");
                plvList.refreshComplete();
                return;
            }
        }
        if (isFirst) {
            initView();
        }
        if (list.size() > 0) {
            cookAdapter.add(list);

        }
        cookAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();

    }

    @Override
    protected void onDestroy() {
        System.out.println("activity is killed!");
        // mDates is the list given to CookAdapter at construction.
        mDates.clear();
        super.onDestroy();
    }


    /**
     * 设置返回按钮
     */

    private void Finish() {
        NavigationBar navigationBar = findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ApplyCook.this.finish();
            }
        });
    }

    /**
     * Get Data
     */

    private void getCookList(Integer first_row, boolean first, boolean isRefresh) {
        // Builds the paged request: the children's ids as a JSON array string, first_row as the
        // offset, and a fixed page size of 10. first and isRefresh pass through unchanged to
        // loadData.
        RequestParams requestParams = new RequestParams();
        String[] student_ids = getStudentId();

        JSONArray mJSONArray = null;
        try {
            // If the array conversion throws, student_ids is left out and the request is still
            // sent.
            mJSONArray = new JSONArray(student_ids);
            requestParams.put("student_ids", mJSONArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("转化错误!");
        }

        requestParams.put("start_time", null);
        requestParams.put("end_time", null);
        requestParams.put("first_row", first_row.toString());
        requestParams.put("per_page_num", "10");

        NotifyApi.getCookList(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                CookList cookList = (CookList) responseObj;
                loadData(cookList, first, isRefresh);
            }

            @Override
            public void onFailure(OkHttpException failuireException) {
                /**    登录需要重新 Login */

                if (failuireException.getEcode() == -5) {
                    // An error code of -5 opens the login screen and closes this activity; the
                    // error toast below is still shown.
                    Intent intent = new Intent(ApplyCook.this, Enter_Login.class);
                    startActivity(intent);
                    finish();

                }

                // The message language follows MainApplication's Chinese flag.
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyCook.this, failuireException.getEmsg(), Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(ApplyCook.this, failuireException.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuireException.getEmsg());
                // Both indicators are ended on failure so the list does not stay in a loading
                // state.
                plvList.refreshComplete();
                plvList.getMoreComplete();
            }
        });
    }

    /**
     * 获取student_Id User_id
     */

    private String[] getStudentId() {

        // Reads the user id of each entry in the personal info's son user list, in list order; an
        // empty list gives an empty array, which is sent as "[]".
        int size = MainApplication.getPersonalInfo().getSon_user_list().size();
        String[] student_ids = new String[size];
        for (int i = 0; i < size; i++) {

            student_ids[i] = MainApplication.getPersonalInfo().getSon_user_list().get(i).getUser_id();
        }

        return student_ids;
    }

}
