/*
 * Shows the parent's push-message list in a pull-to-refresh list, pages it from the server ten
 * rows at a time, and opens a detail screen for a tapped message. onStart or initData build the
 * list through initView. Pull-down and load-more callbacks call getData, which picks a row offset
 * and calls getJpushMessageList, and that request's reply goes to updateDataToAdapter. Tapping a
 * row first reports the message as read through confirmMessage, then switchMessageDetail picks a
 * screen by category. The adapter, the server's total row count and the isLoadData flag are shared
 * by these paths; isLoadData stops the first-load path once any row has arrived.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.MessageApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.News.MessageInfo;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.News.MessageList;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.NewAdapter.NewsAdapter;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.PullListView;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyCookDetails;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyDaily;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyEventsDetails;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyInformDetails;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyObserveDetails;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyReportDetails;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

public class FragmentNews extends Fragment implements AdapterView.OnItemClickListener {

    private PullListView plvList;
    /**
     * Set true only when a reply holds at least one row; while it is false, onStart and initData
     * start a fresh first load.
     */
    private boolean isLoadData = false;
    private NewsAdapter newsAdapter;
    /**
     * Backing list handed to the adapter when it is created; confirmMessage marks entries here as
     * read, and onDestroy empties it.
     */
    private List<MessageInfo>mDates=new ArrayList<>();
    /**
     * Row count reported by the last reply, starting at 0; getData compares the adapter's count
     * against it to decide whether load-more sends a request.
     */
    private Integer total=0;//总条数
    private Integer is_read=0;//是否读取过
    /**
     * Sent as the "type" request parameter; it stays -1 until updateNewType sets it to 1.
     */
    private Integer news_type=-1;//状态
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The saved app language is applied before inflating, so the layout's strings are loaded
        // in that language.
        LanguageUtil.changeAppLanguage(getActivity());
        View view=inflater.inflate(R.layout.fragment_news, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list is rebuilt on each start until data has loaded; after that the existing adapter
        // and rows are kept.
        if (!isLoadData)
            initView(true);

    }

    private void initView(boolean isFirst) {
        // getView() is used here, so this must run after onCreateView has returned; each call
        // makes a new adapter over mDates.
        plvList = getView().findViewById(R.id.news_detail);
        plvList.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Pull-down reloads from row 0 after clearing the adapter.
                getData(true,newsAdapter,plvList);


            }
        });

        plvList.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {

                // Load-more continues from the adapter's current row count.
                getData(false,newsAdapter,plvList);


            }
        });
        newsAdapter=new NewsAdapter(getContext(),mDates);
        plvList.setAdapter(newsAdapter);
        plvList.performRefresh();
        newsAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();
        plvList.setOnItemClickListener(this);
        plvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The row id, cast to int, is the index for the category, message id and inform id
                // lookups, and it is also passed on as the position to mark read.
                Integer messagecategory=newsAdapter.getMessagecategory(((int)id));
                Integer messageid=newsAdapter.getMessageId((int)id);
                Integer informId=newsAdapter.getInformId((int)id);//Post_id
                TextView tv_unread=view.findViewById(R.id.tv_unread);
                // The read confirmation is sent before the detail screen opens; its reply updates
                // the badge later, asynchronously.
                confirmMessage(messageid.toString(),(int)id,tv_unread);
                switchMessageDetail(messagecategory,informId,(int)id);

            }
        });
    }

    /**
     * 判断点击的消息属于什么类型
     * @param messagecategory
     */
    private void switchMessageDetail(Integer messagecategory,Integer className,int position) {

        // Each category opens its own screen with the related id under a category-specific extra
        // key; an id of 0 opens the screen without the extra. Categories outside 1 to 7 do
        // nothing.
        switch (messagecategory) {
            case 1:
                Intent intent=new Intent(getActivity(),ApplyDaily.class);
                if (className!=0){
                    intent.putExtra("daily_id",className.toString());
                }
                startActivity(intent);
                break;
            case 2://通知公告
                Intent inform=new Intent(getActivity(),ApplyInformDetails.class);
                if (className!=0){
                    inform.putExtra("id",className.toString());
                }
                startActivity(inform);
                break;
            case 3://观察记录
                Intent observe=new Intent(getActivity(),ApplyObserveDetails.class);
                if (className!=0){
                    observe.putExtra("Post_id",className.toString());
                }
                startActivity(observe);
                break;
            case 4://宝贝成长报告
                Intent report=new Intent(getActivity(),ApplyReportDetails.class);
                if (className!=0){
                    report.putExtra("Report_id",className.toString());
                }
                startActivity(report);
                break;
            case 5:
                // Category 5 opens no activity; with a non-zero id it switches the host's bottom
                // navigation to the shuttle tab, so the host activity must contain that navigation
                // view.
                if (className!=0){
                    ((BottomNavigationView) getActivity().findViewById(R.id.navigationView)).setSelectedItemId(R.id.navigation_shuttle);
                }
                break;
            case 6://食谱
                Intent cookbook=new Intent(getActivity(),ApplyCookDetails.class);
                if (className!=0){
                    cookbook.putExtra("cookId",className.toString());
                }
                startActivity(cookbook);
                break;
            case 7://宝贝精彩活动
                Intent events=new Intent(getActivity(),ApplyEventsDetails.class);
                if (className!=0){
                    events.putExtra("Post_id",className.toString());
                }
                startActivity(events);
                break;
        }
    }

    public void getData(boolean isRefresh, final NewsAdapter adapter, final PullListView listView){

        // Refresh keeps the offset at 0 after clearing the adapter, so the reply fills an empty
        // list; load-more uses the current row count as the next offset, so 20 rows shown gives
        // first_row 20.
        Integer currentCount=0;
        if (isRefresh) {
            // 清除参数
            adapter.clear();
        } else {
            // 根据列表条目数,计算请求的参数
            currentCount = adapter.getCount();
        }
        if (null != currentCount) {
            System.out.println("currentCount="+currentCount);
            // On load-more, setNoMore is called once the count reaches total. With total 25 and
            // 25 rows shown, no request is sent.
            if (!isRefresh && currentCount.intValue()>=total) {
                listView.setNoMore();
            }else {
                // isFirst is passed as false, so the reply is appended to the existing adapter
                // rather than rebuilding the list.
                getJpushMessageList(currentCount,false,isRefresh);
            }
        }
    }

    public void updateDataToAdapter(MessageList messageList, boolean isFirst ,boolean isRefresh) {
        // Rows are copied into a new list so the adapter receives them in one add call.
        List<MessageInfo>list=new ArrayList<MessageInfo>();
        if (messageList!=null) {
            List<MessageInfo>list1=messageList.getList();
            // total is overwritten by every reply, so the load-more cap follows the server's
            // latest count.
            total=messageList.getTotal();
            if (list1!=null){
                for (int i = 0; i < list1.size(); i++) {
                    list.add(list1.get(i));
                    isLoadData = true;

                }
            }
        }else {
            // A missing list on refresh returns early, leaving the adapter as it was.
            if (isRefresh) {
                System.out.println("数据为空！显示背景图!");
                return;
            }
        }
        // When isFirst, the list and adapter are rebuilt instead. The rebuild's performRefresh
        // requests row 0 again, and that reply adds the rows.
        if (isFirst){
            initView(isFirst);
        }
        if (list.size()>0 && !isFirst) {
            newsAdapter.add(list);
        }
        // This also runs when the reply had no rows, so the refresh and load-more indicators stop
        // after each reply that reaches this point.
        newsAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 联网数据后再刷新数据
     */
    public void initData() {
        if (!isLoadData)
            getJpushMessageList(0,true,true);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the backing list drops the loaded rows when the fragment is destroyed.
        mDates.clear();
    }
    public void updateNewType() {
        // Later requests, including load-more, send type 1 instead of -1; rows already shown are
        // not reloaded here.
        news_type=1;
    }
    /**
          * 获取消息列表
          * @param rowId
          */
        private void getJpushMessageList(Integer rowId,final boolean isFirst,final boolean isRefresh){

            // Page request: the type filter, the first_row offset and a fixed page size of 10.
            RequestParams params=new RequestParams();
            params.put("type",news_type.toString());
            params.put("first_row",rowId.toString());
            params.put("per_page_num","10");
            MessageApi.getJpushMessageList(params, new ResponseCallback() {
                @Override
                public void onSuccess(Object responseObj) {
                    // A null reply is ignored, so updateDataToAdapter is not called and the
                    // indicators are not stopped here.
                    if (responseObj!=null){
                        MessageList messageList= (MessageList) responseObj;
                        updateDataToAdapter(messageList,isFirst,isRefresh);
                    }
                }

                @Override
                public void onFailure(OkHttpException failuer) {
                    // The indicators stop before the detached check, so they stop even when the
                    // fragment no longer has an activity.
                    plvList.refreshComplete();
                    plvList.getMoreComplete();
                    if (getActivity() == null) {
                        return;
                    }
                    //错误码-5时跳到登录页面
                    if(failuer.getEcode()==(-5)){
                        Intent intent=new Intent(getActivity(), Enter_Login.class);
                        startActivity(intent);
                    }
                    // The toast uses the Chinese or the English error message according to the
                    // app's language flag.
                    if(MainApplication.isIsChinese()){
                        Toast.makeText(getActivity(), failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getActivity(), failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                    }
                    Log.e("TAG","请求失败="+failuer.getEmsg());
                }
            });
        }

    /**
     *  未读消息发送到server 确认
     * @param message_id
     */
    private void confirmMessage(String  message_id, final Integer  position, final View tv_unread){

        RequestParams params=new RequestParams();
        params.put("message_id",message_id);
        MessageApi.confirmMessage(params, new ResponseCallback() {

            @Override
            public void onSuccess(Object responseObj) {
                // On success the row's unread badge is hidden, and the read flag is set to 1 both
                // in the adapter and in mDates at the same index.
                tv_unread.setVisibility(View.GONE);
                newsAdapter.setIs_read(position,1);
                mDates.get(position).setIs_read(1);
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // A detached fragment returns here without showing a toast or opening the login
                // screen.
                if (getActivity() == null) {
                    return;
                }
                //错误码-5时跳到登录页面
                if(failuer.getEcode()==(-5)){
                    Intent intent=new Intent(getActivity(), Enter_Login.class);
                    startActivity(intent);
                }
                if(MainApplication.isIsChinese()){
                    Toast.makeText(getActivity(), failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getActivity(), failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG","请求失败="+failuer.getEmsg());
            }
        });
    }
}
