/*
 * Collects a leave request for one of the user's children and submits it. FindView sets the start
 * and end dates to today and routes the four form rows to onClick. initView preselects the first
 * child and fills the bottom menu with every child's name. The pickers and dialogs opened from
 * onClick write into the shared LeavenVo and mirror its values in the labels. The navigation bar's
 * right text validates that object and passes its fields to getParentLeave, which closes the
 * screen once the request succeeds.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.Shuttle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.ShuttleApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Vo.Leave.LeavenVo;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.Time;
import com.ixrizo.Learning_Story.myapplication.Tool.Dialog.DateDialog.All_Dialog_Type;
import com.ixrizo.Learning_Story.myapplication.Tool.Dialog.bottomMenu.BottomMenuFragment;
import com.ixrizo.Learning_Story.myapplication.Tool.Dialog.bottomMenu.MenuItem;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.LimitNumEditText;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Login;

import java.util.Calendar;
import java.util.Date;

public class Shuttle_Leave extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_child, startTime, endTime, leaveType;
    /**
     * Created with the activity, so the default dates set in FindView are the day the screen
     * opened.
     */
    private Calendar calendar = Calendar.getInstance();
    private BottomMenuFragment bottomMenuFragment;
    /**
     * Single form state shared by every picker, dialog and the submit button. getParentLeave
     * receives all of its fields from here.
     */
    private LeavenVo LeavenVo = new LeavenVo();
    private LimitNumEditText limitNumEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.fragment_shuttle_leave);
        // FindView runs first because initView writes to tv_child, which FindView looks up.
        FindView();
        initView();
    }

    private void initView() {
        Finish();
        // get(0) needs at least one child in son_user_list. If that child's realname is an empty
        // string, a placeholder is shown and no child ID is stored. Otherwise the name is shown in
        // the app language and that child's user ID becomes the default.
        if (MainApplication.getPersonalInfo().getSon_user_list().get(0).getRealname().equals("")) {
            tv_child.setText(getResources().getString(R.string.apply_null));
        } else {
            if (MainApplication.isIsChinese()) {
                tv_child.setText(MainApplication.getPersonalInfo().getSon_user_list().get(0).getRealname());
            } else {
                tv_child.setText(MainApplication.getPersonalInfo().getSon_user_list().get(0).getEnglish_name());
            }
            LeavenVo.setChildId(MainApplication.getPersonalInfo().getSon_user_list().get(0).getUser_id());
        }
        //下边的悬浮框
        bottomMenuFragment = new BottomMenuFragment(this);
        // Menu items are added in son_user_list order, so a menu index equals a list index.
        // onClick relies on this to map the chosen item back to a user ID.
        for (int i = 0; i < MainApplication.getPersonalInfo().getSon_user_list().size(); i++) {
            if (MainApplication.isIsChinese()) {
                bottomMenuFragment.addMenuItems(new MenuItem(MainApplication.getPersonalInfo().getSon_user_list().get(i).getRealname()));
            } else {
                bottomMenuFragment.addMenuItems(new MenuItem(MainApplication.getPersonalInfo().getSon_user_list().get(i).getEnglish_name()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shuttle_leave_rl_child:
                // The listener is set again each time before show. The tapped item's text is
                // copied to the label, and index i picks the child's user ID.
                bottomMenuFragment.setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                    public void onItemClick(TextView MenuText, int i) {
                        tv_child.setText(MenuText.getText());
                        LeavenVo.setChildId(MainApplication.getPersonalInfo().getSon_user_list().get(i).getUser_id());
                    }
                }).show();
                break;
            case R.id.shuttle_leave_rl_startTime: {
                // Choosing a start date also sets the end date to it. Each new start therefore
                // resets the request to a single day, and the end picker must be used afterwards
                // for a longer leave.
                TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        System.out.println("==================日期：[" + Time.date2String(date, "yyyy-MM-dd HH:mm:ss") + "]");
                        // Only the day is kept; the yyyy-MM-dd pattern drops the time part of the
                        // picked Date.
                        LeavenVo.setStart_time(Time.date2String(date, "yyyy-MM-dd"));
                        LeavenVo.setEnd_time(LeavenVo.getStart_time());
                        startTime.setText(LeavenVo.getStart_time());
                        endTime.setText(LeavenVo.getStart_time());
                    }
                }).build();
                pvTime.setTitleText("请选择开始日期");
                pvTime.show();
                break;
            }
            case R.id.shuttle_leave_rl_endTime: {
                // The end picker changes only the end date and leaves the start date as it was.
                TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        System.out.println("==================日期：[" + Time.date2String(date, "yyyy-MM-dd HH:mm:ss") + "]");
                        LeavenVo.setEnd_time(Time.date2String(date, "yyyy-MM-dd"));
                        endTime.setText(LeavenVo.getEnd_time());
                    }
                }).build();
                pvTime.setTitleText("请选择结束日期");
                pvTime.show();
                break;
            }
            case R.id.shuttle_leave_rl_leaveType: {
                // The two dialog buttons stand for the two leave types rather than confirm and
                // cancel. doConfirm stores type 1 labelled 事假, and doCancel stores type 2 labelled
                // 病假.
                final All_Dialog_Type allDialog = new All_Dialog_Type(this, "事假", "病假");
                allDialog.setClicklistener(new All_Dialog_Type.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        LeavenVo.setLeave_type("1");
                        leaveType.setText("事假");
                        allDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        LeavenVo.setLeave_type("2");
                        leaveType.setText("病假");
                        allDialog.dismiss();
                    }
                });
                allDialog.show();
                break;
            }
            default:
                break;
        }

    }

    private void FindView() {
        tv_child = findViewById(R.id.shuttle_leave_tv_child);
        startTime = findViewById(R.id.shuttle_leave_tv_startTime);
        // Start and end both default to today, which gives a one-day request if the user changes
        // neither date.
        startTime.setText(Time.date2String(calendar.getTime(), "yyyy-MM-dd"));
        LeavenVo.setStart_time(Time.date2String(calendar.getTime(), "yyyy-MM-dd"));//结束日期默认为一天的请假
        endTime = findViewById(R.id.shuttle_leave_tv_endTime);
        LeavenVo.setEnd_time(Time.date2String(calendar.getTime(), "yyyy-MM-dd"));
        endTime.setText(Time.date2String(calendar.getTime(), "yyyy-MM-dd"));
        leaveType = findViewById(R.id.shuttle_leave_tv_leaveType);
        limitNumEditText = findViewById(R.id.all_limitNumEditText);
        // All four rows route to onClick, which tells them apart by view id.
        findViewById(R.id.shuttle_leave_rl_child).setOnClickListener(this);
        findViewById(R.id.shuttle_leave_rl_startTime).setOnClickListener(this);
        findViewById(R.id.shuttle_leave_rl_endTime).setOnClickListener(this);
        findViewById(R.id.shuttle_leave_rl_leaveType).setOnClickListener(this);
    }
    private void Finish() {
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
                // The reason is read from the text field at submit time. The leave type is checked
                // first, then the reason, and the request goes out only when neither is an empty
                // string. The child and the dates are sent as stored.
                LeavenVo.setLeave_reason(limitNumEditText.getText());
                if (LeavenVo.getLeave_type().equals("")) {
                    Toast.makeText(Shuttle_Leave.this, "请先选择请假类型", Toast.LENGTH_SHORT).show();
                } else if (LeavenVo.getLeave_reason().equals("")) {
                    Toast.makeText(Shuttle_Leave.this, "请输入请假事由", Toast.LENGTH_SHORT).show();
                } else {
                    getParentLeave(LeavenVo.getChildId(), LeavenVo.getStart_time(), LeavenVo.getEnd_time(), LeavenVo.getLeave_type(), LeavenVo.getLeave_reason());
                }
            }
        });
    }

    /**
     * 请假
     */
    private void getParentLeave(String childId, String start_time, String end_time, String leave_type, String leave_reason) {
        // Each form value goes out as a string parameter, and leave_type is the code 1 or 2 set by
        // the type dialog.
        RequestParams params = new RequestParams();
        params.put("student_id", childId);
        params.put("start_time", start_time);
        params.put("end_time", end_time);
        params.put("leave_type", leave_type);
        params.put("leave_reason", leave_reason);
        ShuttleApi.parentLeave(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Toast.makeText(Shuttle_Leave.this, "提交请假成功", Toast.LENGTH_SHORT).show();
                // On success the screen closes without setting a result for its caller.
                finish();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Error code -5 opens the login screen. The message is then shown in the current
                // app language and logged, and the form stays open with its values.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(Shuttle_Leave.this, Enter_Login.class);
                    startActivity(intent);
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(Shuttle_Leave.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Shuttle_Leave.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

}
