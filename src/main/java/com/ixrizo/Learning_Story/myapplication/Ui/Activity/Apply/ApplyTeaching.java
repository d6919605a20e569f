/*
 * Shows a paged list of teaching plans for the signed-in parent's children and opens
 * ApplyTeachingDetails with the plan id of a tapped row. Refresh and load-more both call getData,
 * which takes the start row from the adapter and has getPostList request up to 10 plans from
 * LessonApi from that row. loadDate then stores the server's total, appends the page to the
 * adapter and ends the list's refresh or load-more state. The shared total field is what getData
 * compares the loaded count against before each load-more.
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
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.LessonApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Teaching.LessonPlanDetailReqVO;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Teaching.LessonPlanListReqVO;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.UesrInfo.ChildInfo;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.Teaching.TeachingAdapter;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.PullListView;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

//家园教学
public class ApplyTeaching extends AppCompatActivity {
    private PullListView plvList;
    private List<LessonPlanDetailReqVO> mDates = new ArrayList<>();//教学集合
    /**
     * Starts at 0; a refresh always sends its request.
     */
    private Integer total = 0;//总量
    private TeachingAdapter teachingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_teaching);
        FindView();
        Finish();

        initView();
    }


    /**
     * The listeners read the teachingAdapter field when they fire, not when they are registered,
     * so they use the adapter created a few lines below.
     */
    private void initView() {
        plvList.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {

                getData(true, teachingAdapter, plvList);
                System.out.println("刷新数据Q");
            }
        });


        plvList.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {

                getData(false, teachingAdapter, plvList);
                System.out.println("加载更多!");
            }
        });
        teachingAdapter = new TeachingAdapter(this, mDates);
        plvList.setAdapter(teachingAdapter);

        // The refresh is requested only once the adapter is attached. getMoreComplete,
        // notifyDataSetChanged and refreshComplete then reset the list's states right away.
        plvList.performRefresh();
        plvList.getMoreComplete();
        teachingAdapter.notifyDataSetChanged();
        plvList.refreshComplete();


        //项目的点击事件
        plvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, cast to int, selects the plan whose id is passed as the "planId"
                // extra.
                String planId = teachingAdapter.getPostIDFromPosition((int) id).toString();
                Intent intent = new Intent(ApplyTeaching.this, ApplyTeachingDetails.class);
                intent.putExtra("planId", planId);
                startActivity(intent);
            }


        });

    }

    /**
     * 处理列表显示的数据
     */

    public void getData(boolean isRefresh, TeachingAdapter adapter, PullListView listView) {
        //isRefresh 判读是刷新还是加载操作
        Integer currentCount = 0;//当前数据总数
        // A refresh clears the adapter and requests from row 0. Load-more uses the adapter's
        // current row count, so with 30 loaded rows the next request starts at row 30.
        if (isRefresh) {
            adapter.clear();
            currentCount = 0;
        } else {
            currentCount = adapter.getCount();//获取当前已加载的数据条数
        }
        if (currentCount != null) {
            System.out.println("currentCount=" + currentCount);
            // On load-more, paging stops once the loaded count reaches total.
            if (!isRefresh && currentCount >= total) {
                System.out.println("没有更多数据可加载!");
                listView.setNoMore();
            } else {
                // isFirst is false on this call, and getPostList is called only here, so
                // loadDate's initView branch is not reached through the code shown.
                getPostList(currentCount, false, isRefresh);///////////向服务器要数据///////////
            }
        } else {
            System.out.println("对象为空!");
        }
    }


    /**
     * 作用:获取数据之后并加载数据
     *
     * @param lessonPlanListReqVO 数据集合
     * @param isFirst             是否是第一次调用
     * @param isRefresh           是否下拉刷新
     */

    private void loadDate(LessonPlanListReqVO lessonPlanListReqVO, boolean isFirst, boolean isRefresh) {
        List<LessonPlanDetailReqVO> mGetData = new ArrayList<>();

        if (lessonPlanListReqVO != null) {// 这里的data 是 获取当前页请求到的数据
            List<LessonPlanDetailReqVO> list = lessonPlanListReqVO.getList();// 这里返回的list就是当前页的请求到的列表数据，
            // Every non-null response replaces total, even when its page is empty.
            total = lessonPlanListReqVO.getTotal();
            if (list != null && list.size() > 0) {// 这里是list 不为空
                // 循环赋值给mGetDate
                for (int i = 0; i < list.size(); i++) {

                    LessonPlanDetailReqVO reqVO = list.get(i);
                    mGetData.add(reqVO);
                }

            } else {
                // On refresh, an empty or missing page refreshes the adapter, completes the
                // refresh and returns. On load-more, it falls through and only completes the list.
                if (isRefresh) {
                    System.out.println("数据为空！显示背景图!");
                    teachingAdapter.notifyDataSetChanged();
                    plvList.refreshComplete();
                    return;
                }
            }
        } else {
            // A null page on load-more keeps the previous total and only reaches the completion
            // calls below.
            if (isRefresh) {
                System.out.println("数据为空！显示背景图!");
                teachingAdapter.notifyDataSetChanged();
                plvList.refreshComplete();
                return;
            }
        }

        if (isFirst) {
            initView();

        }
        // Items are added only when the page has any, but the adapter is notified and both list
        // states end either way.
        if (mGetData.size() > 0) {
            teachingAdapter.add(mGetData);//绑定数据
        }

        teachingAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();

    }

    @Override
    protected void onDestroy() {
        System.out.println("activity is killed!");
        // Empties the list the adapter was built with.
        mDates.clear();
        super.onDestroy();
    }

    //组件的查找
    private void FindView() {
        plvList = (PullListView) findViewById(R.id.teaching_list);
    }

    //导航栏的监听
    private void Finish() {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getPostList(Integer currentCount, final boolean isFirst, final boolean isRefresh) {

        RequestParams params = new RequestParams();
        // student_ids carries the children's user ids as one JSON array string. A conversion error
        // is printed, and the request goes out without that field.
        String[] stu_ids = getStudentId();
        try {
            params.put("student_ids", new JSONArray(stu_ids).toString());
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("转化错误!");
        }
        // type is sent as "-1", and start_time and end_time are passed as null, the same on every
        // page request.
        params.put("type", "-1");
        params.put("start_time", null);
        params.put("end_time", null);
        // first_row is the offset and per_page_num fixes the page size at 10, so after 10 loaded
        // rows the next page asks for rows starting at 10.
        params.put("first_row", currentCount.toString());
        params.put("per_page_num", "10");


        LessonApi.getLessonPlanList(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {

                // Only a non-null response reaches loadDate. A null one returns without any list
                // completion call in this callback.
                if (responseObj != null) {
                    LessonPlanListReqVO list = (LessonPlanListReqVO) responseObj;
                    if (list != null)
                        loadDate(list, isFirst, isRefresh);
                }

            }

            @Override
            public void onFailure(OkHttpException failuer) {

                // Both list states end before the login redirect or the toast, so they end on
                // every failure.
                plvList.refreshComplete();
                plvList.getMoreComplete();

                // Error code -5 opens the login screen and closes this one. The toast and the log
                // below still run in that case.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyTeaching.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }

                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyTeaching.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyTeaching.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    //获取子女Id列表
    private String[] getStudentId() {

        // User ids are taken from the son user list in order, with each entry cast to ChildInfo.
        // No children gives an empty array, so student_ids is sent as "[]".
        int num = MainApplication.getPersonalInfo().getSon_user_list().size();
        String[] id_array = new String[num];
        for (int i = 0; i < num; i++) {
            id_array[i] = ((ChildInfo) MainApplication.getPersonalInfo().getSon_user_list().get(i)).getUser_id();
        }

        return id_array;
    }
}
