/*
 * Shows a paged list of growth reports for the signed-in parent's children and opens a tapped
 * report in ApplyReportDetails with its URL and title. Pull-to-refresh and load-more both go
 * through getData, which works out the starting row from the adapter and has
 * getReportListForParents ask ReportApi for up to 10 reports from that row. The response comes
 * back in loadData, which stores the server's total, appends the page to the adapter and ends the
 * list's refresh or load-more state. The shared total field is what getData checks before each
 * load-more to decide whether another page exists.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.Apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.ReportApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Report.ReportInfoReqVO;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Report.ReportListReqVO;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.UesrInfo.ChildInfo;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.report.ReportAdapter;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.PullListView;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

//成长报告
public class ApplyReport extends AppCompatActivity {
    private ReportAdapter reportAdapter;
    private PullListView plvList;
    private List<ReportInfoReqVO> mDates = new ArrayList<>();//成长报告集合
    /**
     * Starts at 0; a refresh always sends its request.
     */
    private Integer total = 0;//总量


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
     * The listeners are registered before the adapter is created, but they read the reportAdapter
     * field only when they fire, so they get the adapter assigned a few lines below.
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
        reportAdapter = new ReportAdapter(this, mDates);
        plvList.setAdapter(reportAdapter);


        // The refresh is requested only after the adapter is attached. The three calls that follow
        // notify the adapter and end both the refresh and load-more states at once, whatever any
        // response does later.
        plvList.performRefresh();

        reportAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();


        //项目的点击事件

        plvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, cast to int, picks the report. Its URL and its name in the language
                // chosen by MainApplication.isIsChinese() go to ApplyReportDetails as the "url"
                // and "title" extras.
                String url = reportAdapter.getPostUrlFromPosition((int) id).toString();
                String name = reportAdapter.getPostNameFromPosition((int) id, MainApplication.isIsChinese());
                Intent intent = new Intent(ApplyReport.this, ApplyReportDetails.class);
                intent.putExtra("url", url);
                intent.putExtra("title", name);
                startActivity(intent);
            }
        });
    }


    /**
     * 处理列表显示的数据
     */

    public void getData(boolean isRefresh, ReportAdapter adapter, PullListView listView) {
        //isRefresh 判读是刷新还是加载操作
        Integer currentCount = 0;//当前数据总数
        // A refresh empties the adapter before the request and starts again at row 0. Load-more
        // continues from the number of rows already in the adapter, so with 20 rows loaded the
        // next request starts at row 20.
        if (isRefresh) {
            adapter.clear();
            currentCount = 0;
        } else {
            currentCount = adapter.getCount();//获取当前已加载的数据条数
        }
        if (currentCount != null) {
            System.out.println("currentCount=" + currentCount);
            // On load-more, paging stops once the loaded count reaches total. With total 20 and
            // 20 rows loaded, no request is sent.
            if (!isRefresh && currentCount >= total) {
                System.out.println("没有更多数据可加载!");
                listView.setNoMore();
            } else {
                getReportListForParents(currentCount, false, isRefresh);///////////向服务器要数据///////////
            }
        } else {
            System.out.println("对象为空!");
        }
    }


    /**
     * 作用:获取数据之后并加载数据
     *
     * @param reportListReqVO 数据集合
     * @param isFirst         是否是第一次调用
     * @param isRefresh       是否下拉刷新
     */

    private void loadData(ReportListReqVO reportListReqVO, boolean isFirst, boolean isRefresh) {
        // The page's items are copied into a fresh list so they can be handed to the adapter in
        // one add call.
        List<ReportInfoReqVO> mGetData = new ArrayList<>();

        if (reportListReqVO != null) {
            List<ReportInfoReqVO> list = reportListReqVO.getList();
            // Every non-null response overwrites total, even when its page is empty, and the next
            // load-more compares against this value.
            total = reportListReqVO.getTotal();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {

                    ReportInfoReqVO reqVO = list.get(i);
                    mGetData.add(reqVO);
                }

            } else {
                // On refresh, an empty or missing page completes the refresh and returns. On
                // load-more, it falls through and only completes the list.
                if (isRefresh) {
                    System.out.println("数据为空！显示背景图!");
                    reportAdapter.notifyDataSetChanged();
                    plvList.refreshComplete();
                    return;
                }
            }
        } else {
            // A null response on load-more leaves total unchanged and falls through to the
            // completion calls below.
            if (isRefresh) {
                System.out.println("数据为空！显示背景图!");
                reportAdapter.notifyDataSetChanged();
                plvList.refreshComplete();
                return;
            }
        }

        // getReportListForParents is called only from getData, and always with false for isFirst,
        // so this branch is not reached through the code shown.
        if (isFirst) {
            initView();

        }

        if (mGetData.size() > 0) {
            reportAdapter.add(mGetData);//绑定数据
        }

        // Both completion calls run whether the request came from a refresh or a load-more, so
        // whichever state the list is in ends here.
        reportAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();

    }

    @Override
    protected void onDestroy() {

        // Empties the list that was passed to the adapter when it was built.
        mDates.clear();
        super.onDestroy();
    }

    //组件的查找
    private void FindView() {
        plvList = (PullListView) findViewById(R.id.report_list);
    }

    //导航栏的监听
    private void Finish() {
        // The navigation bar's left icon closes this screen.
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //根据家长id获取成长报告列表

    private void getReportListForParents(Integer currentCount, final boolean isFirst, final boolean isRefresh) {

        RequestParams params = new RequestParams();
        // student_ids is sent as one JSON array string of the children's user ids. If the
        // conversion throws, the error is printed and the request still goes out without that
        // field.
        String[] stu_ids = getStudentId();
        try {
            params.put("student_ids", new JSONArray(stu_ids).toString());//子女Id列表
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("转化错误!");
        }
        // first_row is the offset and per_page_num fixes the page size at 10, so a load-more after
        // 20 loaded rows sends first_row 20 and per_page_num 10.
        params.put("first_row", currentCount.toString());
        params.put("per_page_num", "10");


        ReportApi.getReportListForParents(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {

                // A null response passes the cast and is handled by loadData's null branches.
                ReportListReqVO list = (ReportListReqVO) responseObj;
                //给响应的控件赋值
                loadData(list, isFirst, isRefresh);
            }

            @Override
            public void onFailure(OkHttpException failuer) {


                // Error code -5 opens the login screen and finishes this one. The toast, the log
                // and the list completion below still run in that case.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyReport.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }

                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyReport.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyReport.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
                // Both list states are ended, so a failed request also ends whichever refresh or
                // load-more the list is in.
                plvList.refreshComplete();
                plvList.getMoreComplete();

            }
        });

    }

    //获取子女Id列表
    private String[] getStudentId() {

        // Each entry of the son user list is cast to ChildInfo and contributes its user id, in
        // list order. An empty list yields an empty array.
        int num = MainApplication.getPersonalInfo().getSon_user_list().size();
        String[] id_array = new String[num];
        for (int i = 0; i < num; i++) {
            id_array[i] = ((ChildInfo) MainApplication.getPersonalInfo().getSon_user_list().get(i)).getUser_id();
        }

        return id_array;
    }

}
