/*
 * Shows a paged, pull-to-refresh list of the signed-in user's messages to the director, and lets
 * the user view a message's photos or withdraw a message. onCreate binds the list and back button,
 * then initView attaches the refresh and load-more listeners and the adapter, and starts a
 * refresh. Both listeners go through getData, which works out the row offset and calls
 * getMyMessageListToDirector; that request carries the children's ids, and its response is
 * appended by loadData. The shared total field decides when load-more stops. Withdrawing a message
 * deletes it on the server, removes its row and reloads from the first page.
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
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.MailboxApi;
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

public class ApplymailBoxItem extends AppCompatActivity implements AdapterView.OnItemClickListener{

    /**
     * Rows for the list; this list is passed to the adapter's constructor and is cleared in
     * onDestroy.
     */
    private List<MessageBoardReqVO> mDates = new ArrayList<>();
    private PullListView plvList;
    private MailboxItemAdapter mailboxItemAdapter;
    /**
     * Total record count from the latest response; starts at 0 and is overwritten by loadData, and
     * getData stops paging once the adapter holds this many rows.
     */
    private Integer total=0;

    //条目内控件点击监听器(查看图片、撤销留言)
    private InnerItemOnclickListener mListener = new InnerItemOnclickListener() {
        @Override
        public void myOnClick(final int position, View v) {
            switch (v.getId()) {
                case R.id.ll_photo:
                    List<String> urls=new ArrayList<>();
                    if(mDates.get(position).getAttach_list()!=null) {
                     // At most the first three attachments are shown: with five attachments only
                     // indexes 0 to 2 are read, and with two both are read; null URLs are skipped,
                     // so the dialog may get fewer.
                     if(mDates.get(position).getAttach_list().size()>=3){
                         for (int i = 0; i < 3; i++) {
                             if(mDates.get(position).getAttach_list().get(i).getPath_url()!=null){
                                 urls.add(mDates.get(position).getAttach_list().get(i).getPath_url());
                             }
                         }
                     }else{
                         for (int i = 0; i < mDates.get(position).getAttach_list().size(); i++) {
                             if(mDates.get(position).getAttach_list().get(i).getPath_url()!=null){
                                 urls.add(mDates.get(position).getAttach_list().get(i).getPath_url());
                                 System.out.println("=========================="+mDates.get(position).getAttach_list().get(i).getPath_url()+"========================");
                             }
                         }
                     }
                        // Opens whenever the attachment list is non-null, even if every URL was
                        // null and urls is empty.
                        new ShowImagesDialog(ApplymailBoxItem.this,urls).show();
                    }

                    break;
                case R.id.tv_message_cancel:
                    // The delete runs only from doConfirm; cancelling just closes the dialog.
                    final All_Dialog allDialog=new All_Dialog(ApplymailBoxItem.this,"确定撤销这条留言");
                    allDialog.show();
                    allDialog.setClicklistener(new All_Dialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            // The message id comes from the adapter's row at this position, and
                            // the position is passed along so the success handler can remove the
                            // same row.
                            delMessageToDirector(mailboxItemAdapter.getPostIDFromPosition(position),position);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout is inflated after any language change is
        // applied.
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.applymail_box_item);
        // FindView must run before initView, which uses plvList; Finish wires the navigation bar's
        // back icon.
        FindView();
        Finish();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a screen started with request code 1 returns result code 2, the list reloads from
        // the first page.
        if (requestCode == 1 && resultCode == 2) {
                plvList.performRefresh();
        }
    }
    /**
     * Both listeners call getData with mailboxItemAdapter, so the adapter is created below before
     * performRefresh starts the first load.
     */
    private void initView() {
        plvList.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(true, mailboxItemAdapter, plvList);
                System.out.println("刷新数据Q");
            }
        });
        plvList.setOnGetMoreListener(new PullListView.OnGetMoreListener() {

            @Override
            public void onGetMore() {
                getData(false, mailboxItemAdapter, plvList);
                System.out.println("加载更多!");
            }
        });

        // 设置ListVIew的Adapter
        mailboxItemAdapter = new MailboxItemAdapter(this, mDates, mListener);
        plvList.setAdapter(mailboxItemAdapter);
        plvList.performRefresh();
        mailboxItemAdapter.notifyDataSetChanged();

        // loadData calls these two again once a response has been loaded.
        plvList.refreshComplete();//刷新完成
        plvList.getMoreComplete();//加载完成

        // ListView条目点击事件
        plvList.setOnItemClickListener(this);
        plvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /*
     * 调接口加载数据
     * 作用:分页加载数据
     */
    public void getData(boolean isRefresh,MailboxItemAdapter aa,PullListView plv){
        Integer currentCount = (Integer) 0;
        // Refresh clears the adapter and always requests from row 0. Load-more uses the current
        // row count as the offset: with 20 rows and total 23 it requests from row 20, and with 23
        // rows and total 23 it calls setNoMore and sends no request.
        if (isRefresh) {
            aa.clear();
            currentCount = (Integer) 0;
        } else {
            // 已有数据的数量
            currentCount =  aa.getCount();
        }
        if (currentCount != null) {
            System.out.println("currentCount=" + currentCount);
            // 获取最大的记录数
            if (!isRefresh && currentCount >= total) {
                // 没有更多数据可加载,设置没有更多,并且不回调
                System.out.println("没有更多数据可加载!");
                plv.setNoMore();
            } else {
                // 可以加载更多
                getMyMessageListToDirector(currentCount,false,isRefresh);
            }
        } else {
            System.out.println("对象为空!");
        }
    }

    /**
     * ListView条目点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Toast.makeText(this, "list被点", Toast.LENGTH_SHORT).show();
        Log.e("某条记录被点", "" + position);
    }


    /**
     * Copies the response rows into a new list, stores the server total, and appends the rows to
     * the adapter. An empty or null response during a refresh only ends the refresh indicator and
     * returns, leaving the adapter as getData cleared it; during load-more it still notifies and
     * ends both indicators.
     */
    private void loadData(MessageListReqVO messageListReqVO, boolean isFirst,boolean isRefresh) {
        List<MessageBoardReqVO> mGetData = new ArrayList<>();
        if (messageListReqVO != null){
            List<MessageBoardReqVO> list = messageListReqVO.getList();
            // Overwritten on every response, so later load-more checks use the most recent count.
            total=messageListReqVO.getTotal();
            if (list!=null && list.size()>0){
                for (int i = 0; i < list.size(); i++) {
                        MessageBoardReqVO reqVO = list.get(i);
                        mGetData.add(reqVO);
                }
            }else if (isRefresh){
                System.out.println("数据为空！显示背景图!");
                plvList.refreshComplete();
                return;
            }
        }else if (isRefresh){
            System.out.println("数据为空！显示背景图!");
            plvList.refreshComplete();
            return;
        }
// 设置适配器
        if (isFirst) {
            initView();
        }
        if (mGetData.size() > 0) {
            mailboxItemAdapter.add(mGetData);
        }

        mailboxItemAdapter.notifyDataSetChanged();
        plvList.refreshComplete();
        plvList.getMoreComplete();
    }

    @Override
    protected void onDestroy() {
        // Empties the row list before the activity is torn down.
        mDates.clear();
        super.onDestroy();
    }

    private void FindView() {
        plvList = (PullListView) findViewById(R.id.mailbox_message_list);
    }
    private void Finish(){
        // The navigation bar's left icon closes this activity.
        NavigationBar navigationBar=(NavigationBar)findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //获取发给园长的留言列表
    private void getMyMessageListToDirector(Integer currentCount, final boolean isFirst, final boolean isRefresh){
        // Builds the query: the children's ids as a JSON array, the starting row, and a fixed page
        // size of 10.
        RequestParams params=new RequestParams();
        // getStudentId is called outside the try block, so a non-numeric id throws here and no
        // request is sent.
        Integer[] stu_ids=getStudentId();
        JSONArray jsonArray = null;
        try {
            // An Integer array becomes a JSON array such as [12,34]; if the conversion fails, the
            // error is logged and the request is still sent without student_id.
            jsonArray = new JSONArray(stu_ids);
            String stu=jsonArray.toString();
            params.put("student_id",jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("转化错误!");
        }
        // first_row is the offset from getData, for example 20 when 20 rows are already listed.
        params.put("first_row",currentCount.toString());
        params.put("per_page_num","10");
        MailboxApi.getMyMessageListToDirector(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The response object is cast to MessageListReqVO and handed to loadData together
                // with the caller's flags.
                MessageListReqVO list= (MessageListReqVO) responseObj;
                loadData(list,isFirst,isRefresh);
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Error code -5 opens the login screen and finishes this activity; the error toast
                // below is still shown.
                if(failuer.getEcode()==-5){
                    Intent intent=new Intent(ApplymailBoxItem.this,Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                // The Chinese or English error text is chosen by the app's language flag.
                if(MainApplication.isIsChinese()){
                    Toast.makeText(ApplymailBoxItem.this,failuer.getEmsg(),Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(ApplymailBoxItem.this,failuer.getEmsg_en(),Toast.LENGTH_LONG).show();
                }
                Log.e("TAG","请求失败="+failuer.getEmsg());
            }
        });
    }
    /**
     * Deletes one message on the server; on success the row is removed locally and then the list
     * is refreshed from row 0, which rebuilds it from the server.
     */
    private void delMessageToDirector(Integer messageId, final Integer position){
        RequestParams params=new RequestParams();
        params.put("message_id",messageId.toString());
        MailboxApi.delMessageToDirector(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Toast.makeText(ApplymailBoxItem.this,"撤销成功",Toast.LENGTH_SHORT).show();
                mailboxItemAdapter.removeItem(position);
                plvList.performRefresh();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Same handling as for the list request: error code -5 leads to the login screen,
                // and an error toast is shown in every case.
                if(failuer.getEcode()==-5){
                    Intent intent=new Intent(ApplymailBoxItem.this,Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if(MainApplication.isIsChinese()){
                    Toast.makeText(ApplymailBoxItem.this,failuer.getEmsg(),Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(ApplymailBoxItem.this,failuer.getEmsg_en(),Toast.LENGTH_LONG).show();
                }
                Log.e("TAG","请求失败="+failuer.getEmsg());
            }
        });
    }
    /**
     * Parses each child's user_id string into an Integer, in list order; no children gives an
     * empty array, and a non-numeric id throws NumberFormatException.
     */
    private Integer[] getStudentId(){
        int num= MainApplication.getPersonalInfo().getSon_user_list().size();
        Integer[] idArray=new Integer[num];
        for (int i = 0; i < num; i++) {
            idArray[i]=Integer.parseInt(MainApplication.getPersonalInfo().getSon_user_list().get(i).getUser_id());
        }
        return idArray;
    }
}
