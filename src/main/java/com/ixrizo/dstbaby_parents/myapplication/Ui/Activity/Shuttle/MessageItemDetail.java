/*
 * Shows a header with the author's avatar, name and text from the first post in a reply, above a
 * paged, pull-to-refresh list built from the same message-list request the list screen uses.
 * initView finds the views, routes refresh and load-more to getData, and starts a refresh. getData
 * picks the row offset, and getMessageList sends the request. On success it fills the header
 * through loadMessage and then passes the reply to loadData, which updates total and appends the
 * rows. Successful replies that arrive after the activity is destroyed are dropped.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.ShuttleApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Shuttle.Message.MessageBoardReqVO;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Shuttle.Message.MessageListReqVO;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.comment.MessageCommentAdapter;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.PullListView;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MessageItemDetail extends AppCompatActivity {
    private PullListView plvList;
    private MessageCommentAdapter mailboxItemAdapter;
    private List<MessageBoardReqVO> mDates=new ArrayList<>();
    /**
     * Row count from the most recent reply. Starting at 0 means a load-more before any reply is
     * handled sees 0 >= 0 and gets setNoMore.
     */
    private Integer total=0;
    private CircleImageView circleImageView;
    private TextView tv_name,tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_item_detail);
        Finish();
        // initView also finds the views here, so it must run after setContentView.
        initView();
    }
    private void initView() {
        plvList=findViewById(R.id.shuttle_message_list);
        circleImageView=findViewById(R.id.my_header);
        tv_name=findViewById(R.id.tv_name);
        tv_content=findViewById(R.id.tv_content);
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
        // Created before performRefresh because the refresh listener passes this adapter to
        // getData, which clears it.
        mailboxItemAdapter = new MessageCommentAdapter(MessageItemDetail.this,mDates);
        plvList.setAdapter(mailboxItemAdapter);
        plvList.performRefresh();
        // These run right after the refresh starts. loadData or onFailure stops the indicators
        // again when the request ends.
        mailboxItemAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();
    }
    /**
     * A refresh clears the adapter and requests row 0. A load-more uses the current row count as
     * first_row. Loading more stops once the count reaches the last reported total.
     */
    public void getData(boolean is_refresh, MessageCommentAdapter adapter, PullListView plvList) {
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
                // Always passes is_first as false, so loadData does not re-run initView from this
                // path.
                getMessageList(currentCount, false,is_refresh);
            }
        } else {
            System.out.println("对象为空!");
        }
    }
    /**
     * total is updated from each reply. On refresh, a null or empty reply stops the refresh
     * indicator and returns.
     */
    private void loadData(MessageListReqVO messageList,boolean is_first,boolean is_refresh) {
        List<MessageBoardReqVO> boardReqVOS=new ArrayList<>();
        if(messageList!=null) {
            List<MessageBoardReqVO> list=messageList.getList();
            total=messageList.getTotal();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    boardReqVOS.add(list.get(i));
                }
            }else {
                if(is_refresh){
                    System.out.println("数据为空！显示背景图!");
                    // Unlike the final path of this method, no notifyDataSetChanged runs before
                    // returning.
                    plvList.refreshComplete();
                    return;
                }
            }
        }else {
            if(is_refresh){
                System.out.println("数据为空！显示背景图!");
                plvList.refreshComplete();
                return;
            }
        }
        if (is_first) {
            // Every call in this class passes false here.
            initView();
        }
        if(boardReqVOS.size()>0){
            mailboxItemAdapter.add(boardReqVOS);
        }
        mailboxItemAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();
    }
    private void Finish(){
        NavigationBar navigationBar= findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Builds the same page request as the list screen: a JSON array of student ids, status "-1",
     * the row offset, and pages of 10. If the JSON conversion throws, student_id is left out but
     * the request is still sent.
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
                // Returns before touching any views or starting a Glide load once the activity is
                // destroyed. onFailure has no such check.
                if (isDestroyed()) {
                    return;
                }
                MessageListReqVO messageListReqVO=(MessageListReqVO)response;
                // The header runs for each successful reply that has at least one row, including
                // load-more pages. A second page therefore rewrites the header from its own first
                // row.
                if(messageListReqVO!=null&&messageListReqVO.getList()!=null&&messageListReqVO.getList().size()>0){
                    // The name shown is realname when isIsChinese is true and english_name
                    // otherwise.
                    loadMessage(messageListReqVO.getList().get(0).getAdd_user_info().getHeadimgurl(),
                            MainApplication.isIsChinese()?messageListReqVO.getList().get(0).getAdd_user_info().getRealname():
                                    messageListReqVO.getList().get(0).getAdd_user_info().getEnglish_name(),
                            messageListReqVO.getList().get(0).getContents());
                }
                loadData(messageListReqVO,is_first,is_refresh);
            }
            @Override
            public void onFailure(OkHttpException failuer) {
                // Both indicators are stopped whichever one was running. Error code -5 also opens
                // the login screen before the localized toast appears.
                plvList.refreshComplete();
                plvList.getMoreComplete();
                if(failuer.getEcode()==-5){
                    Intent intent=new Intent(MessageItemDetail.this, Enter_Login.class);
                    startActivity(intent);
                }
                if(MainApplication.isIsChinese()){
                    Toast.makeText(MessageItemDetail.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(MessageItemDetail.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败="+failuer.getEmsg());
            }
        });
    }
    /**
     * Any field whose value is an empty string keeps its current content. A null argument makes
     * the equals call throw NullPointerException.
     */
    private void loadMessage(String headImageUrl,String name,String content){
        if(!headImageUrl.equals("")) {
            Glide.with(this)
                    .load(headImageUrl)
                    .into(circleImageView);
        }
        if(!name.equals("")){
            tv_name.setText(name);
        }
        if(!content.equals("")){
            tv_content.setText(content);
        }
    }
    /**
     * Builds one id per son_user_list entry, in list order. An empty list gives an empty array.
     */
    private String[] getStudentId(){
        String student_id[]=new String[MainApplication.getPersonalInfo().getSon_user_list().size()];
        for(int i=0;i<MainApplication.getPersonalInfo().getSon_user_list().size();i++){
            student_id[i]=MainApplication.getPersonalInfo().getSon_user_list().get(i).getUser_id();
        }
        return student_id;
    }
}
