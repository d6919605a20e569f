/*
 * Shows the user's notification messages in a pull-to-refresh list, ten rows per request, and
 * opens a detail screen when a row is tapped. initData asks for row 0 with isFirst set, and that
 * reply reaches updateDataToAdapter, which builds the list through initView. onStart also calls
 * initView until an item has arrived for the current view. The refresh and load-more listeners
 * call getData, which picks the starting row and calls getJpushMessageList; later replies are
 * appended to the adapter. A tap sends confirmMessage to mark the message read and calls
 * switchMessageDetail to navigate. mDates backs the adapter, and total and isLoadData are shared
 * state that every reply updates.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.MessageApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.News.MessageInfo;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.News.MessageList;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.NewAdapter.NewsAdapter;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.PullListView;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.Apply.ApplyCookDetails;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.Apply.ApplyDaily;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.Apply.ApplyEventsDetails;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.Apply.ApplyInformDetails;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.Apply.ApplyObserveDetails;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.Apply.ApplyReportDetails;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

public class FragmentNews extends Fragment implements AdapterView.OnItemClickListener{

  //是否加载
    private boolean isLoadData=false;
  //数据结合
    private List<MessageInfo> mDates = new ArrayList<>();
    /**
     * total is the count reported by the latest reply. getData compares the number of loaded rows
     * against it, and at 0 load-more stops until a reply arrives.
     */
    private Integer total=0;
    // 是否阅读过的消息
    private Integer is_read=0;
    // 消息的类型
    private Integer news_type=-1;

    /**
     * plvList and newsAdapter are replaced each time initView runs. The callbacks read these
     * fields, so they act on the latest list and adapter.
     */
    private PullListView plvList;
    private NewsAdapter newsAdapter;
    //视图创建时调用
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //切换语言
        LanguageUtil.changeAppLanguage(getActivity());


        // The view is inflated without attaching it. onStart and initView then look up the list
        // through getView(), so they depend on this returning a non-null view.
        View view = (View) inflater.inflate(R.layout.fragment_news, container, false);

        return view;
    }
    //启动页面时调用
    @Override
    public void onStart() {
        super.onStart();
        System.out.println("消息页面启动!isLoadData="+isLoadData);

        // onStart runs every time the fragment becomes visible, so this flag keeps the view and
        // listeners from being rebuilt once a page with items has arrived for the current view.
        if(!isLoadData || plvList != getView().findViewById(R.id.news_detail)){
            initView(true);
        }

    }
    //初始化视图
    private void initView(boolean isFirst) {
      //视图初始化
        plvList = (PullListView) getView().findViewById(R.id.news_detail);
      //下拉刷新的调用
        plvList.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both listeners pass the current newsAdapter field, so a refresh clears whichever
                // adapter initView created last.
                getData(true,newsAdapter,plvList) ;
                System.out.println("刷新数据Q");
            }
        });
      //加载更多时调用
        plvList.setOnGetMoreListener(new PullListView.OnGetMoreListener(){
            @Override
            public void onGetMore() {
                getData(false,newsAdapter,plvList);
                System.out.println("加载更多!");
            }
        });

        //设置适配器
        newsAdapter = new NewsAdapter(this.getContext(), mDates);
        plvList.setAdapter(newsAdapter);
        //调用onref..
        plvList.performRefresh();
        newsAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
      //设置监听器
        plvList.setOnItemClickListener(this);

        plvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used as the index for the type, message id and target id. It is
                // also the position confirmMessage later uses to index mDates.
                Integer type =newsAdapter.getMessagecategory((int) id);
                Integer messageId = newsAdapter.getMessageId((int) id);
                Integer informId = newsAdapter.getInformId((int) id);
                TextView tv = view.findViewById(R.id.tv_unread);
                // The mark-read request goes out before navigating. Its reply hides the tapped
                // row's tv_unread view.
                confirmMessage(messageId.toString(),(int) id,tv);
                //调用详情
                switchMessageDetail(type,informId,(int) id);
            }

        });
    }

    /**
     * 点击消息的时候根据消息的类型跳转到对应的详情页面
     */
    @SuppressLint("ResourceType")
    private void switchMessageDetail(Integer type,Integer informId,int position){


        // The type picks the target screen, and each case acts only when informId is non-zero. The
        // extra key differs per screen: daily_id, id, Post_id, Report_id or cookId. An unlisted
        // type does nothing.
        switch (type){
          //日志详情
            case 1:
                Intent intent1 = new Intent(getActivity(), ApplyDaily.class);
                if(informId!=0){
                  //详情的值
                    intent1.putExtra("daily_id",informId.toString());
                  //启动页面
                    startActivity(intent1);
                }
                break;
          //通知详情
            case 2:
                Intent intent2 = new Intent(getActivity(), ApplyInformDetails.class);
                if(informId!=0){
                    intent2.putExtra("id",informId.toString());
                    startActivity(intent2);
                }
                break;
          //观察详情
            case 3:
                Intent intent3 = new Intent(getActivity(), ApplyObserveDetails.class);
                if(informId!=0){
                    intent3.putExtra("Post_id",informId.toString());
                    startActivity(intent3);
                }

                break;
          //报告详情
            case 4:
                Intent intent4 = new Intent(getActivity(), ApplyReportDetails.class);
                if(informId!=0){
                    intent4.putExtra("Report_id",informId.toString());
                    startActivity(intent4);
                }
                break;
          //接送
            case 5:
                // Type 5 starts no activity; it switches the host's bottom navigation to the
                // shuttle tab.
                if(informId!=0){
                    ((BottomNavigationView) getActivity().findViewById(R.id.navigationView)).setSelectedItemId(R.id.navigation_shuttle);
                }

                break;
         //食谱
            case 6:
                Intent intent6 = new Intent(getActivity(), ApplyCookDetails.class);
                if(informId!=0){
                    intent6.putExtra("cookId",informId.toString());
                    startActivity(intent6);
                }
                break;
          //活动
            case 7:
                Intent intent7 = new Intent(getActivity(), ApplyEventsDetails.class);
                if(informId!=0){
                    intent7.putExtra("Post_id",informId.toString());
                    startActivity(intent7);
                }
                break;
            default:
                break;

        }

    }


    //获取数据
    public void getData(boolean isRefresh, NewsAdapter adapter, PullListView plvList) {
        //初始化0
        Integer currentCount = 0;
        //是否刷新
        if (isRefresh) {
            // On a refresh the adapter is emptied and currentCount stays 0, so the request starts
            // at row 0.
            adapter.clear();
        } else {
            //获取item里面个数
            currentCount = adapter.getCount();
        }
        if (currentCount != null) {
            System.out.println("currentCount=" + currentCount);
            // On load-more, paging stops once the count reaches total. For example, with total 25
            // and 20 rows loaded the next request asks from row 20, and with exactly 25 rows
            // loaded no request is sent.
            if (!isRefresh && currentCount >= total) {
                System.out.println("没有更多数据可加载!");
                plvList.setNoMore();
            } else {
              //获取信息条目
                getJpushMessageList(currentCount,false,isRefresh);

            }
        } else {
            System.out.println("对象为空!");
        }

    }

    //初始化加载数据之后将数据加载到适配器  加载
    public void updateDataToAdapter(MessageList messageList, boolean isFirst, boolean isRefresh) {
        List<MessageInfo> mGetData = new ArrayList<>();
        if (messageList != null) {
            List<MessageInfo> list = messageList.getList();
            // Each reply overwrites total, including load-more replies.
            total = messageList.getTotal();

            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    MessageInfo messageInfo = list.get(i);
                  //添加
                    mGetData.add(messageInfo);
                  //加载完成数据
                    isLoadData =true;

                }
            }
        } else {
            if (isRefresh) {
                System.out.println("数据为空！显示背景图!");
                return;
            }
        }
        // Only the first load from initData builds the view here, which creates a new adapter over
        // mDates and sets fresh listeners. Its performRefresh requests row 0 again, and that reply
        // adds the rows.
        if (isFirst) {
            //初始化视图
            initView(isFirst);
        }
        // 将数据添加到适配器
        if (mGetData.size() > 0 && !isFirst) {
          //添加到适配器
            newsAdapter.add(mGetData);
        }
      //刷新列表
        newsAdapter.notifyDataSetChanged();
      //下拉刷新完成
        plvList.refreshComplete();
      //加载更多完成
        plvList.getMoreComplete();
    }
    //初始化消息
    public void initData(){


        // Only when nothing has loaded yet is row 0 requested, with both isFirst and isRefresh
        // true. Otherwise only the message is logged.
        if(!isLoadData){
            //加载页面数据
            System.out.println("消息页面开始加载数据.....");
            getJpushMessageList(0,true,true);
        }else{
            System.out.println("消息页面数据已经加载过...点击加载更多...");
        }
    }
