/*
 * Shows a paged, pull-to-refresh list of the parent's messages to the director, with options to
 * retract a message or view its photos. Pulling down and scrolling to the end both go through
 * getData, which works out the starting row and calls getMyMessageListToDirector. Its response
 * goes to loadData, which updates total and appends rows to the adapter. total is shared by these
 * steps: loadData sets it from each response, and getData reads it to decide when loading more
 * must stop. Retracting a message deletes it on the server and then refreshes the whole list.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.MailboxApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Shuttle.Message.MessageBoardReqVO;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Shuttle.Message.MessageListReqVO;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.mailBox.MailboxItemAdapter;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.MiddleDialog.All_Dialog;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Image.Config;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Image.ShowImagesDialog;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.PullListView;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ApplymailBoxItem extends AppCompatActivity implements AdapterView.OnItemClickListener{

    private PullListView plvList;
    private MailboxItemAdapter mailboxItemAdapter;
    // 所保存展示在listview中的数据
    private List<MessageBoardReqVO> mDates = new ArrayList<>();
    /**
     * Server-side message count from the last response; stays 0 until the first response arrives.
     */
    private Integer total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the inflated layout picks up the chosen language.
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.applymail_box_item);
        // FindView must run before initView, because initView uses plvList.
        FindView();
        Finish();
        initView();
        getDeviceDensity();
    }

    // 处理从其它页面返回到主页面时的判断处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 上一个页面处理过数据则刷新列表
        if (requestCode == 1) {
            if (resultCode == 2) {
                plvList.performRefresh();
            }

        }
    }

    /**
     * Wires the pull listeners and the adapter, then triggers the first load through
     * performRefresh. The items are not in the list yet when this returns, because they arrive
     * later in loadData's callback.
     */
    private void initView() {

        //设置刷新
        plvList.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(true, mailboxItemAdapter, plvList);

                System.out.println("刷新数据Q");
            }
        });

        //设置加载更多
        plvList.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                getData(false, mailboxItemAdapter, plvList);
                System.out.println("加载更多!");
            }
        });

        // The adapter is built over mDates with mListener, so both row buttons are routed to
        // mListener.myOnClick.
        mailboxItemAdapter = new MailboxItemAdapter(this, mDates,mListener);
        plvList.setAdapter(mailboxItemAdapter);
        //自动刷新
       plvList.performRefresh();
        mailboxItemAdapter.notifyDataSetChanged();
        //刷新完成否
        plvList.refreshComplete();
        plvList.getMoreComplete();
        plvList.setOnItemClickListener(this);
        plvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Works out first_row for the next page. A refresh clears the adapter and starts at 0. Loading
     * more starts at the adapter's current count. For example, with 20 rows shown and total 25, it
     * requests first_row 20. With 25 shown and total 25, it sends no request and marks the list as
     * having no more rows.
     */
    public void getData(boolean refresh, MailboxItemAdapter adapter, PullListView listView) {

        Integer currentCount = 0;// 当前数量

        if (refresh) {
            // Clearing before the request means the old rows disappear at once, even if the
            // request later fails.
            adapter.clear(); // 清空数据
            currentCount = 0;
        } else {
            currentCount = adapter.getCount();// 设置当前数量
        }

        if (currentCount != null) {
            System.out.println("currentCount=" + currentCount);
            // On load-more, requests stop once the count reaches total.
            if (!refresh && currentCount >= total) {
                System.out.println("没有更多数据可加载!");
                listView.setNoMore();
            } else {
                // The second argument is always false here, so loadData never runs its isFirst
                // branch for these requests.
                getMyMessageListToDirector(currentCount,false, refresh);
            }
        } else {
            System.out.println("对象为空!");
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Toast.makeText(this, "list被点", Toast.LENGTH_SHORT).show();
        Log.e("某条记录被点",""+position);

    }

    // 每一个item上两个按钮的点击监听器
    private InnerItemOnclickListener mListener = new InnerItemOnclickListener() {
        @Override
        public void myOnClick(final int position, View v) {
            switch (v.getId()) {
                case R.id.tv_message_cancel:  //对应留言撤销按钮id
                    final All_Dialog allDialog = new All_Dialog(ApplymailBoxItem.this, "确定撤销这条留言");
                    allDialog.show();
                    allDialog.setClicklistener(new All_Dialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            // The ID comes from the adapter at the clicked position, and the
                            // position is passed along so the row can be removed when the call
                            // succeeds.
                            delMessageToDirector(mailboxItemAdapter.getPostIDFromPosition(position),position);
                            allDialog.dismiss();
                        }
                        @Override
                        public void doCancel() {
                            allDialog.dismiss();
                        }
                    });
                    break;
                case R.id.ll_photo: //对应图片id
                    List<String> path = new ArrayList<>();
                    //获取图片地址
                    if(mDates.get(position).getAttach_list()!=null){
                        if(mDates.get(position).getAttach_list().size()>=3){
                            for (int i =0 ;i<3;i++){
                                if(mDates.get(position).getAttach_list().get(i).getPath_url()!=null){
                                    path.add(mDates.get(position).getAttach_list().get(i).getPath_url());
                                }
                            }
                        }else{
                            for (int i =0 ;i<mDates.get(position).getAttach_list().size();i++){
                                if(mDates.get(position).getAttach_list().get(i).getPath_url()!=null){
                                    path.add(mDates.get(position).getAttach_list().get(i).getPath_url());
                                    System.out.println("=========================="+mDates.get(position).getAttach_list().get(i).getPath_url()+"========================");
                                }
                            }
                        }
                        //显示图片
                        ShowImagesDialog showImagesDialog = new ShowImagesDialog(ApplymailBoxItem.this,path);
                        showImagesDialog.show();
                    }

                    break;
                default:
                    break;
            }
        }

        @Override
        public void onLongClick(int position, View v) {

        }

    };

    // 查询载入的数据
    private void loadData(MessageListReqVO messageListReqVO, boolean isFirst, boolean isRefresh) {

        List<MessageBoardReqVO> list = new ArrayList<>();

        if (messageListReqVO != null) {
            List<MessageBoardReqVO> list1 = messageListReqVO.getList();
            total = messageListReqVO.getTotal();//获取消息总数
             if(list1 != null && list1.size() > 0){
                 for(int i = 0;i < list1.size();i++){
                     list.add(list1.get(i));
                 }
             }else {
                 // On a refresh with no rows, this ends the refresh and returns before the adapter
                 // is notified.
                 if(isRefresh){
                     System.out.println("数据为空！显示背景图!");
                     plvList.refreshComplete();
                     return;
                 }
             }
        } else {
            if(isRefresh){
                System.out.println("数据为空！显示背景图!");
                plvList.refreshComplete();
                return;
            }
        }
        // initView here would register the listeners again and start another refresh. The only
        // caller in this class passes false.
        if(isFirst){//第一次访问网络
            initView();
        }
        if (list.size()>0){
            mailboxItemAdapter.add(list);
        }
           mailboxItemAdapter.notifyDataSetChanged();
           plvList.refreshComplete();
           plvList.getMoreComplete();
    }

    @Override
    protected void onDestroy() {
        // Empties the list that the adapter was built over before the activity is torn down.
        mDates.clear();
        super.onDestroy();

    }

    private void FindView(){
        plvList=findViewById(R.id.mailbox_message_list);
    }
    /**
     * The navigation bar's left icon closes this screen.
     */
    private void Finish() {
        NavigationBar NB = findViewById(R.id.all_NavigationBar);
        NB.setLeftIconOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    //获取发给园长的留言列表
    private void getMyMessageListToDirector(Integer firstRow,boolean isNoPicture,boolean isRefresh){
        RequestParams requestParams = new RequestParams();
        //获取当前所有孩子的id
        Integer[] studentId_key = getStudentId();
        try {
            // The cast selects the JSONArray(Object) constructor, which accepts a Java array and
            // turns each element into an array entry.
            JSONArray json=new JSONArray((Object) studentId_key);
            String studentid_key=json.toString();
            requestParams.put("student_id",json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("转化错误!");
        }
        requestParams.put("first_row",firstRow.toString());//从第几条开始 返回数据
        requestParams.put("per_page_num","10");//一页的数量
        MailboxApi.getMyMessageListToDirector(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                MessageListReqVO messageListReqVO = (MessageListReqVO) obj;
                // isNoPicture is passed on as loadData's isFirst flag.
                loadData(messageListReqVO,isNoPicture,isRefresh);
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Both animations are ended because the same callback serves refresh and load-more
                // requests.
                plvList.refreshComplete();
                plvList.getMoreComplete();
                // Error code -5 opens the login page and closes this screen. The error toast below
                // is still shown afterwards.
                if (failuer.getEcode() == -5) { //token过期下线跳转到登陆页面
                    Intent intent = new Intent(ApplymailBoxItem.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                // The error text is shown in Chinese or English, depending on the app's language
                // setting.
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplymailBoxItem.this, failuer.getEmsg(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ApplymailBoxItem.this, failuer.getEmsg_en(), Toast.LENGTH_LONG).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    /**
     * Retracts one message by its ID. When this succeeds, the row is removed locally and the list
     * is then reloaded, so the counts come back from the server again.
     */
    private void delMessageToDirector(Integer messageId,final Integer position){
        RequestParams requestParams = new RequestParams();
        requestParams.put("message_id",messageId.toString());//发布消息id
        MailboxApi.delMessageToDirector(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                //更新列表成功
                Toast.makeText(ApplymailBoxItem.this,"撤销成功",Toast.LENGTH_SHORT).show();
                // Removing the row first makes it vanish at once. performRefresh then reloads from
                // row 0, so any shift in positions is corrected.
                mailboxItemAdapter.removeItem(position);
                //刷新列表
                plvList.performRefresh();

            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Unlike a failed list request, this path does not end any pull animation, because
                // none was started for the delete.
                if (failuer.getEcode() == -5) { //token过期下线跳转到登陆页面
                    Intent intent = new Intent(ApplymailBoxItem.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplymailBoxItem.this, failuer.getEmsg(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ApplymailBoxItem.this, failuer.getEmsg_en(), Toast.LENGTH_LONG).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    //获取所有孩子的id
    private Integer[] getStudentId(){
        int userNum = MainApplication.getPersonalInfo().getSon_user_list().size();
        Integer[] studentId = new Integer [userNum];
        for(int i = 0; i < userNum; i++){
            studentId[i] = (Integer.parseInt(MainApplication.getPersonalInfo().getSon_user_list().get(i).getUser_id()));
        }
        return studentId;
    }

    /**
     * 获取手机屏幕的宽高像素
     */
    protected void getDeviceDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Config.EXACT_SCREEN_HEIGHT = dm.heightPixels;
        Config.EXACT_SCREEN_WIDTH = dm.widthPixels;
    }
}
