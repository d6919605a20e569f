/*
 * Shows a paged list of reports for all children on the signed-in account and opens the chosen one
 * in ApplyReportDetails. The list's refresh and get-more listeners call getData, which picks the
 * row offset and hands it to getReportListForParents. The server answer comes back through
 * loadData, which stores the new total and appends rows to the adapter. The adapter, its backing
 * list mDates and total are shared by these steps, and total alone decides when load-more stops.
 * initView needs plvList, so FindView must run first.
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
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.ReportApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Report.ReportInfoReqVO;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Report.ReportListReqVO;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.ChildInfo;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.report.ReportAdapter;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.PullListView;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 成绩单列表
 */
public class ApplyReport extends AppCompatActivity {

    private ReportAdapter reportAdapter;
    /**
     * Backing list given to the adapter when it is built; onDestroy empties it.
     */
    private List<ReportInfoReqVO> mDates = new ArrayList<>();
    /**
     * Row count the server last reported. It starts at 0, so a load-more before any answer arrives
     * finds 0 >= 0 and marks the list as having no more rows.
     */
    private Integer total = 0;
    private PullListView plvList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.apply_report);
        FindView();
        Finish();
        initView();
    }

    /**
     * Both listeners are set before performRefresh, so a refresh started from there reaches
     * getData. The indicators are closed here and again in loadData once a page arrives.
     */
    private void initView() {
        plvList.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {

                getData(true, reportAdapter, plvList);
                System.out.println("刷新数据Q");
            }
        });

        plvList.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                getData(false, reportAdapter, plvList);
                System.out.println("加载更多!");
            }
        });
        reportAdapter = new ReportAdapter(ApplyReport.this, mDates);
        plvList.setAdapter(reportAdapter);

        plvList.performRefresh();
        reportAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();
        plvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row id, cast to int, selects the row. The language flag from MainApplication
                // is passed along for the title. Sending the URL as an extra lets the details
                // screen download at once, without looking the URL up.
                String url = reportAdapter.getPostUrlFromPosition((int) id).toString();
                String title = reportAdapter.getPostNameFromPosition((int) id, MainApplication.isIsChinese());
                Intent intent = new Intent(ApplyReport.this, ApplyReportDetails.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);

            }
        });

    }

    /**
     * Works out the row offset for the next request. A refresh clears the adapter and starts at 0,
     * and a load-more starts after the rows already shown. For example, with 10 rows loaded and
     * total 25, a load-more asks for first_row 10.
     */
    public void getData(boolean isfirst, ReportAdapter mAdapter, PullListView m) {
        Integer currentCount = 0;
        if (isfirst) {
            mAdapter.clear();
            currentCount = 0;
        } else {
            currentCount = mAdapter.getCount();

        }
        if (currentCount != null) {
            System.out.println("currentCount=" + currentCount);
            // On load-more, paging stops once the loaded rows reach total. For example, total 20
            // with 20 rows loaded sends no request.
            if (!isfirst && currentCount >= total) {
                System.out.println("没有更多数据可加载!");
                m.setNoMore();
            } else {
                // The constant false and the refresh flag arrive in loadData as isfirst and
                // isfirst2, and only isfirst2 tells a refresh from a load-more there.
                getReportListForParents(currentCount, false, isfirst);
            }
        } else {
            System.out.println("对象为空!");
        }
    }

    /**
     * Applies one page from the server: it copies the rows, replaces total with the server count,
     * appends the rows and closes both indicators. A null answer on load-more leaves total
     * unchanged and adds nothing.
     */
    private void loadData(ReportListReqVO reportListReqVO, boolean isfirst, boolean isfirst2) {
        List<ReportInfoReqVO> lRecords = new ArrayList<>();
        List<ReportInfoReqVO> lData = new ArrayList<>();
        if (reportListReqVO!= null) {
            lData = reportListReqVO.getList();
            total = reportListReqVO.getTotal();
            if (lData != null && lData.size() > 0) {
                for (int i = 0; i < lData.size(); i++) {
                    lRecords.add(lData.get(i));
                }
            } else {
                // On a refresh, an empty or missing page stops the refresh indicator and returns
                // here before any adapter update. On load-more it falls through, so
                // refreshComplete and getMoreComplete still run.
                if (isfirst2) {
                    System.out.println("数据为空！显示背景图!");
                    plvList.refreshComplete();
                    return;
                }
            }
        } else {
            if (isfirst2) {
                System.out.println("数据为空！显示背景图!");
                plvList.refreshComplete();
                return;
            }
        }
        // getData passes false as this flag, so pages loaded through getData do not re-run
        // initView.
        if (isfirst) {
            initView();
        }
        if (lRecords.size() > 0) {
            reportAdapter.add(lRecords);
        }
        // Runs even when lRecords is empty, so a load-more that brought no rows still redraws and
        // stops its spinner.
        reportAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();

    }

    @Override
    protected void onDestroy() {
        mDates.clear();
        super.onDestroy();
    }

    private void FindView() {

        plvList = findViewById(R.id.report_list);

    }

    private void Finish() {
        NavigationBar navigationBar = findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 报告列表
     */
    private void getReportListForParents(Integer currentCount, final boolean isfirst, final boolean isfirst2) {
        RequestParams mRequestParams = new RequestParams();
        String[] strings = getStudentId();
        try {
            // Turns the child ids into JSON array text. If that throws, the error is printed and
            // the request goes out without student_ids.
            JSONArray jar = new JSONArray(strings);
            mRequestParams.put("student_ids", jar.toString());
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("转化错误!");
        }
        // The page size is fixed at 10, so full pages give offsets of 0, 10, 20 and so on.
        mRequestParams.put("first_row", currentCount.toString());
        mRequestParams.put("per_page_num", "10");
        ReportApi.getReportListForParents(mRequestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                ReportListReqVO reportListReqVO = (ReportListReqVO) responseObj;
                loadData(reportListReqVO,isfirst,isfirst2);
            }

            @Override
            public void onFailure(OkHttpException failuireMsg) {
                // Error code -5 opens the login screen and closes this one. The toast and the
                // indicator reset below still run.
                if (failuireMsg.getEcode() == -5) {
                    Intent intent = new Intent(ApplyReport.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyReport.this, failuireMsg.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyReport.this, failuireMsg.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuireMsg.getEmsg());
                // Both indicators are closed because the failed call may have come from a refresh
                // or from a load-more.
                plvList.refreshComplete();
                plvList.getMoreComplete();
            }
        });
    }

    private String[] getStudentId() {

        // Copies each child's user id in list order. An empty child list gives an empty array,
        // which is then sent as an empty JSON array.
        List<ChildInfo> studentList = MainApplication.getPersonalInfo().getSon_user_list();
        String[] strings = new String[studentList.size()];
        for (int i = 0; i < strings.length; i++) {
            ChildInfo childInfo = MainApplication.getPersonalInfo().getSon_user_list().get(i);
            strings[i] = childInfo.getUser_id();
        }
        return strings;
    }


}
