/*
 * Shows a parent today's arrival and pick-up attendance for each of their children, and lets them
 * confirm that they collected a child. getPostList sends every child id from the stored personal
 * info, plus today's zero-time timestamp, to ShuttleApi. On success, lodaData turns the response
 * into two rows per child: an arrival row typed "0" and a departure row typed "1" with a state
 * from "0" to "3". It then sorts the rows and binds a ShuttleAdapter. setLister opens a
 * confirmation dialog only for departure rows in state "2", and getConfirmGetChild posts that
 * confirmation and rewrites the row's time text in place.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Fragment;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.ShuttleApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Shuttle.AttendanceDetail;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Shuttle.AttendanceDetailReqVO;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.UesrInfo.ChildInfo;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.ShuttleAdapter.ShuttleAdapter;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.ShuttleAdapter.ShuttleComparator;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.ShuttleAdapter.ShuttleData;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.Time;
import com.ixrizo.Learning_Story.myapplication.Tool.Dialog.MiddleDialog.All_Dialog;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.Shuttle.Calendar.DataUtil;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.Shuttle.MessageItem;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.Shuttle.Shuttle_Leave;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.Shuttle.Shuttle_calendar;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Login;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class FragmentShuttle extends Fragment {
    /**
     * Set to true after the first attendance response arrives, even when that response is null;
     * initData checks it to skip further requests.
     */
    private boolean isLoadData = false;
    /**
     * Rows handed to the adapter. lodaData appends to this list and sorts it in place, and this
     * same list object is passed to ShuttleAdapter.
     */
    private List<ShuttleData> list = new ArrayList<>();
    /**
     * Created in lodaData. The click callbacks read child names and ids from it by row position,
     * so it must exist before setLister runs.
     */
    private ShuttleAdapter adapter;
    private AttendanceDetailReqVO attendanceDetailReqVO;
    /**
     * Filled from the personal info when the view is created; getPostList builds its own array
     * through getStudentId rather than reading this field.
     */
    private String[] studentId;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LanguageUtil.changeAppLanguage(getActivity());
        View view = inflater.inflate(R.layout.fragment_shuttle,container,false);

        // 获取儿童id
        studentId = getStudentId();



        // 头部
        Display display =getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final int widths =size.x; //屏幕宽度
        final  int y =size.y; //屏幕高度


        NavigationBar navigationBar = (NavigationBar) view.findViewById(R.id.all_NavigationBar);
        navigationBar.setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopRightMenu mTopRightMenu = new TopRightMenu(getActivity());
                List<MenuItem> menuItems = new ArrayList<>();

                // Horizontal offset passed to showAsDropDown below; for example, a screen 1080
                // pixels wide gives 1080 - 305 = 775.
                int PositionWidth = widths-305;
                System.out.println("------------------位置的宽度：【"+PositionWidth+"】------------------");

                // The order of adding matters: the switch below maps positions 0, 1 and 2 to the
                // calendar, leave and message screens in exactly this order.
                menuItems.add(new MenuItem(R.drawable.calendar, "考勤月历"));
                menuItems.add(new MenuItem(R.drawable.leave, "请假"));
                menuItems.add(new MenuItem(R.drawable.message, "留言"));


                // A new menu is built on every tap of the right icon, so no menu state carries
                // over between taps.
                mTopRightMenu
                        .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .showIcon(true)     //显示菜单图标
                        .dimBackground(true)           //背景变暗
                        .needAnimationStyle(true)   //显示动画
                        .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                        .addMenuList(menuItems);
                System.out.println("自适应宽度：" +"-2" );

                mTopRightMenu.setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        // Any position other than 0 to 2 falls through the switch and does
                        // nothing.
                        switch (position) {
                            case 0:
                                // 考勤月历
                                Intent intent0 = new Intent(getActivity(), Shuttle_calendar.class);
                                startActivity(intent0);
                                break;
                            case 1:
                                // 请假
                                Intent intent1 = new Intent(getActivity(), Shuttle_Leave.class);
                                startActivity(intent1);
                                break;
                            case 2:
                                // 留言
                                Intent intent2 = new Intent(getActivity(), MessageItem.class);
                                startActivity(intent2);
                                break;
                        }
                    }
                })
                        .showAsDropDown(navigationBar, PositionWidth, 20);

            }
        });








        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Requests attendance only while no response has succeeded; once isLoadData is true, the call
     * just prints an empty line.
     */
    public void initData()
    {


        // 数据已经加载完毕时不需要再次加载。
        if(isLoadData)
        {
            System.out.println();

        }
        else
        {
            getPostList();
        }





    }

    //加载列表
    public void lodaData(AttendanceDetailReqVO attendanceDetailReqVO) {


        // Safe to dereference here only because the getPostList success callback returns early
        // when getView() is null.
        RecyclerView rlView = (RecyclerView) getView().findViewById(R.id.activity_rlview);
        ShuttleComparator comparator = new ShuttleComparator();




        // First pass: one arrival row typed "0" per child. It reads "not yet at school" when
        // absence is missing or start_time is 0; otherwise it shows the arrival label plus
        // start_time formatted by DataUtil.getHHMM.
        if(attendanceDetailReqVO.getList().size()!=0)
        {
            for(int i=0;i<attendanceDetailReqVO.getList().size();i++)
            {
                if(attendanceDetailReqVO.getList().get(i).getAbsence()==null)
                {
                    list.add(new ShuttleData("0",attendanceDetailReqVO.getList().get(i).getChild_info().getUser_id(),attendanceDetailReqVO.getList().get(i).getChild_info().getRealname(),
                            "还未到校"));


                }
                else
                {
                    if(attendanceDetailReqVO.getList().get(i).getAbsence().getStart_time()==0)
                    {
                        list.add(new ShuttleData("0",attendanceDetailReqVO.getList().get(i).getChild_info().getUser_id(),attendanceDetailReqVO.getList().get(i).getChild_info().getRealname(),
                                "还未到校"));

                    }
                    else
                    {
                        list.add(new ShuttleData("0",attendanceDetailReqVO.getList().get(i).getChild_info().getUser_id(),attendanceDetailReqVO.getList().get(i).getChild_info().getRealname(),
                                "到校时间:"+ DataUtil.getHHMM(attendanceDetailReqVO.getList().get(i).getAbsence().getStart_time())));

                    }

                }
            }

        }


        // Second pass: one departure row typed "1" per child, whose last argument is a state.
        // State "0" means no arrival yet, "1" means the teacher has not confirmed the departure
        // (end_time 0), "2" means end_time is set but is_parents_confirm is 0, and "3" means the
        // parent has confirmed.
        if(attendanceDetailReqVO.getList().size()!=0)
        {
            for(int j=0;j<attendanceDetailReqVO.getList().size();j++)
            {
                if(attendanceDetailReqVO.getList().get(j).getAbsence()==null)
                {
                    list.add(new ShuttleData("1",attendanceDetailReqVO.getList().get(j).getChild_info().getUser_id(),attendanceDetailReqVO.getList().get(j).getChild_info().getRealname(),
                            "还未到校","0"));
                }
                else
                {
                    if(attendanceDetailReqVO.getList().get(j).getAbsence().getStart_time()==0)
                    {
                        list.add(new ShuttleData("1",attendanceDetailReqVO.getList().get(j).getChild_info().getUser_id(),attendanceDetailReqVO.getList().get(j).getChild_info().getRealname(),
                                "还未到校","0"));
                    }
                    else
                    {
                        // Worked case: a child with a nonzero start_time, a nonzero end_time and
                        // is_parents_confirm 0 reaches the state "2" branch below. That is the
                        // only state the click handler acts on.
                        if(attendanceDetailReqVO.getList().get(j).getAbsence().getEnd_time()==0)
                        {
                            list.add(new ShuttleData("1",attendanceDetailReqVO.getList().get(j).getChild_info().getUser_id(),attendanceDetailReqVO.getList().get(j).getChild_info().getRealname(),
                                    "老师未确认孩子离校","1"));

                        }

                        else
                        {
                            if(attendanceDetailReqVO.getList().get(j).getIs_parents_confirm() == 0)
                            {
                                list.add(new ShuttleData("1",attendanceDetailReqVO.getList().get(j).getChild_info().getUser_id(),attendanceDetailReqVO.getList().get(j).getChild_info().getRealname(),
                                        Time.getDayStringNew(attendanceDetailReqVO.getList().get(j).getAbsence().getEnd_time()),"2"));
                            }
                            else
                            {

                                // State "3" rows carry two times: end_time as hours and minutes,
                                // and parents_confirm_time formatted through Time.getDayStringNew.
                                list.add(new ShuttleData("1",attendanceDetailReqVO.getList().get(j).getChild_info().getUser_id(),attendanceDetailReqVO.getList().get(j).getChild_info().getRealname(),
                                        DataUtil.getHHMM(attendanceDetailReqVO.getList().get(j).getAbsence().getEnd_time()),
                                        Time.getDayStringNew(attendanceDetailReqVO.getList().get(j).getParents_confirm_time()),"3"));
                            }

                        }

                    }

                }



            }

        }



        // 排序方法
        Collections.sort(list, comparator);




        rlView.setLayoutManager(new LinearLayoutManager(getActivity()));






        // A new adapter is created on each call and bound to the RecyclerView, so the click
        // listener must be attached again right after.
        adapter = new ShuttleAdapter(getActivity(),list);
        rlView.setAdapter(adapter);
        setLister();




    }



    private void setLister() {
        // id is the row type ("0" or "1") and show is the departure state passed to ShuttleData.
        // Only type "1" rows in state "2" trigger any action.
        adapter.setOnItemClickListener(new ShuttleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String id,String show) {


                /**
                 * 点击事件只有固定的数据的时候会触发，其他的时候都不会触发，防止出现错误的操作。
                 */

                // 发生点击事件的行的类型
                if(id.equals("1"))
                {
                    if(show.equals("0"))
                    {
                    }
                    else if(show.equals("1"))
                    {
                        // 老师还没有点击放学
                    }
                    else if(show.equals("2"))
                    {
                        // 是否离校，确认离校接口以及更新展示数据

                        Long time = Time.getYYMMDDhhmmss();
                        // 时间戳到dateString
                        String time1 =Time.getDayStringNew(time);

                        // The child's name comes from the adapter at the clicked position, so it
                        // names the row as it stands after sorting.
                        All_Dialog allDialog = new All_Dialog(getActivity(),"您已接到\t\""+adapter.getChildChineseName(position)+"\"\t离校？\t\n\n离校时间:\t\t"+time1);
                        allDialog.show();

                        allDialog.setClicklistener(new All_Dialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {

                                // 确认离校的逻辑刷新
                                getConfirmGetChild(view,adapter.getUserId(position),Time.getYearMonthDayTimestamp().toString(),time);

                                // The dialog closes as soon as the request is started; the outcome
                                // appears later through the row update or a toast.
                                allDialog.dismiss();
                            }

                            @Override
                            public void doCancel() {
                                allDialog.dismiss();
                            }
                        });




                    }
                    else if(show.equals("3"))
                    {
                    }

                }
                else if(id.equals("0"))
                {
                }
                else
                {
                    // 其他异常情况都是不需要响应的
                }






            }

            @Override
            public void onItemLongClick(View view, int position,String id,String show) {
            }
        });
    }



    //界面销毁,
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("消息页面关闭!");

    }





    /**
     * @Description:获取孩子当天的接送考勤信息
     */
    private void getPostList() {

        // Fetches every child's attendance in one request; the callback either builds the list or
        // reports the failure.
        RequestParams params = new RequestParams();/*接口参数*/
        String [] stu_ids = getStudentId();
        try {
            // The JSONArray array constructor throws JSONException for a non-array argument. If it
            // fails, student_id is never added and the request is still sent. Two ids a and b
            // serialize to ["a","b"].
            params.put("student_id",new JSONArray(stu_ids).toString());
        }catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("转化错误!");
        }

        params.put("zero_time", Time.getYearMonthDayTimestamp().toString());

        ShuttleApi.getAttendanceDetailForParents(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The response can arrive after the fragment's view is gone. Returning here keeps
                // lodaData from calling findViewById on a null view, and it also leaves isLoadData
                // false.
                if(getView() == null)
                {
                    return;
                }
                attendanceDetailReqVO = (AttendanceDetailReqVO) responseObj;

                if(attendanceDetailReqVO!=null)
                {
                    lodaData(attendanceDetailReqVO);
                }

                // This runs even when the response cast to null, so a null reply still stops
                // initData from requesting again.
                isLoadData =true;

            }
            @Override
            public void onFailure(OkHttpException failuer) {
                // Without an attached activity there is nothing to start an Intent or show a Toast
                // from, so the failure is dropped.
                if(getActivity() == null)
                {
                    return;
                }
                // Error code -5 opens Enter_Login, and the toast below is still shown afterwards.
                if(failuer.getEcode() ==-5)
                {
                    Intent intent = new Intent(getActivity(), Enter_Login.class);
                    startActivity(intent);
                }

                // The message language follows MainApplication's flag, choosing between the
                // Chinese and English error text.
                if(MainApplication.isIsChinese())
                {
                    Toast.makeText(getActivity(),failuer.getEmsg() , Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(getActivity(),failuer.getEmsg_en() , Toast.LENGTH_SHORT).show();
                }

                Log.e("TAG","请求失败="+failuer.getEmsg());
            }
        });
    }

    /**
     * @Description:家长确认接到孩子离校
     */
    private void getConfirmGetChild(View view,String childId,String zTime,Long confirm_time) {

        // Posts one child's pick-up confirmation; on success it patches the already displayed row
        // instead of reloading the list.
        RequestParams params = new RequestParams();/*接口参数*/
        // Unlike getPostList, a single plain id is sent here rather than a JSON array.
        params.put("student_id", childId);
        params.put("zero_time", zTime);
        params.put("confirm_time",confirm_time.toString());

        ShuttleApi.getConfirmGetChild(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                    // 离校时间的那一个textView，位于行布局的第 5 个子视图
                    RelativeLayout layout =(RelativeLayout) view;

                    // 这块是要重新替换数据的
                    TextView leaveTime =(TextView)layout.getChildAt(4).findViewById(R.id.txt_date_time);
                    // Formatted with the same Time.getDayStringNew call the dialog used, so the
                    // row ends up showing the confirmed time.
                    leaveTime.setText(Time.getDayStringNew(confirm_time));
                    // Opaque black replaces the row's earlier styling, and clearing the background
                    // and clickability below makes the row stop looking like a button.
                    leaveTime.setTextColor(0xFF000000);
                    // 设置为空
                    leaveTime.setBackground(null);
                    leaveTime.setClickable(false);

            }
            @Override
            public void onFailure(OkHttpException failuer) {
                // The failure path matches getPostList's handler: a -5 code redirects to login,
                // and a localized toast is shown.
                if(getActivity() == null)
                {
                    return;
                }
                if(failuer.getEcode() ==-5)
                {
                    Intent intent = new Intent(getActivity(), Enter_Login.class);
                    startActivity(intent);
                }

                if(MainApplication.isIsChinese())
                {
                    Toast.makeText(getActivity(),failuer.getEmsg() , Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(getActivity(),failuer.getEmsg_en() , Toast.LENGTH_SHORT).show();
                }

                Log.e("TAG","请求失败="+failuer.getEmsg());

            }
        });
    }

    // 获取儿童id
    private String[] getStudentId()
    {
        // The array length equals the size of the son list; an empty list gives an empty array,
        // which getPostList serializes as [].
        int num = MainApplication.getPersonalInfo().getSon_user_list().size();
        String[] idArray = new String[num];

        for(int i=0;i<num;i++)
        {
            // Ids keep the son list's order, so studentId and the request array list the children
            // in the same sequence.
            idArray[i] = MainApplication.getPersonalInfo().getSon_user_list().get(i).getUser_id();
        }

        return  idArray;


    }

}
