/*
 * Shows a paged, pull-to-refresh list of notices for the children on the signed-in parent's
 * account, and opens a notice's detail screen when a row is tapped. Pull and load-more gestures
 * both go through getData, which picks the first row to request and calls getNotifyForParents. The
 * server reply goes to loadData, which adds the page to the adapter and closes both loading
 * indicators. total holds the row count from the latest reply, and getData checks it to decide
 * when paging stops. mDates is handed to the adapter when it is built and is cleared in onDestroy.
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
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Notify.NotifyEntity;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Notify.NotifyListReqVO;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.ChildInfo;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.Inform.InformAdapter;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.PullListView;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ApplyInform extends AppCompatActivity{
    private List<NotifyEntity> mDates;
    /**
     * Starts at 0 in the constructor, so a load-more before any reply has arrived goes straight to
     * setNoMore.
     */
    private Integer total;
    private InformAdapter informAdapter;
    private PullListView plvList;
    private NotifyListReqVO list;

    public ApplyInform() {
        total = 0;
        mDates = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        this.setContentView(R.layout.apply_inform);
        FindView();
        Finish();
        initView();

    }

    private void initView() {
        // Listeners are registered before performRefresh so that any refresh it triggers reaches
        // getData.
        plvList.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(true,informAdapter,plvList);
                System.out.println("刷新数据Q");
            }
        });

        plvList.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                getData(false,informAdapter,plvList);
                System.out.println("加载更多!");
            }
        });

        // The adapter is assigned before performRefresh, so a refresh callback that calls getData
        // finds informAdapter non-null.
        informAdapter = new InformAdapter(this, mDates);
        plvList.setAdapter(informAdapter);
        plvList.performRefresh();

        informAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();

        plvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ApplyInform.this,ApplyInformDetails.class);
                // The row id is cast to int and resolved to a notice id, which is passed as the
                // "id" string extra that ApplyInformDetails reads.
                intent.putExtra("id",informAdapter.getPostIDFromPosition((int) id).toString());
                startActivity(intent);
            }
        });
    }

    /**
     * type true is a refresh: clear the adapter and request from row 0. type false is a load-more:
     * request from the current count, e.g. 20 rows shown gives first_row=20. On load-more, setNoMore
     * is reached once the count reaches total.
     */
    public void getData(boolean type,InformAdapter myAdapter,PullListView pullListView) {
        // Stays 0 on refresh, so a refresh always requests from the first row.
        Integer currentCount = 0;
        if (type) {
            myAdapter.clear();
        } else {
            currentCount = myAdapter.getCount();
        }
        if (currentCount != null) {
            System.out.println("currentCount=" + currentCount);
            if (!type && currentCount>=total) {
                System.out.println("没有更多数据可加载!");
                pullListView.setNoMore();//设置没有更多
            } else {
                // The refresh flag becomes getNotifyForParents' isRefresh, which is later passed
                // to loadData as load.
                getNotifyForParents(currentCount,false,type);
            }
        } else {
            System.out.println("对象为空!");
        }
    }

    /**
     * total is replaced by every non-null response. When load is true, a null or empty page
     * notifies and completes both indicators, then returns. When load is false, an empty page still
     * completes both indicators with nothing added.
     */
    private void loadData(NotifyListReqVO vo, boolean type, boolean load) {
        // The page is copied into a new list so the adapter receives only non-empty results.
        List<NotifyEntity> results = new ArrayList<>();
        if (vo != null){
            List<NotifyEntity> list = vo.getList();
            total = vo.getTotal();
            if(list!=null&&list.size()>0){
                for (int i = 0; i < list.size(); i++) {
                    results.add(list.get(i));
                }
            }else {
                if (load) {
                    System.out.println("数据为空！显示背景图!");
                    informAdapter.notifyDataSetChanged();
                    plvList.refreshComplete();
                    plvList.getMoreComplete();
                    return;
                }
            }
        }else {
            if (load){
                System.out.println("数据为空！显示背景图!");
                informAdapter.notifyDataSetChanged();
                plvList.refreshComplete();
                plvList.getMoreComplete();
                return;
            }
        }

        // type comes from getNotifyForParents' isFirst argument, which getData always passes as
        // false.
        if(type){
            initView();
        }
        if(results.size()>0) {
            informAdapter.add(results);
        }
        informAdapter.notifyDataSetChanged();
        plvList.refreshComplete();//刷新完成
        plvList.getMoreComplete();//获取更多完成
    }

    @Override
    protected void onDestroy() {
        // Empties the list that was passed to the adapter when the activity goes away.
        mDates.clear();
        super.onDestroy();
    }

    private void FindView() {
        plvList = findViewById(R.id.inform_list);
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
     * 获取家长通知列表
     */
    private void getNotifyForParents(Integer firstRow, boolean isFirst, boolean isRefresh) {
        RequestParams params = new RequestParams();
        // The ids come from the personal info held by MainApplication, in the order of its child
        // list.
        String[] studentId = getStudentId();
        try {
            JSONArray jsonArray = new JSONArray(studentId);
            // If the conversion throws, student_ids is left out and the request is still sent with
            // the paging fields.
            params.put("student_ids", jsonArray.toString());
        }catch (Exception e) {
            e.printStackTrace();
            System.out.println("转化错误!");
        }
        // Rows are requested 10 at a time from firstRow. For example, 20 rows already shown gives
        // first_row=20, which asks for rows 20 to 29.
        params.put("first_row", firstRow.toString());
        params.put("per_page_num",  "10");
        NotifyApi.getNotifyForParents(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The reply is kept in the list field before it is handed to loadData.
                list = (NotifyListReqVO) responseObj;
                loadData(list, isFirst, isRefresh);
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Both indicators are closed first so the list never stays in a loading state
                // after an error.
                plvList.refreshComplete();
                plvList.getMoreComplete();
                // Error code -5 sends the user to the login screen and closes this list. The error
                // toast is still shown afterward.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyInform.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                // The toast uses the Chinese or English server message, depending on the app's
                // language setting.
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyInform.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyInform.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "获取观察记录详情失败" + failuer.getEmsg());
            }
        });
    }

    private String[] getStudentId() {
        // Builds one entry per child, taking each child's user_id in list order. An empty child
        // list gives an empty array.
        String [] studentId = new String[MainApplication.getPersonalInfo().getSon_user_list().size()];
        for (int i = 0; i < MainApplication.getPersonalInfo().getSon_user_list().size(); i++) {
            studentId[i] = ((ChildInfo) MainApplication.getPersonalInfo().getSon_user_list().get(i)).getUser_id();
        }
        return studentId;
    }
}
