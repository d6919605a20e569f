/*
 * Collects and submits a shuttle leave request for one of the parent's children. onCreate runs
 * FindView, which fills both date rows with today and routes the four option rows to onClick, then
 * initView, which wires the navigation bar and preselects the first child. Every picker, menu and
 * dialog handler writes into the one shared LeavenVo. The right-hand navigation text checks that
 * object and passes its fields to getParentLeave, which posts them through ShuttleApi. FindView
 * must run before initView, because initView writes to tv_child, which FindView looks up.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle;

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
import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.ShuttleApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Vo.Leave.LeavenVo;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.Time;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.DateDialog.All_Dialog_Type;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.bottomMenu.BottomMenuFragment;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.bottomMenu.MenuItem;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.LimitNumEditText;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 乘车-请假
 *
 */
public class Shuttle_Leave extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the free-text leave reason; it is read only when the submit button is pressed, not on
     * each edit.
     */
    private LimitNumEditText limitNumEditText;
    private TextView startTime, endTime ,leaveType ,tv_child;
    private BottomMenuFragment bottomMenuFragment;
    /**
     * Captured when the activity object is created, so "today" in the default dates is that moment
     * and is never refreshed.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Single request state shared by all click handlers and callbacks; submission reads whatever
     * the handlers last wrote here.
     */
    private LeavenVo LeavenVo = new LeavenVo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so any locale it applies is already set when the layout's
        // strings are loaded.
        LanguageUtil.changeAppLanguage(this);

        setContentView(R.layout.fragment_shuttle_leave);

        FindView();

        initView();



    }

    private void initView() {

        Finish();
        // The first child in the list is the default selection; when its real name is empty, a
        // placeholder is shown and no child id is set.
        if (MainApplication.getPersonalInfo().getSon_user_list().get(0).getRealname().equals("")) {
            tv_child.setText(getResources().getString(R.string.apply_null));
        } else {
            // The same isIsChinese test picks the names for the bottom menu below, so labels here
            // and in the menu come from the same field.
            if (MainApplication.isIsChinese()){
                tv_child.setText(MainApplication.getPersonalInfo().getSon_user_list().get(0).getRealname());
            }else {
                tv_child.setText(MainApplication.getPersonalInfo().getSon_user_list().get(0).getEnglish_name());
            }
            LeavenVo.setChildId(MainApplication.getPersonalInfo().getSon_user_list().get(0).getUser_id());
        }


        // Built once with one item per child, in list order, so the menu position passed to
        // onItemClick indexes the same son_user_list entry.
        bottomMenuFragment = new BottomMenuFragment(this);
        for (int i = 0; i < MainApplication.getPersonalInfo().getSon_user_list().size(); i++) {
            if (MainApplication.isIsChinese()){
                bottomMenuFragment.addMenuItems(new MenuItem(MainApplication.getPersonalInfo().getSon_user_list().get(i).getRealname()));

            }else {

                bottomMenuFragment.addMenuItems(new MenuItem(MainApplication.getPersonalInfo().getSon_user_list().get(i).getEnglish_name()));
            }
        }



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shuttle_leave_rl_child:
                // The listener is set again on every click before showing; a selection updates
                // both the label and the child id sent on submit.
                bottomMenuFragment.setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(TextView tv, int position) {
                        tv_child.setText(tv.getText());
                        LeavenVo.setChildId(MainApplication.getPersonalInfo().getSon_user_list().get(position).getUser_id());
                    }
                }).show();
                break;

            case R.id.shuttle_leave_rl_startTime:
                // A new picker is built on every click. The chosen date is formatted as yyyy-MM-dd
                // before the long value is derived, so the time of day is dropped.
                TimePickerView startTim = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        System.out.println("==================" + "日期：[" + Time.date2String(date, "yyyy-MM-dd HH:mm:ss") + "]");
                        LeavenVo.setStart_time(Time.date2String(date, "yyyy-MM-dd"));
                        try {
                            // If parsing fails, the long start keeps its previous value even
                            // though the string start was already updated.
                            LeavenVo.setLong_start_time(Time.getTimeStemp(Time.date2String(date, "yyyy-MM-dd")));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // the end date is reset to the new start date
                        LeavenVo.setEnd_time(LeavenVo.getStart_time());
                        // Copies the long value too, so the end picker's comparison starts from
                        // the same day as the new start.
                        LeavenVo.setLong_end_time(LeavenVo.getLong_start_time());
                        startTime.setText(LeavenVo.getStart_time());
                        endTime.setText(LeavenVo.getStart_time());
                    }
                }).build();
                startTim.setTitleText("请选择开始日期");
                startTim.show();
                break;

            case R.id.shuttle_leave_rl_endTime:
                TimePickerView endTim = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        try {
                            LeavenVo.setLong_end_time(Time.getTimeStemp(Time.date2String(date, "yyyy-MM-dd")));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Compares day-level long values; equal values pass, so choosing the start
                        // day itself gives a one-day leave.
                        if (LeavenVo.getLong_start_time() > LeavenVo.getLong_end_time()) {
                            // On rejection, the End_time string and its label keep their previous
                            // values.
                            Toast.makeText(Shuttle_Leave.this, "结束时间不能在开始时间之前", Toast.LENGTH_SHORT).show();
                        } else {
                            LeavenVo.setEnd_time(Time.date2String(date, "yyyy-MM-dd"));
                            endTime.setText(LeavenVo.getEnd_time());
                        }

                    }
                }).build();
                endTim.setTitleText("请选择结束日期");
                endTim.show();
                break;

            case R.id.shuttle_leave_rl_leaveType:
                // The dialog's confirm button maps to type "1" and its cancel button to type "2",
                // the codes listed in getParentLeave's doc; cancel still makes a selection here.
                final All_Dialog_Type allDialog = new All_Dialog_Type(Shuttle_Leave.this, "事假", "病假");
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
    }

    /**
     * Both dates start as today, in string and long form, so submitting without touching either
     * picker sends a one-day leave for today.
     */
    private void FindView() {

        tv_child = findViewById(R.id.shuttle_leave_tv_child);

        startTime = findViewById(R.id.shuttle_leave_tv_startTime);
        startTime.setText(Time.date2String(calendar.getTime(), "yyyy-MM-dd"));
        LeavenVo.setStart_time(Time.date2String(calendar.getTime(), "yyyy-MM-dd"));
        try {
            LeavenVo.setLong_start_time(Time.getTimeStemp(Time.date2String(calendar.getTime(), "yyyy-MM-dd")));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        endTime = findViewById(R.id.shuttle_leave_tv_endTime);
        endTime.setText(Time.date2String(calendar.getTime(), "yyyy-MM-dd"));
        LeavenVo.setEnd_time(Time.date2String(calendar.getTime(), "yyyy-MM-dd"));
        try {
            LeavenVo.setLong_end_time(Time.getTimeStemp(Time.date2String(calendar.getTime(), "yyyy-MM-dd")));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        leaveType = findViewById(R.id.shuttle_leave_tv_leaveType);
        limitNumEditText = findViewById(R.id.all_limitNumEditText);


        // All four option rows go to the single onClick switch, keyed by view id.
        findViewById(R.id.shuttle_leave_rl_child).setOnClickListener(Shuttle_Leave.this);
        findViewById(R.id.shuttle_leave_rl_startTime).setOnClickListener(this);
        findViewById(R.id.shuttle_leave_rl_endTime).setOnClickListener(this);
        findViewById(R.id.shuttle_leave_rl_leaveType).setOnClickListener(this);
    }

    /**
     * Wires the navigation bar: the left icon closes the screen, and the right text validates the
     * request and submits it.
     */
    private void Finish() {
        NavigationBar nb = findViewById(R.id.all_NavigationBar);

        nb.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nb.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The reason is read from the edit text only at submit time, then checked along
                // with the type.
                LeavenVo.setLeave_reason(limitNumEditText.getText());
                // Checks the leave type first and then the reason, showing one toast per press;
                // the child and the dates are not checked here.
                if (LeavenVo.getLeave_type().equals("")) {
                    Toast.makeText(Shuttle_Leave.this, "请先选择请假类型", Toast.LENGTH_SHORT).show();
                } else if (LeavenVo.getLeave_reason().equals("")) {
                    Toast.makeText(Shuttle_Leave.this, "请输入请假事由", Toast.LENGTH_SHORT).show();
                } else {
                    //提交请假:ChildId,Start_time,End_time,Leave_type,Leave_reason
                    getParentLeave(LeavenVo.getChildId(), LeavenVo.getStart_time(), LeavenVo.getEnd_time(), LeavenVo.getLeave_type(), LeavenVo.getLeave_reason());
                }
            }
        });
    }

    /**
     * 家长功能-请假
     *
     * @param student_id
     * @param start_time
     * @param end_time
     * @param leave_type  请假类型 1.事假，2.病假
     * @param leave_reason
     */
    private void getParentLeave(String student_id, String start_time, String end_time, String leave_type, String leave_reason) {
        // The parameter keys are the field names the leave request sends, one for each value read
        // from LeavenVo.
        RequestParams params = new RequestParams();
        params.put("student_id", student_id);
        params.put("start_time", start_time);
        params.put("end_time", end_time);
        params.put("leave_type", leave_type);
        params.put("leave_reason", leave_reason);
        ShuttleApi.parentLeave(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Toast.makeText(Shuttle_Leave.this, "提交请假成功", Toast.LENGTH_SHORT).show();
                // The screen closes only on success; on failure it stays open with the form still
                // filled.
                finish();
            }

            @Override
            public void onFailure(OkHttpException failuer) {

                // A failure with code -5 also opens the login screen, but this activity is not
                // finished, and the error toast below still shows.
                if (failuer.getEcode() == -5){
                    Intent intent = new Intent(Shuttle_Leave.this, Enter_Login.class);
                    startActivity(intent);
                }

                // The error message language follows the same isIsChinese flag used for child
                // names.
                if (MainApplication.isIsChinese()){
                    Toast.makeText(Shuttle_Leave.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {

                    Toast.makeText(Shuttle_Leave.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }


                // The log always records the Chinese message, whatever the display language.
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }

        });
    }
}
