/*
 * Shows a parent's daily school arrival and departure attendance for each of their children in a
 * RecyclerView, and lets the parent confirm they have collected a child. initData requests the
 * data only once: getPostList sends the children's user ids and today's zero time, and on success
 * lodaData turns each record into one arrival row and one departure row, sorts them and installs a
 * new ShuttleAdapter before setLister wires up item clicks. Tapping a departure row in state "2"
 * opens a confirmation dialog, and its confirm button calls getConfirmGetChild, which rewrites
 * that row's time text in place on success. The navigation bar's right icon opens a drop-down menu
 * leading to the calendar, leave and message screens.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.ShuttleApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Shuttle.AttendanceDetail;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Shuttle.AttendanceDetailReqVO;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.ChildInfo;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.ShuttleAdapter.ShuttleAdapter;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.ShuttleAdapter.ShuttleComparator;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.ShuttleAdapter.ShuttleData;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.Time;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.MiddleDialog.All_Dialog;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle.Calendar.DataUtil;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle.MessageItem;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle.Shuttle_Leave;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle.Shuttle_calendar;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

//接送考勤页面
public class FragmentShuttle extends Fragment {
    /**
     * Replaced on every lodaData call, and setLister registers its listener on whichever instance
     * is current, so it must run after the adapter is created.
     */
    private ShuttleAdapter adapter;
    /**
     * Row store shared by lodaData, which appends both row kinds to it, and the adapter that
     * displays it.
     */
    private List<ShuttleData> list = new ArrayList<>();
    /**
     * Last response body received by getPostList, kept after it is passed to lodaData.
     */
    private AttendanceDetailReqVO attendanceDetailReqVO;
    /**
     * Filled in onCreateView, while getPostList builds its own fresh copy from the same personal
     * info.
     */
    private String[] studentId;/*孩子的学生id*/
    /**
     * Set after any successful response, even one with a null body, and from then on initData
     * sends no further request.
     */
    private  boolean isLoadData = false;//是否加载过数据了

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the layout is inflated, so inflation happens after the language change.
        LanguageUtil.changeAppLanguage(getActivity());
        View view = inflater.inflate(R.layout.fragment_shuttle,container,false);
        //获取学生id
        studentId = getStudentId();
        // The screen width is read here because the menu's horizontal offset below is computed
        // from it.
        WindowManager wm = getActivity().getWindowManager();
        // 获取默认显示
        Display display = wm.getDefaultDisplay();
        // 获取屏幕信息
        Point dm = new Point();
        //获取屏幕像素
        display.getSize(dm);
        //屏幕宽高
        final int width = dm.x;
        final int height = dm.y;
        NavigationBar navigationBar = view.findViewById(R.id.all_NavigationBar);
        // A new TopRightMenu and item list are built on every tap, so no menu state carries over
        // between opens.
        navigationBar.setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TopRightMenu topRightMenu = new TopRightMenu(getActivity());
                List<MenuItem> menuItems = new ArrayList<>();
                // Horizontal offset for showAsDropDown, which is the screen width minus 305
                // pixels, e.g. a 1080 px wide screen gives 775, with a fixed vertical offset of
                // 20.
                final int w = width - (295 + 10);
                System.out.println("------------------位置的宽度：【"+w+"】------------------");
                menuItems.add(new MenuItem(R.drawable.calendar,"考勤月历"));
                menuItems.add(new MenuItem(R.drawable.leave,"请假"));
                menuItems.add(new MenuItem(R.drawable.message,"留言"));
                topRightMenu
                        .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .showIcon(true)     //显示菜单图标
                        .dimBackground(true)    //背景变暗
                        .needAnimationStyle(true)   //显示动画
                        .setAnimationStyle(R.style.TRM_ANIM_STYLE)  //设置动画
                        .addMenuList(menuItems);
                // This prints the WRAP_CONTENT constant (-2), not a measured width.
                System.out.println("自适应宽度："+ViewGroup.LayoutParams.WRAP_CONTENT);
                topRightMenu.setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        // Positions follow the order the items were added: 0 opens the calendar, 1
                        // the leave screen and 2 the message screen, and any other position does
                        // nothing.
                        switch (position){
                            case 0:
                                Intent intent1 = new Intent(getActivity(), Shuttle_calendar.class);
                                startActivity(intent1);
                                break;
                            case 1:
                                Intent intent2 = new Intent(getActivity(), Shuttle_Leave.class);
                                startActivity(intent2);
                                break;
                            case 2:
                                Intent intent3 = new Intent(getActivity(), MessageItem.class);
                                startActivity(intent3);
                        }
                    }
                }).showAsDropDown(navigationBar, w, 20);    //带偏移量
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Public entry point that gates loading: once isLoadData is true a call only prints an empty
     * line, otherwise it starts the request.
     */
    public  void initData(){
        if(isLoadData){
            System.out.println();
        }else {
            //请求数据
             getPostList();
        }
    }

    //加载数据
    public void lodaData(AttendanceDetailReqVO attendanceDetailReqVO) {
        // Needs the fragment's view to exist, which the success callback in getPostList checks
        // before calling this method.
        RecyclerView activity_rlview = (RecyclerView) getView().findViewById(R.id.activity_rlview);
        ShuttleComparator shuttleComparator = new ShuttleComparator();
        /*进校--------------------------------------------------------------------------------------------*/
        if (attendanceDetailReqVO.getList().size() != 0) {
            for (int i = 0; i < attendanceDetailReqVO.getList().size(); i++) {
                if (attendanceDetailReqVO.getList().get(i).getAbsence() == null) {
                    list.add(new ShuttleData("0", attendanceDetailReqVO.getList().get(i).getChild_info().getUser_id(),
                            attendanceDetailReqVO.getList().get(i).getChild_info().getRealname(), "还未到校"));
                    continue;

                } else if (attendanceDetailReqVO.getList().get(i).getAbsence().getStart_time() == 0) {
                    list.add(new ShuttleData("0",
                            attendanceDetailReqVO.getList().get(i).getChild_info().getUser_id(),
                            attendanceDetailReqVO.getList().get(i).getChild_info().getRealname(), "还未到校"));
                } else {
                    list.add(new ShuttleData("0",
                            attendanceDetailReqVO.getList().get(i).getChild_info().getUser_id(),
                            attendanceDetailReqVO.getList().get(i).getChild_info().getRealname(), Time.getDayStringNewTwo(attendanceDetailReqVO.getList().get(i).getAbsence().getStart_time())));
                }
            }
        }

        /*离校--------------------------------------------------------------------------------------------*/

        if (attendanceDetailReqVO.getList().size() != 0) {
            for (int i = 0; i < attendanceDetailReqVO.getList().size(); i++) {
                if (attendanceDetailReqVO.getList().get(i).getAbsence() == null) {
                    list.add(new ShuttleData("1", attendanceDetailReqVO.getList().get(i).getChild_info().getUser_id(),
                            attendanceDetailReqVO.getList().get(i).getChild_info().getRealname(), "还未到校", "0"));
                    continue;

                } else if (attendanceDetailReqVO.getList().get(i).getAbsence().getStart_time() == 0) {//孩子还未到校
                    list.add(new ShuttleData("1", attendanceDetailReqVO.getList().get(i).getChild_info().getUser_id(),
                                    attendanceDetailReqVO.getList().get(i).getChild_info().getRealname(), "还未到校", "0"));
                } else if (attendanceDetailReqVO.getList().get(i).getAbsence().getEnd_time() == 0) {//孩子已到校，老师未确认孩子离校
                    list.add(new ShuttleData("1", attendanceDetailReqVO.getList().get(i).getChild_info().getUser_id(),
                                    attendanceDetailReqVO.getList().get(i).getChild_info().getRealname(), "老师未确认孩子离校", "1"));
                } else if (attendanceDetailReqVO.getList().get(i).getIs_parents_confirm() == 0) { //家长未确认离校
                    list.add(new ShuttleData("1",
                            attendanceDetailReqVO.getList().get(i).getChild_info().getUser_id(),
                            attendanceDetailReqVO.getList().get(i).getChild_info().getRealname(),
                            Time.getDayStringNew(attendanceDetailReqVO.getList().get(i).getAbsence().getEnd_time()), "2" ));

                } else {
                    // Confirmed rows use the six-argument constructor, passing the end time both
                    // as HH:MM and in the day format.
                    list.add(new ShuttleData("1",
                            attendanceDetailReqVO.getList().get(i).getChild_info().getUser_id(),
                            attendanceDetailReqVO.getList().get(i).getChild_info().getRealname(),
                            DataUtil.getHHMM(attendanceDetailReqVO.getList().get(i).getAbsence().getEnd_time()),
                            Time.getDayStringNewTwo(attendanceDetailReqVO.getList().get(i).getAbsence().getEnd_time()),"3"));
                }

            }
        }
        // Arrival and departure rows are interleaved by ShuttleComparator, so the displayed order
        // depends on it and not on the two passes above.
        Collections.sort(list, shuttleComparator);

        // A new layout manager and adapter are attached on each load, and the adapter is built on
        // the shared list.
        activity_rlview.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ShuttleAdapter(getActivity(), list);
        activity_rlview.setAdapter(adapter);
        setLister();
    }


    private void setLister() {
        // Only a departure row (type "1") in state "2" reacts to a tap, while the other states and
        // long clicks do nothing.
        adapter.setOnItemClickListener(new ShuttleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position, String type, String state) {

                //------------------------家长点击离校----------------------
                if (type.equals("1")) {

                        if(state.equals("0")){//离校还没有孩子未到校
                        }else if (state.equals("1")){//老师未确定孩子是否离校
                        }else if(state.equals("2")){//老师确认已经离校
                            // The confirm time is taken when the dialog opens, so the time shown
                            // in the dialog is the same value later sent to the server and written
                            // into the row.
                            final Long confirm_time = Time.getYYMMDDhhmmss();
                            String dayStringNew = Time.getDayStringNew(confirm_time);
                            final All_Dialog allDialog = new All_Dialog(getActivity(), "您已接到\t\""+adapter.getChildChineseName(position)+"\"\t离校？"+"\t\n"+ "\n离校时间:\t\t"+dayStringNew);
                            allDialog.show();
                            allDialog.setClicklistener(new All_Dialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    /*调取接口*/
                                    getConfirmGetChild(view,adapter.getUserId(position), Time.getYearMonthDayTimestamp().toString(),confirm_time);
                                    allDialog.dismiss();

                                }
                                @Override
                                public void doCancel() {
                                    allDialog.dismiss();
                                }
                            });
                        }else if (state.equals("3")) {//家长已确认孩子是否离校

                        }
                    }
                }

            @Override
            public void onItemLongClick(View view, int position, String type, String state) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("消息页面关闭!");
    }

    private void getPostList() {
        RequestParams params = new RequestParams();//通过RequestParams传递参数
        //获得学生列表的id
        String[] studentId = getStudentId();
        JSONArray jsonArray = null;
        try {
            // The student ids are sent as one JSON array string, and if the conversion throws, the
            // request is still sent without a student_id parameter.
            jsonArray = new JSONArray(studentId);
            params.put("student_id", jsonArray.toString());

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("转化错误!");
        }

        params.put("zero_time", Time.getYearMonthDayTimestamp().toString());

        ShuttleApi.getAttendanceDetailForParents(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                //获得数据
                if (getView() == null) {
                    return;
                }

                attendanceDetailReqVO = ((AttendanceDetailReqVO) responseObj);
                if (attendanceDetailReqVO != null) {
                    //加载数据
                    lodaData(attendanceDetailReqVO);
                }
                // Set even when the response body is null, which stops initData from retrying.
                isLoadData = true;
            }

            @Override
            public void onFailure(OkHttpException failureResult) {
                if (getActivity() == null) {
                    return;
                }
                // An error code of -5 opens the login screen, and the error toast below is still
                // shown afterwards.
                if (failureResult.getEcode() == -5) {
                    Intent intent = new Intent(getActivity(), Enter_Login.class);
                    startActivity(intent);
                }
                // Picks the Chinese or English server message according to the app's language
                // flag.
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(getActivity(), failureResult.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), failureResult.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }

                Log.e("TAG", "请求失败=" + failureResult.getEmsg());
            }
        });
    }


    //确认接孩子
    private void getConfirmGetChild(final View view, String student_id, String zero_time, final Long confirm_time) {
        // All three values are sent as strings, with confirm_time converted from its Long.
        RequestParams params = new RequestParams();
        params.put("student_id", student_id);
        params.put("zero_time", zero_time);
        params.put("confirm_time",confirm_time.toString());

        ShuttleApi.getConfirmGetChild(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // Relies on the clicked item view being a RelativeLayout whose fifth child
                // contains txt_date_time, and a different row layout would break this cast or
                // lookup.
                RelativeLayout relativeLayout = (RelativeLayout) view;
                TextView time_confirm = (TextView)relativeLayout.getChildAt(4).findViewById(R.id.txt_date_time);
                // The row's time text becomes the confirm time in black with no background and no
                // longer clickable, which changes only this view and not the adapter's data.
                time_confirm.setText(Time.getDayStringNewTwo(confirm_time));
                time_confirm.setTextColor(Color.BLACK);
                time_confirm.setBackground(null);
                time_confirm.setClickable(false);
            }

            @Override
            public void onFailure(OkHttpException failureResult) {
                // Failure handling is the same as in getPostList: return if the fragment is
                // detached, open the login screen on -5, then show the message in the app's
                // language.
                if (getActivity() == null) {
                    return;
                }
                if (failureResult.getEcode() == -5) {
                    Intent intent = new Intent(getActivity(), Enter_Login.class);
                    startActivity(intent);
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(getActivity(), failureResult.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), failureResult.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }

                Log.e("TAG", "请求失败=" + failureResult.getEmsg());
            }
        });
    }


    //----------获取孩子的学生id------------
    private String[] getStudentId() {
        // Ids keep the order of son_user_list, and an empty list gives an empty array, so an empty
        // JSON array is sent.
        List<ChildInfo> son_user_list = MainApplication.getPersonalInfo().getSon_user_list();
        int length = son_user_list.size();
        String[] strings = new String[length];
        for (int i = 0; i < strings.length; i++) {
            //学生列表：
            strings[i] = son_user_list.get(i).getUser_id();
        }
        return strings;
    }
}
