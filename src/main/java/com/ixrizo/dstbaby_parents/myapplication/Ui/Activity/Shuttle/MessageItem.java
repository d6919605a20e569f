/*
 * Shows a paged, pull-to-refresh list of message-board posts for the students stored in the app's
 * personal info, and lets the user view a post's image attachments or withdraw the post. onCreate
 * finds the views and then runs initView, which routes both refresh and load-more through getData.
 * getData picks the row offset and calls getMessageList, whose reply goes to loadData, which
 * updates the shared total and appends rows through the adapter. getData reads total to decide
 * when nothing more can be loaded. A return from the add screen with result code 2, or a
 * successful withdrawal, starts a fresh refresh.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.ShuttleApi;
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

public class MessageItem extends AppCompatActivity {
    private PullListView plvList;
    private MailboxItemAdapter mailboxItemAdapter;
    /**
     * Backing list handed to the adapter at construction; delMessage removes entries from it by
     * row position, and the click listener reads rows from it by the same position.
     */
    private List<MessageBoardReqVO> mDates=new ArrayList<>();
    /**
     * Row count from the most recent reply. It starts at 0, so a load-more before any reply is
     * handled sees 0 >= 0 and is answered with setNoMore.
     */
    private Integer total=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so any locale change it makes is already in place when the
        // layout is inflated.
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.message_item);
        // Must run before initView, which uses plvList.
        FindView();
        Finish();
        initView();
        // Stores the window's pixel size in Config's static fields.
        this.getDeviceDensity();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Request code 1 is the one used when the navigation bar's right text opens
                // MessageAdd; any other result code leaves the list as it is.
                if (resultCode == 2) {
                    plvList.performRefresh();
                }
                break;
        }
    }
    private void initView() {
        plvList.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(true, mailboxItemAdapter,plvList);
            }
        });
        plvList.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                getData(false, mailboxItemAdapter,plvList);
            }
        });
        // The adapter is created before performRefresh because the refresh listener passes
        // mailboxItemAdapter to getData, which calls clear on it.
        mailboxItemAdapter = new MailboxItemAdapter(MessageItem.this,mDates,mListener);
        plvList.setAdapter(mailboxItemAdapter);
        plvList.performRefresh();
        // These calls run right after the refresh starts. loadData, or onFailure, calls
        // refreshComplete and getMoreComplete again once the request finishes.
        mailboxItemAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();
    }
    /**
     * Handles taps on views inside a row. position indexes mDates and the adapter.
     */
    private InnerItemOnclickListener mListener = new InnerItemOnclickListener() {
        @Override
        public void myOnClick(final int position, View v) {
            switch (v.getId()) {
                case R.id.ll_photo://点击打开图片
                    List<String> pictures=new ArrayList<>();
                    // Keeps only non-null attachments whose attach_type is 1. For example,
                    // attachments of type 1, null and type 2 give a single URL.
                    for(int i=0;i<mDates.get(position).getAttach_list().size();i++){
                        if(mDates.get(position).getAttach_list().get(i)!=null){
                            if(mDates.get(position).getAttach_list().get(i).getAttach_type()==1){
                                pictures.add(mDates.get(position).getAttach_list().get(i).getPath_url());
                            }
                        }
                    }
                    new ShowImagesDialog(MessageItem.this,pictures).show();
                    break;
                case R.id.tv_message_cancel:
                    final All_Dialog allDialog=new All_Dialog(MessageItem.this,"确定撤销这条留言");
                    allDialog.show();
                    allDialog.setClicklistener(new All_Dialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            // position is the row captured when the dialog opened. The post id for
                            // that row comes from the adapter.
                            delMessage(mailboxItemAdapter.getPostIDFromPosition(position),position);
                            allDialog.dismiss();
                        }
                        @Override
                        public void doCancel() {
                            allDialog.dismiss();
                        }
                    });
                    break;
            }
        }
        @Override
        public void onLongClick(int position, View v) {

        }

    };
    /**
     * A refresh clears the adapter and asks for row 0. A load-more uses the current row count as
     * the offset, so after two full pages the next request starts at row 20. On load-more,
     * setNoMore is called once the count reaches the last reported total.
     */
    public void getData(boolean is_refresh, MailboxItemAdapter adapter, PullListView plvList) {
        Integer currentCount = 0;

        if (is_refresh) {
            adapter.clear();
        } else {
            currentCount = adapter.getCount();
        }

        if (currentCount != null) {
            System.out.println("currentCount=" + currentCount);
            if (!is_refresh && currentCount >= total) {
                plvList.setNoMore();
            } else {
                // is_first is always false from here, so loadData never re-runs initView on this
                // path.
                getMessageList(currentCount, false,is_refresh);
            }
        } else {
            System.out.println("对象为空!");
        }
    }
    /**
     * total is updated from every reply, even one with no rows. On refresh, a null or empty reply
     * completes the refresh and returns without adding rows. On load-more, the loading state is
     * completed even when nothing is added.
     */
    private void loadData(MessageListReqVO messageList,boolean is_first,boolean is_refresh) {
        List<MessageBoardReqVO> boardReqVOS=new ArrayList<>();
        if(messageList!=null){
            List<MessageBoardReqVO> list=messageList.getList();
            total=messageList.getTotal();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    boardReqVOS.add(list.get(i));
                }
            }else {
                if(is_refresh){
                    System.out.println("数据为空！显示背景图!");
                    mailboxItemAdapter.notifyDataSetChanged();
                    plvList.refreshComplete();
                    return;
                }
            }
        }else {
            if(is_refresh){
                System.out.println("数据为空！显示背景图!");
                mailboxItemAdapter.notifyDataSetChanged();
                plvList.refreshComplete();
                return;
            }
        }
        // Each call made in this class passes false, so initView is not re-run here.
        if (is_first) {
            initView();
        }
        if(boardReqVOS.size()>0){
            mailboxItemAdapter.add(boardReqVOS);
        }
        mailboxItemAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();
    }
    private void FindView(){
        plvList=findViewById(R.id.shuttle_message_list);
    }
    /**
     * The left icon closes the screen. The right text opens MessageAdd with request code 1, which
     * onActivityResult matches.
     */
    private void Finish(){
        NavigationBar navigationBar= findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigationBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MessageItem.this,MessageAdd.class);
                startActivityForResult(intent,1);
            }
        });
    }
    /**
     * Sends one page request with the student ids as a JSON array string, status "-1", the given
     * row offset and a page size of 10. If the JSON conversion throws, the request is still sent,
     * but without student_id.
     */
    private void getMessageList(Integer first_row,final boolean is_first,final boolean is_refresh){
        RequestParams requestParams=new RequestParams();
        String[] students_id=getStudentId();
        try {
            JSONArray jsonArray = new JSONArray(students_id);
            requestParams.put("student_id",jsonArray.toString());//家长查询数组，学生id
        }catch (Exception e){
            e.printStackTrace();
            System.out.println("转化错误!");
        }
        requestParams.put("status","-1");
        Integer first=0;
        requestParams.put("first_row",first_row.toString());
        requestParams.put("per_page_num","10");
        ShuttleApi.getMessageList(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                MessageListReqVO messageListReqVO=(MessageListReqVO)response;
                loadData(messageListReqVO,is_first,is_refresh);
            }
            @Override
            public void onFailure(OkHttpException failuer) {
                // Both indicators are stopped whichever one was running. Error code -5 also opens
                // the login screen, and the toast then shows the message in the language chosen by
                // isIsChinese.
                plvList.refreshComplete();
                plvList.getMoreComplete();
                if(failuer.getEcode()==-5){
                    Intent intent=new Intent(MessageItem.this, Enter_Login.class);
                    startActivity(intent);
                }
                if(MainApplication.isIsChinese()){
                    Toast.makeText(MessageItem.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(MessageItem.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败="+failuer.getEmsg());
            }
        });
    }
    /**
     * On success the row is removed locally and a refresh is started, which clears the adapter and
     * reloads from row 0. On failure the list is left untouched.
     */
    private void delMessage(Integer message_id, final Integer position){
        RequestParams requestParams=new RequestParams();
        requestParams.put("message_id",message_id.toString());
        ShuttleApi.delMessage(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                Toast.makeText(MessageItem.this,"撤销成功",Toast.LENGTH_SHORT).show();
                // intValue() makes Java pick List.remove(int). Passing the Integer itself would
                // pick remove(Object) and search for a matching element instead.
                mDates.remove(position.intValue());
                plvList.performRefresh();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if(failuer.getEcode()==-5){
                    Intent intent=new Intent(MessageItem.this, Enter_Login.class);
                    startActivity(intent);
                }
                if(MainApplication.isIsChinese()){
                    Toast.makeText(MessageItem.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(MessageItem.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败="+failuer.getEmsg());
            }
        });
    }
    /**
     * Builds one id per entry of son_user_list, in list order. An empty list gives an empty array,
     * which is then sent as an empty JSON array.
     */
    private String[] getStudentId(){
        String student_id[]=new String[MainApplication.getPersonalInfo().getSon_user_list().size()];
        for(int i=0;i<MainApplication.getPersonalInfo().getSon_user_list().size();i++){
            student_id[i]=MainApplication.getPersonalInfo().getSon_user_list().get(i).getUser_id();
        }
        return student_id;
    }
    protected void getDeviceDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Config.EXACT_SCREEN_HEIGHT=dm.heightPixels;
        Config.EXACT_SCREEN_WIDTH=dm.widthPixels;
    }
}
