/*
 * Shows a paged, pull-to-refresh list of school notices for the signed-in parent's children, and
 * opens a notice's detail screen when a row is tapped. A refresh or get-more gesture goes to
 * getData, which picks a row offset and calls getNotifyForParents. That request's success callback
 * passes the page to loadData, which appends rows to the adapter and closes the list's loading
 * states. The total field is written by loadData and read by getData, and it decides when get-more
 * stops. Server failures also close the loading states, and error code -5 sends the user to the
 * login screen.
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
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.NotifyApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Notify.NotifyEntity;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Notify.NotifyListReqVO;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.UesrInfo.ChildInfo;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.Inform.InformAdapter;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.PullListView;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ApplyInform extends AppCompatActivity {

    private PullListView plvList;
    /**
     * Row list handed to the adapter when it is constructed; onDestroy clears it.
     */
    private List<NotifyEntity> mDates = new ArrayList<>();
    private InformAdapter informAdapter;

    /**
     * Last page response received; each successful request overwrites it.
     */
    private NotifyListReqVO list;
    /**
     * Holds the total last reported by the server. It starts at 0; a refresh always sends its
     * request.
     */
    private Integer total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.apply_inform);

        FindView();
        Finish();

        initView();
    }

    private void initView() {
        // Both listeners route into getData. The flag chooses between clearing the adapter with
        // offset 0, or using the current row count as the offset.
        plvList.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(true, informAdapter, plvList);
                System.out.println("刷新数据Q");
            }
        });
        plvList.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {

                getData(false, informAdapter, plvList);
                System.out.println("加载更多!");
            }
        });

        // The adapter is created before the refresh is triggered, because the refresh listener
        // hands informAdapter to getData, which calls clear on it.
        informAdapter = new InformAdapter(this, mDates);
        plvList.setAdapter(informAdapter);
        plvList.performRefresh();
        informAdapter.notifyDataSetChanged();
        // The response callbacks in loadData and onFailure close these loading states again when
        // the request ends.
        plvList.refreshComplete();
        plvList.getMoreComplete();

        plvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(ApplyInform.this, ApplyInformDetails.class);
                // The row id, cast to int, is used to look up the notice id, which the detail
                // screen reads from the "id" extra.
                String postID = informAdapter.getPostIDFromPosition((int) id).toString();
                intent.putExtra("id", postID);
                startActivity(intent);
            }
        });
    }

    /**
     * 数据处理
     *
     * @param isRefresh true:刷新数据, false:加载更多
     */
    public void getData(boolean isRefresh, InformAdapter adapter, PullListView pullListView) {
        Integer currentCount = 0;
        if (isRefresh) {
            //如果是下拉刷新,先清空原数据,再获取新一页数据
            adapter.clear();
            currentCount = 0;
        } else {
            // For get-more the offset is the number of rows already shown; with 10 rows shown, the
            // next request asks from row 10.
            currentCount = adapter.getCount();
        }
        if (currentCount != null) {
            System.out.println("currentCount=" + currentCount);
            // On get-more, paging stops once the count reaches total. With total 20 and 20 rows
            // shown, no request is sent.
            if (!isRefresh && currentCount >= total) {
                System.out.println("没有更多数据可加载!");
                //没有更多内容可加载，把对应的界面设置一下
                pullListView.setNoMore();
            } else {
                //获取数据
                getNotifyForParents(currentCount, false, isRefresh);
            }
        } else {
            System.out.println("对象为空!");
        }
    }

    /**
     * 数据处理
     *
     * @param notifyListReqVO（通知列表数据）
     * @param isFirst           是否是第一次刷新（true：是，false：否）
     * @param isRefresh         是否是刷新数据还是加载更多（true :刷新 ，false:加载更多）
     */
    private void loadData(NotifyListReqVO notifyListReqVO, boolean isFirst, boolean isRefresh) {
        List<NotifyEntity> mGetData = new ArrayList<>();
        if (notifyListReqVO != null) {
            List<NotifyEntity> list = notifyListReqVO.getList();
            // Every non-null response updates total, even an empty page, so the next get-more
            // check uses the latest count.
            total = notifyListReqVO.getTotal();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    NotifyEntity notifyEntity = list.get(i);
                    mGetData.add(notifyEntity);
                }
            } else {
                // An empty result on refresh closes the refresh state and returns. On
                // get-more it falls through so the loading state is closed.
                if (isRefresh) {
                    System.out.println("数据为空！显示背景图!");
                    informAdapter.notifyDataSetChanged();
                    plvList.refreshComplete();
                    return;
                }
            }
        } else {
            if (isRefresh) {
                System.out.println("数据为空！显示背景图!");
                informAdapter.notifyDataSetChanged();
                plvList.refreshComplete();
                return;
            }
        }

        if (isFirst) {
            //设置回调事件
            initView();
        }

        // Rows are appended; on refresh getData has already cleared the adapter, so the list then
        // holds only the new page.
        if (mGetData.size() > 0) {
            informAdapter.add(mGetData);
        }

        informAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        // Both loading states are closed, whichever gesture started the request.
        plvList.getMoreComplete();
    }

    @Override
    protected void onDestroy() {
        // Empties the list given to the adapter when the screen is destroyed.
        mDates.clear();
        super.onDestroy();
    }


    private void FindView() {
        plvList = (PullListView) findViewById(R.id.inform_list);
    }

    private void Finish() {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 获取学校通知列表
     */
    private void getNotifyForParents(Integer currentCount, final boolean isFirst, final boolean isRefresh) {
        // Builds the paging request. student_ids is a JSON array string of every child's user id,
        // first_row is the offset, and per_page_num fixes the page size at 10.
        RequestParams params = new RequestParams();
        String[] stu_ids = getStudentId();
        try {
            params.put("student_ids", new JSONArray(stu_ids).toString());
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("转化错误!");
        }
        params.put("first_row", currentCount.toString());
        params.put("per_page_num", "10");
        NotifyApi.getNotifyForParents(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                list = (NotifyListReqVO) responseObj;
                loadData(list, isFirst, isRefresh );
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Error code -5 opens the login screen and finishes this one; the message toast
                // below is still shown.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyInform.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                // The toast uses the Chinese or English message according to the app's language
                // setting.
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyInform.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyInform.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "获取观察记录详情失败" + failuer.getEmsg());
                // Closing both loading states lets the user pull again after a failure.
                informAdapter.notifyDataSetChanged();
                plvList.refreshComplete();
                plvList.getMoreComplete();
            }
        });
    }

    /**
     * 获取当前学生ID
     */
    private String[] getStudentId() {
        // Reads the children list from the app's stored personal info and casts each entry to
        // ChildInfo. With two children, the array holds their two user ids in list order. With
        // none it is empty, and the request then carries "[]".
        int num = MainApplication.getPersonalInfo().getSon_user_list().size();
        String[] idArray = new String[num];
        for (int i = 0; i < num; i++) {
            idArray[i] = ((ChildInfo) MainApplication.getPersonalInfo().getSon_user_list().get(i)).getUser_id();
        }
        return idArray;
    }
}
