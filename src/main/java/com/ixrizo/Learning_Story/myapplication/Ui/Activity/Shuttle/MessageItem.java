/*
 * Shows a paged, pull-to-refresh list of message-board posts for the children in MainApplication's
 * personal info, and lets the user view a post's images or withdraw a post. A pull, or the
 * performRefresh in initView, calls getData, which picks a row offset and passes it to
 * getMessageList. That request's callback feeds loadData, which appends the page to the adapter
 * and closes the loading indicators. The total field is shared state: loadData stores the server's
 * row count and getData uses it to stop load-more. Adding a post goes through another screen
 * started for result, and withdrawing goes through delMessage; each ends in a full refresh.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.Shuttle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.ShuttleApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Shuttle.Message.MessageBoardReqVO;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Shuttle.Message.MessageListReqVO;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.mailBox.MailboxItemAdapter;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.PullListView;
import com.ixrizo.Learning_Story.myapplication.Tool.Dialog.MiddleDialog.All_Dialog;
import com.ixrizo.Learning_Story.myapplication.Tool.Image.ShowImagesDialog;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * MessageList
 */
public class MessageItem extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Created in initView over mDates. The pull and load-more listeners read this field only when
     * they fire, so it is already set when performRefresh triggers the first request.
     */
    private MailboxItemAdapter mailboxItemAdapter;
    private PullListView plvList;
    /**
     * Backing list handed to the adapter. The row click listener reads posts from it by position,
     * and delMessage removes from it by index.
     */
    private List<MessageBoardReqVO> mDates = new ArrayList<>();
    /**
     * Total row count from the latest server response. getData compares the loaded count against
     * it on load-more only; a refresh always sends a request.
     */
    private Integer total=0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so that any locale change it makes is in place when the
        // layout's strings are loaded.
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.message_item);
        // FindView must run before initView, because initView uses plvList.
        FindView();
        Finish();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the add-message screen launched from the navigation bar, and only
        // result code 2 reloads the list. A plain back press returns RESULT_CANCELED and leaves
        // the list as it is.
        if (requestCode==1&&resultCode==2){
            plvList.performRefresh();
        }

    }

    private void initView() {
        plvList.setOnRefreshListener(new PullListView.OnRefreshListener() {
            public void onRefresh() {
                getData(true, mailboxItemAdapter, plvList);
                System.out.println("刷新数据");
            }
        });
        plvList.setOnGetMoreListener(new PullListView.OnGetMoreListener() {

            @Override
            public void onGetMore() {
                getData(false, mailboxItemAdapter, plvList);
                System.out.println("加载更多!");
            }
        });
        //实例化适配器
        mailboxItemAdapter = new MailboxItemAdapter(this, mDates,mListener );
        //适配器加载
        plvList.setAdapter(mailboxItemAdapter);
        //这个是加载的图标。返回没有马上内容就可以
        plvList.performRefresh();
        //调用notifyDataSetChanged将接口的数据传递到适配器中
        mailboxItemAdapter.notifyDataSetChanged();
        // Resets both indicators right after starting the refresh. loadData, or the failure
        // callback in getMessageList, resets them again when the request finishes.
        plvList.refreshComplete();
        plvList.getMoreComplete();

    }

    /**
     * 设置数据加载
     *
     * @param isRefresh ture下拉刷新，false上拉加载更多
     */
    public void getData(boolean isRefresh, MailboxItemAdapter aa, PullListView plv) {
        Integer currentCount = 0;
        // A refresh empties the adapter first, so the reply's rows replace the old ones and the
        // offset stays 0.
        if (isRefresh) {
            aa.clear();
        } else {
            // Load-more asks for rows that start after those already in the adapter.
            currentCount = aa.getCount();
        }
        // Example: with total 23 and 20 rows loaded, load-more requests first_row 20. With 23
        // loaded it calls setNoMore and sends nothing. The total check is skipped on refresh, so
        // the first request goes out while total is still 0.
        if (currentCount != null) {
            System.out.println("currentCount=" + currentCount);
            //没有更多数据可加载：currentCount>=total
            if (!isRefresh && currentCount >= total) {
                System.out.println("没有更多数据可加载!");
                plv.setNoMore();
            } else {
                // isFirst is passed as false, so loadData does not call initView again.
                getMessageList(currentCount,false,isRefresh);
            }
        }else {
            System.out.println("对象为空!");
        }
    }

    /**
     * 加载并布局数据
     */
    private void loadData(MessageListReqVO messageListReqVO,boolean isFirst,boolean isRefresh) {
        // Copies the page's rows one by one into a fresh list, which is then appended to the
        // adapter in a single add call.
        List<MessageBoardReqVO> mGetData = new ArrayList<>();
        if (messageListReqVO != null) {
            List<MessageBoardReqVO> list = messageListReqVO.getList();
            // total is updated before the emptiness check, so an empty page still records the
            // server's count for the next load-more check.
            total=messageListReqVO.getTotal();
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    final MessageBoardReqVO reqVO = list.get(i);
                    mGetData.add(reqVO);//逐条把数据放进去
                }
            } else {
                //列表为空时，刷新则直接返回，加载时不操作
                if (isRefresh) {
                    // On a refresh with no rows, only the refresh indicator is reset and the
                    // method returns early, without notifying the adapter.
                    System.out.println("数据为空！显示背景图!");
                    plvList.refreshComplete();
                    return;
                }
            }
        } else {//messageListReqVO==null时，刷新则直接返回，加载时不操作
            // A null response is handled like an empty page: a refresh returns early, while
            // load-more falls through and just closes the indicators.
            if (isRefresh) {
                System.out.println("数据为空！显示背景图!");
                plvList.refreshComplete();
                return;
            }
        }
        //第一次加载，初始化listView
        if (isFirst) {
            initView();
        }
        //放完数据后进行通知数据改变
        if (mGetData.size() > 0) {
            mailboxItemAdapter.add(mGetData);
        }
        mailboxItemAdapter.notifyDataSetChanged();
        //这个是加载的图标。返回没有马上内容就可以
        plvList.refreshComplete();
        plvList.getMoreComplete();
    }

    /**
     * item被点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Toast.makeText(this, "list被点", Toast.LENGTH_SHORT).show();
        Log.e("某条记录被点", position + "");
    }

    private void FindView() {
        plvList = findViewById(R.id.shuttle_message_list);//获取到这个pulllistview控件

    }

    private void Finish() {
        // The left icon closes the screen. The right text opens MessageAdd with request code 1,
        // which onActivityResult checks.
        NavigationBar navigationBar=findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Handles taps on views inside a row, told apart by view id. The position indexes both mDates
     * and the adapter.
     */
    private InnerItemOnclickListener mListener = new InnerItemOnclickListener() {

        public void myOnClick(int position, View v) {
            switch (v.getId()) {
                case R.id.ll_photo:
                    // Collects the path URLs of the post's attachments whose attach_type is 1,
                    // skipping null entries, and shows them in the image dialog. Attachments of
                    // other types are left out.
                    List<String> urls=new ArrayList<>();
                    for (int i=0;i<mDates.get(position).getAttach_list().size();i++){
                        if (mDates.get(position).getAttach_list().get(i)!=null){
                            if (mDates.get(position).getAttach_list().get(i).getAttach_type()==1){
                                urls.add(mDates.get(position).getAttach_list().get(i).getPath_url());
                            }
                        }
                    }
                    new ShowImagesDialog(MessageItem.this,urls).show();
                    break;
                case R.id.tv_message_cancel:
                    // Withdrawal waits for the confirmation dialog. Only doConfirm sends the
                    // request, using the post ID the adapter reports for this row.
                    final All_Dialog allDialog=new All_Dialog(MessageItem.this,"确定撤销这条留言");
                    allDialog.show();
                    allDialog.setClicklistener(new All_Dialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            delMessage(mailboxItemAdapter.getPostIDFromPosition(position),position);
                            allDialog.dismiss();
                        }

                        @Override
                        public void doCancel() {
                            allDialog.dismiss();
                        }
                    });
                    break;
                default:
                    break;
            }

        }


        @Override
        public void onLongClick(int position, View v) {

        }
    };

    /**
     * 留言列表
     */
    private void getMessageList(Integer currentCount,boolean isFirst,boolean isRefresh) {
        RequestParams params = new RequestParams();
        // student_id carries every child's user ID as a JSON array string. For example, IDs 7 and
        // 9 become ["7","9"].
        String[] stu_ids = getStudentId();
        try {
            params.put("student_id", new JSONArray(stu_ids).toString());//string数组 需要转化为json
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("转化错误!");
        }
        params.put("status", "-1");
        // Pages are 10 rows and first_row is the offset chosen by getData. After one full page,
        // the next load-more sends first_row 10.
        Integer first_row = currentCount;
        params.put("first_row",first_row.toString());
        params.put("per_page_num","10");
        ShuttleApi.getMessageList(params, new ResponseCallback() {
            public void onSuccess(Object responseObj) {
                // The response is cast to MessageListReqVO, and loadData also handles a null
                // result.
                final MessageListReqVO list = (MessageListReqVO) responseObj;
                loadData(list,isFirst,isRefresh);
            }

            public void onFailure(OkHttpException failuer) {
                // Both indicators are reset so that neither spinner stays visible after a failed
                // request.
                plvList.refreshComplete();
                plvList.getMoreComplete();
                // Error code -5 opens the login screen. The error message is still shown as a
                // toast in the current app language and logged.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(MessageItem.this, Enter_Login.class);
                    startActivity(intent);
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(MessageItem.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MessageItem.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    /**
     * 撤销留言
     */
    private void delMessage(Integer messageId,Integer position) {
        RequestParams params = new RequestParams();
        params.put("message_id", messageId.toString());
        ShuttleApi.delMessage(params, new ResponseCallback() {
            public void onSuccess(Object responseObj) {
                Toast.makeText(MessageItem.this, "撤销成功", Toast.LENGTH_SHORT).show();
                // The cast selects List.remove(int), which removes by index. Without it, the
                // Integer would call remove(Object) and look for an equal element instead.
                // performRefresh then reloads from offset 0.
                mDates.remove((int)position);
                plvList.performRefresh();
            }

            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(MessageItem.this, Enter_Login.class);
                    startActivity(intent);
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(MessageItem.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MessageItem.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }
    private String[] getStudentId(){
        // Builds one entry per child in the personal info, in list order. With no children the
        // array is empty and the request sends [].
        int num=MainApplication.getPersonalInfo().getSon_user_list().size();
        String[] idArray=new String[num];
        for (int i=0;i<num;i++){
            idArray[i]=MainApplication.getPersonalInfo().getSon_user_list().get(i).getUser_id();
        }
        return idArray;
    }


}