//监听内部点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            System.out.println("记录被点击!");

    }

    /**
     * 销毁时调用
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("消息页面关闭!");
        // This empties the same list the adapter was built over, so the rows are gone when the
        // fragment is recreated.
        mDates.clear();
    }
  //切换消息类型
    public void updateNewType(){
        // No reload follows, so the new type applies from the next refresh or load-more.
        this.news_type = 1;
    }

    //通知列表
    private  void getJpushMessageList(Integer currentCount,final boolean isFirst,final  boolean isRefresh ) {
        // first_row is a zero-based offset taken from the adapter count, and the page size is
        // fixed at 10.
        RequestParams params = new RequestParams();
      //是否读
        params.put("is_read", is_read.toString());
        //消息类型
        params.put("type", news_type.toString());
      //从第一条信息
        params.put("first_row", currentCount.toString());
      //一页的条目
        params.put("per_page_num", "10");

        MessageApi.getJpushMessageList(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // A null response is ignored, and the indicators are not completed on this path.
                if (responseObj != null) {
                    MessageList messageList = (MessageList) responseObj;
                    updateDataToAdapter(messageList,isFirst,isRefresh);
                }
            }
            @Override
            public void onFailure(OkHttpException failuer) {
                // Both indicators are closed whichever request failed. The method then stops if
                // the fragment is detached, because the intent and the Toast need an activity.
                if (plvList != null) {
                    plvList.refreshComplete();
                    plvList.getMoreComplete();
                }
                if (getActivity() == null) {
                    return;
                }
                // Error code -5 opens the login screen, and the toast is still shown afterwards.
                if(failuer.getEcode() == -5 ){
                    Intent intent = new Intent(getActivity(), Enter_Login.class);
                    startActivity(intent);}
                // The language flag chooses between getEmsg and getEmsg_en for the toast text.
                if(MainApplication.isIsChinese())
                {Toast.makeText(getActivity(), failuer.getEmsg(), Toast.LENGTH_SHORT).show();}
                else
                {Toast.makeText(getActivity(), failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();}
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }


    /**
     * 查看过消息之后确认消息为已读消息  隐藏未读标记
      * @param message_id
     * @param position
     * @param v
     */
    private void confirmMessage( String message_id, final Integer position ,final  View v) {
        //添加参数
        RequestParams params = new RequestParams();
        // message_id is the tapped item's message id converted to a string.
        params.put("message_id", message_id);
        //执行
        MessageApi.confirmMessage(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {

                //标记为已读
                v.setVisibility(View.GONE);
                // Success updates the adapter and mDates at the same index, so the read state
                // stays set if the rows are rebound.
                newsAdapter.setIs_read(position,1);
                mDates.get(position).setIs_read(1);
            }
            @Override
            public void onFailure(OkHttpException failuer) {
                // A failed confirmation leaves the unread mark visible and the stored read state
                // unchanged.
                if (getActivity() == null) {
                    return;
                }
                if(failuer.getEcode() == -5 ){
                    Intent intent = new Intent(getActivity(), Enter_Login.class);
                    startActivity(intent);}
                if(MainApplication.isIsChinese())
                {Toast.makeText(getActivity(), failuer.getEmsg(), Toast.LENGTH_SHORT).show();}
                else
                {Toast.makeText(getActivity(), failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();}
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }
}
