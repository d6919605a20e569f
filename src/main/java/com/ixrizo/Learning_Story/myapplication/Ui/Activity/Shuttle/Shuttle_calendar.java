/*
 * Shows a month calendar of one child's attendance for a signed-in parent, with a summary of three
 * day counts and a detail line for a tapped day. onCreate fills the header from the first child in
 * MainApplication's personal info, then initView wires the back button, the child switch menu and
 * the calendar, and requests the current month. A child switch or an arrow press rebuilds
 * mDateEntityList through CalendarTool. Months up to the current one are then requested with
 * getAttendanceListForParents, whose callback marks days that have records, attaches the list to
 * the grid and fills the summary. Months of later years, and months after the current one reached
 * with the next arrow, are drawn with no request; tapping a marked past weekday fetches that day's
 * detail into tvDetail.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.Shuttle;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.ShuttleApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Daily.DailyAbstractListReqVO;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Shuttle.AttendanceDetailReqVO;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Dialog.bottomMenu.BottomMenuFragment;
import com.ixrizo.Learning_Story.myapplication.Tool.Dialog.bottomMenu.MenuItem;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.Shuttle.Calendar.CalendarGridView;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.Shuttle.Calendar.CalendarGridViewAdapter;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.Shuttle.Calendar.CalendarTool;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.Shuttle.Calendar.DataUtil;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.Shuttle.Calendar.DateEntity;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Login;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.List;

/**
 * MainApplication.getPersonalInfo() must hold at least one child before onCreate, since the header
 * and initView both read index 0 directly.
 */
public class Shuttle_calendar extends AppCompatActivity {

    private CircleImageView circleImageView;//头像
    private TextView tv_name;//名字
    private TextView tv_cut;//切换孩子

    private TextView tv_days;//请假天数
    private TextView tv_sum;//出勤总数

    private TextView tv_lostDays;//缺勤天数

    /**
     * Set once in onCreate to today's month for the first request, and not updated by the arrows.
     */
    private String year_mont = "";

    /**
     * Every list and detail request sends this id; it starts as the first child in initView and
     * only the switch menu changes it.
     */
    private String currentChildId = "";//当前选中的孩子id

    //日历控件
    private CalendarTool mCalendarTool;
    /**
     * x is the year and y the month from 1 to 12, as the wrap tests y + 1 > 12 and y - 1 <= 0
     * show; it is re-read from mCalendarTool after each list change rather than computed here.
     */
    private Point mNowCalendarPoint;//记录当前日历状态，显示的年和月

    /**
     * Replaced on each child switch and arrow press; the list request callback marks and shows
     * whichever list this field holds when the response arrives.
     */
    private List<DateEntity> mDateEntityList;//显示在日历上的实体list
    /**
     * Created once in FindView; each time it is passed to mGridView.setAdapter again after
     * setDateList, the grid redraws from the new list.
     */
    private CalendarGridViewAdapter mAdapter;
    private TextView mCalendarTv;//显示年-月
    private CalendarGridView mGridView;
    private ImageView mPrevioursIv, mNextIv;

    /**
     * Cleared by every arrow press and by taps on weekends or out-of-range dates, and filled by
     * the detail request or the no-data text.
     */
    private TextView tvDetail;//显示详细内容

        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);

        setContentView(R.layout.fragment_shuttle_calendar);

            tv_days = findViewById(R.id.tv_days);
            tv_sum = findViewById(R.id.tv_sum);
            tv_lostDays = findViewById(R.id.tv_lostDays);

            //获取本年和本月
            Calendar cal=Calendar.getInstance();
            Integer year = cal.get(Calendar.YEAR);
            Integer month = (cal.get(Calendar.MONTH) + 1);
            // The month is 1-based and not zero-padded, so March 2024 gives "2024-3", the same
            // form the arrows and the switch menu send as year_month.
            year_mont = year+"-"+month;

            //头像
            circleImageView = (CircleImageView) findViewById(R.id.shuttle_calender_iv_head);
            // The header always starts on the first child, which matches currentChildId being set
            // from studentId[0] in initView.
            Glide.with(Shuttle_calendar.this)
                    .load(MainApplication.getPersonalInfo().getSon_user_list().get(0).getHeadimgurl())
                    .into(circleImageView);
            //名字
            tv_name = (TextView) findViewById(R.id.shuttle_calender_tv_name);
            // Picks the Chinese real name or the English name by MainApplication.isIsChinese();
            // unlike setSelectChild, no empty-name checks are made here.
            tv_name.setText(MainApplication.isIsChinese() ? MainApplication.getPersonalInfo().getSon_user_list().get(0).getRealname() : MainApplication.getPersonalInfo().getSon_user_list().get(0).getEnglish_name());
            //切换孩子
            tv_cut = (TextView) findViewById(R.id.shuttle_calender_tv_switchover);


        initView();

        }
    //初始化view
    private String[] studentId;
    /**
     * Order matters: studentId must be filled before currentChildId is read from it, and FindView
     * must create mDateEntityList, mAdapter and mGridView before the first list request, because
     * that request's success callback uses all three.
     */
    private void initView() {

        studentId = getStudentId(); //获取孩子id

        currentChildId = studentId[0];

        Finish();
        cutChild();
        FindView();//日历控件

        //获取考勤缩略列表
        getAttendanceListForParents(currentChildId,year_mont);

    }

    //切换孩子
    private void cutChild() {
        // The menu is rebuilt on each tap from son_user_list in list order, so a menu position is
        // also an index into son_user_list and into studentId, which getStudentId filled in that
        // same order.
        tv_cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomMenuFragment bottomMenuFragment = new BottomMenuFragment(Shuttle_calendar.this);
                for(int i = 0; i < MainApplication.getPersonalInfo().getSon_user_list().size(); i++){
                    bottomMenuFragment.addMenuItems(new MenuItem(MainApplication.getPersonalInfo().getSon_user_list().get(i).getRealname()));
                }
                bottomMenuFragment.setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(TextView MenuText, int position) {

                        // The header updates first, then the id changes and that child's data for
                        // the displayed month is requested.
                        setSelectChild(position);//切换孩子改变相应值

                        currentChildId = studentId[position];
                        // The list is rebuilt for the month already on screen before the request
                        // is sent, because the callback marks and displays whatever
                        // mDateEntityList holds when it arrives; the displayed year and month do
                        // not change.
                        mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y);
                        getAttendanceListForParents(currentChildId, mNowCalendarPoint.x + "-" + mNowCalendarPoint.y);

                    }
                }).show();

            }
        });
    }

    //切换孩子  把相应的数据放到相应的位置 方法
    private void setSelectChild(Integer i) {
        //不为空 并且有值
        if (MainApplication.getPersonalInfo().getSon_user_list().size() == 0) {
            // Only an empty list is caught here; an index past the end of a non-empty list is not
            // checked before get(i).
            Toast.makeText(Shuttle_calendar.this,"你没有其它孩子",Toast.LENGTH_SHORT).show();
        } else {
            // A null entry at a valid index gets the same message and leaves the header unchanged.
            if (MainApplication.getPersonalInfo().getSon_user_list().get(i) == null) {
                Toast.makeText(Shuttle_calendar.this, "你没有其它孩子", Toast.LENGTH_SHORT).show();
            } else {
                //头像
                //设置默认头像
                if (MainApplication.getPersonalInfo().getSon_user_list().get(i).getHeadimgurl().equals("")) {
                    // An empty avatar URL falls back to the default drawable, set as the view's
                    // background, instead of loading through Glide.
                    circleImageView.setBackgroundResource(R.drawable.fragment_my_circleimage);
                } else {
                    Glide.with(Shuttle_calendar.this)
                            .load(MainApplication.getPersonalInfo().getSon_user_list().get(i).getHeadimgurl())
                            .into(circleImageView);
                }

                //名字
                if (MainApplication.getPersonalInfo().getSon_user_list().get(i).getRealname().equals("") && MainApplication.getPersonalInfo().getSon_user_list().get(i).getEnglish_name().equals("")) {
                    //提示没有名字
                    tv_name.setText("");
                    Toast.makeText(Shuttle_calendar.this, "孩子未设置姓名", Toast.LENGTH_SHORT).show();
                } else if (MainApplication.getPersonalInfo().getSon_user_list().get(i).getRealname().equals("")) {
                    //提示没有名字
                    tv_name.setText("");
                    Toast.makeText(Shuttle_calendar.this, "孩子未设置中文名", Toast.LENGTH_SHORT).show();
                } else if (MainApplication.getPersonalInfo().getSon_user_list().get(i).getEnglish_name().equals("")) {
                    //提示没有名字
                    tv_name.setText("");
                    Toast.makeText(Shuttle_calendar.this, "孩子未设置英文名", Toast.LENGTH_SHORT).show();
                } else {
                    // Reached only when both the Chinese and the English name are non-empty; if
                    // either is empty the branches above blank the label and name the missing one
                    // in a toast, whichever language is active.
                    tv_name.setText(MainApplication.isIsChinese() ? MainApplication.getPersonalInfo().getSon_user_list().get(i).getRealname() : MainApplication.getPersonalInfo().getSon_user_list().get(i).getEnglish_name());
                }
            }
        }
    }







    //日历控件
    /**
     * 把考勤的数据带入到日历里面去
     */
    public void loadDataToDataList(DailyAbstractListReqVO data) {
        // Records are matched to calendar cells through DataUtil.stampEqualsDate, which compares a
        // record's day value with the cell's year, month and day; a null record list leaves every
        // cell untouched.
        if (data.getList() != null) {
            // For each cell the records are tried in order until the first match, so c cells and r
            // records take at most c × r comparisons, for example 35 × 20 = 700.
            for (int j = 0; j < mDateEntityList.size(); j++) {
                int i;
                for (i = 0; i < data.getList().size(); i++) {
                    // Records with a null day are skipped rather than passed to stampEqualsDate.
                    if (data.getList().get(i).getDay() == null) {
                        System.out.println("没有数据!");
                    } else if (DataUtil.stampEqualsDate(data.getList().get(i).getDay(), mDateEntityList.get(j).getYear(), mDateEntityList.get(j).getMonth(), mDateEntityList.get(j).getDay())) {
                        // Only the value 1 is ever set here; cells with no matching record keep
                        // whatever dailyIsExist they already had, and the tap handler treats null
                        // or any other value as no record.
                        mDateEntityList.get(j).setDailyIsExist(1);
                        System.out.println("数据匹配成功!");
                        break;
                    }
                }
                if (i > data.getList().size()) {
                    System.out.println("没有出勤数据可以匹配!");
                }
            }
        }
    }

    /**
     * 寻找视图,并初始化日历
     */
    public void FindView() {
        // Both arrows share one listener class, which tells them apart by view id.
        mPrevioursIv = (ImageView) findViewById(R.id.calendar_bar_iv_previours);
        mPrevioursIv.setOnClickListener(new ImageViewClickListener());  //给图片设置监听
        mNextIv = (ImageView) findViewById(R.id.calendar_bar_iv_next);
        mNextIv.setOnClickListener(new ImageViewClickListener());
        mCalendarTv = (TextView) findViewById(R.id.calendar_bar_tv_date);

        tvDetail = findViewById(R.id.tv_detail);

        mGridView = (CalendarGridView) findViewById(R.id.calendar_gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));  //设置GridView无点击背景色

        mGridView.setOnItemClickListener(new CalendarItemClickListener());

        // CalendarTool holds the displayed calendar position; mNowCalendarPoint is read back from
        // it here and after every list change.
        mCalendarTool = new CalendarTool(this);
        mNowCalendarPoint = mCalendarTool.getNowCalendar();
        mCalendarTv.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");

        // The list for today's month is built here, but it reaches the grid only when the first
        // list request succeeds, since the adapter below is created without being attached.
        mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y);
        mAdapter = new CalendarGridViewAdapter(this, getResources());

    }

    //设置考勤概览数据内容
    private void setDateDetails(DailyAbstractListReqVO data) {
        // A null response shows 暂无 in all three fields; otherwise each field falls back to 暂无 on
        // its own when its source value is missing.
        if (data == null) {
            tv_days.setText("暂无");
            tv_sum.setText("暂无");
            tv_lostDays.setText("暂无");
        } else {
            if (data.getAbsence_days() == null || data.getAbsence_days().equals("")) {//请假天数
                tv_days.setText("暂无");
            } else {
                tv_days.setText(data.getAbsence_days().toString());
            }

            if (data.getTotal() == null) {//总天数
                tv_sum.setText("暂无");
            } else {
                tv_sum.setText(data.getTotal().toString());
            }


            if (data.getAbsence_days() == null || data.getAttendance_days() == null) {
                tv_lostDays.setText("暂无");
            } else {
                // The shown value is attendance days minus absence days, e.g. attendance_days 20
                // and absence_days 3 show 17; both must be present, otherwise 暂无 is shown.
                Integer days = data.getAttendance_days()-data.getAbsence_days();
                tv_lostDays.setText(days.toString());
            }

        }
    }





    /**
     * Moves the calendar one month per arrow press. Each press first re-reads the displayed month
     * from mCalendarTool, then picks a branch by comparing it with today's year and month. A new
     * list is built only when the displayed year lies between 1990 and 2037; outside that range
     * the list is just cleared.
     */
    class ImageViewClickListener implements View.OnClickListener {   //引用View类的OnClickListener接口,用来执行一些点击事件

        @Override
        public void onClick(View v) {
            // Re-read so the branch tests below compare against the month CalendarTool currently
            // reports.
            mNowCalendarPoint = mCalendarTool.getNowCalendar();

            switch (v.getId()) {
                case R.id.calendar_bar_iv_next:   //下一个月的监听器
                    tvDetail.setText("");
                    System.out.println("当前年：[" + mNowCalendarPoint.x + "]" + "当前月[" + mNowCalendarPoint.y + "]");

                    //判断当前显示的年份是不是本年
                    if (mNowCalendarPoint.x == DataUtil.getCurrentYear()) {
                        // Displayed month is at or after today's month in this year, so the next
                        // month is in the future and is drawn at once with no request; e.g. with
                        // today in March and March shown, April appears without marks.
                        if (mNowCalendarPoint.y >= DataUtil.getCurrentMonth()) {//下一个月超过本月，不请求数据

                            mDateEntityList.clear();
                            if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) { //点击下一个月的时候,加载对应日历
                                // December wraps to January of the following year, e.g. 2024-12
                                // builds the list for 2025-1.
                                if (mNowCalendarPoint.y + 1 > 12) {
                                    mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x + 1, 1);
                                } else {
                                    mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y + 1);
                                }


                                mAdapter.setDateList(mDateEntityList);
                                // Attached directly here, because no request callback will attach
                                // it on this path.
                                mGridView.setAdapter(mAdapter);

                                // Re-read after the new list is built so the header shows the
                                // month CalendarTool now reports.
                                mNowCalendarPoint = mCalendarTool.getNowCalendar();
                                mCalendarTv.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");

                                //将考勤概览数据设为空 (整月都没数据)
                                tv_days.setText(getResources().getString(R.string.apply_null));
                                tv_sum.setText(getResources().getString(R.string.apply_null));
                                tv_lostDays.setText(getResources().getString(R.string.apply_null));
                            }

                        } else {//下一个月不超过本月，请求考勤数据

                            mDateEntityList.clear();
                            // Next month is not after today's month, so it is requested; group
                            // holds it as year-month, e.g. 2024-1 shown with today in 2024-3 gives
                            // "2024-2".
                            String group ="";
                            if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) { //点击下一个月的时候,加载对应日历
                                if (mNowCalendarPoint.y + 1 > 12) {
                                    mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x + 1, 1);
                                    group = (mNowCalendarPoint.x + 1)+"-"+1;
                                } else {
                                    mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y + 1);
                                    group = (mNowCalendarPoint.x )+"-"+(mNowCalendarPoint.y+1);
                                }

                                // The grid is not reattached here; the success callback marks and
                                // attaches mDateEntityList, which is why the list is replaced
                                // before this call.
                                getAttendanceListForParents(currentChildId,group);

                                mNowCalendarPoint = mCalendarTool.getNowCalendar();
                                mCalendarTv.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
                            }

                        }
                    } else if (mNowCalendarPoint.x > DataUtil.getCurrentYear()) {//选择的年份大于 本年

                        // Any month of a later year is in the future: it is drawn with no request
                        // and the summary is set to the no-data text.
                        mDateEntityList.clear();
                        if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) { //点击下一个月的时候,加载对应日历
                            if (mNowCalendarPoint.y + 1 > 12) {
                                mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x + 1, 1);
                            } else {
                                mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y + 1);
                            }

                            mAdapter.setDateList(mDateEntityList);
                            mGridView.setAdapter(mAdapter);

                            mNowCalendarPoint = mCalendarTool.getNowCalendar();
                            mCalendarTv.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");

                            //将考勤概览数据设为空   整月没有数据
                            tv_days.setText(getResources().getString(R.string.apply_null));
                            tv_sum.setText(getResources().getString(R.string.apply_null));
                            tv_lostDays.setText(getResources().getString(R.string.apply_null));
                        }

                    } else {//本年之前的年份

                        // Months of earlier years are always requested, including the wrap from
                        // December into January, e.g. 2023-12 gives group "2024-1".
                        mDateEntityList.clear();
                        String group ="";
                        if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) { //点击下一个月的时候,加载对应日历
                            if (mNowCalendarPoint.y + 1 > 12) {
                                mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x + 1, 1);
                                group = (mNowCalendarPoint.x + 1)+"-"+1;
                            } else {
                                mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y + 1);
                                group = (mNowCalendarPoint.x )+"-"+(mNowCalendarPoint.y+1);
                            }

                            getAttendanceListForParents(currentChildId,group);
                            mNowCalendarPoint = mCalendarTool.getNowCalendar();
                            mCalendarTv.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
                        }

                    }

                    break;
                case R.id.calendar_bar_iv_previours://上一个月的监听器
                    // Going back, months in the current year and in earlier years are requested;
                    // only from a later year is the previous month drawn without a request.
                    tvDetail.setText("");

                    String Temporary = "";

                    System.out.println("当前年：[" + mNowCalendarPoint.x + "]" + "当前月[" + mNowCalendarPoint.y + "]");
                    //如果当前年等于系统的当前年
                    if (mNowCalendarPoint.x == DataUtil.getCurrentYear()) {
                        // The two branches below build the same month; January wraps to December
                        // of the previous year, e.g. 2024-1 gives Temporary "2023-12".
                        if ((mNowCalendarPoint.y <= DataUtil.getCurrentMonth())) {
                            mDateEntityList.clear();
                            if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) { //点击上一个月的时候,加载对应日历
                                if (mNowCalendarPoint.y - 1 <= 0) {
                                    mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x - 1, 12);
                                    Temporary = (mNowCalendarPoint.x - 1) +"-"+ 12;
                                } else {
                                    Temporary = (mNowCalendarPoint.x) +"-"+ (mNowCalendarPoint.y - 1 );
                                    mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y - 1);
                                }
                            }
                        } else {//超过本月的月份
                            mDateEntityList.clear();
                            if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) { //点击上一个月的时候,加载对应日历
                                if (mNowCalendarPoint.y - 1 <= 0) {
                                    mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x - 1, 12);
                                    Temporary = (mNowCalendarPoint.x - 1) +"-"+ 12;
                                } else {
                                    Temporary = (mNowCalendarPoint.x) +"-"+ (mNowCalendarPoint.y - 1 );
                                    mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y - 1);
                                }
                            }
                        }
                        // One request covers both branches, with Temporary sent as year_month for
                        // the current child.
                        getAttendanceListForParents(currentChildId,Temporary);

                        mNowCalendarPoint = mCalendarTool.getNowCalendar();
                        mCalendarTv.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");

                    } else if (mNowCalendarPoint.x < DataUtil.getCurrentYear()){//小于本年的年份
                        mDateEntityList.clear();
                        if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) { //点击上一个月的时候,加载对应日历
                            if (mNowCalendarPoint.y - 1 <= 0) {
                                mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x - 1, 12);
                                Temporary = (mNowCalendarPoint.x - 1) +"-"+ 12;
                            } else {
                                Temporary = (mNowCalendarPoint.x) +"-"+ (mNowCalendarPoint.y - 1 );
                                mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y - 1);
                            }
                        }
                        getAttendanceListForParents(currentChildId,Temporary);

                        mNowCalendarPoint = mCalendarTool.getNowCalendar();
                        mCalendarTv.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
                    } else {//大于当前年
                        // From a later year the previous month is drawn straight away with no
                        // request; unlike the next arrow, the summary fields keep their current
                        // text.
                        mDateEntityList.clear();
                        if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) {
                            if (mNowCalendarPoint.y - 1 <= 0) {
                                mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x - 1, 12);
                            } else {
                                mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y - 1);
                            }
                        }
                        mAdapter.setDateList(mDateEntityList);
                        mGridView.setAdapter(mAdapter);          //绑定适配器,显示gridview
                        mNowCalendarPoint = mCalendarTool.getNowCalendar();
                        mCalendarTv.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
                    }

                    break;
                default:
                    break;
            }
        }
    }



    /**
     * Handles a tap on a calendar cell. Only weekdays of the displayed month that are not after
     * today and that carry a record, fetch their detail.
     */
    class CalendarItemClickListener implements  AdapterView.OnItemClickListener {
        /**
         * 每一个item的view的tag都是对应的DateEntity
         * 这里是点击gridview某个item的时候,点击事件
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            DateEntity itemDate = (DateEntity) view.getTag();

            // Weekends are recognised by the Chinese weekday labels in weekDay rather than by a
            // date calculation; they clear the detail and send no request.
            if (TextUtils.equals("周六", itemDate.weekDay) || TextUtils.equals("周日", itemDate.weekDay)) {
                tvDetail.setText("");
                System.out.println("-----------------------周末日期------------------------");
            } else {
                //在当前月和当前月之前的月份
                if ((itemDate.year == DataUtil.getCurrentYear() && itemDate.month <= DataUtil.getCurrentMonth())
                        || (itemDate.year < DataUtil.getCurrentYear() && itemDate.month <= 12)) {
                    //如果是本月的时候
                    if(itemDate.isSelfMonthDate){
                        //判断是否是在当前日期之前
                        if(itemDate.year != DataUtil.getCurrentYear() || itemDate.month != DataUtil.getCurrentMonth() || itemDate.getDay() <= DataUtil.getCurrentDay()){
                            // With today 2024-3-15, a cell for 2024-3-16 falls to the else branch
                            // below while 2024-2-20 reaches here. Only the no-record case centres
                            // tvDetail, and that gravity is not reset for later text.
                            if (itemDate.getDailyIsExist() == null) {
                                //如果这一天没有数据改变tvDetail的状态 提示该天没有数据
                                tvDetail.setGravity(Gravity.CENTER);

                                tvDetail.setText(getResources().getString(R.string.apply_null));
                                System.out.println("----------------------数据为空-----------------------");

                            } else if (itemDate.getDailyIsExist() == 1) {//返回一的时候是有数据 去更新相应的数据
                                // dailyIsExist 1 was set by loadDataToDataList; the day's
                                // zero_time and the current child go to the detail request, which
                                // replaces tvDetail when it answers.
                                System.out.println("----------------------有数据时-----------------------");
                                //填充详细内容
                                getAttendanceDetailForParents(currentChildId,itemDate.getZero_time());
                            } else {//没有数据改变tvDetail的状态
                                tvDetail.setText(getResources().getString(R.string.apply_null));
                                System.out.println("----------------------没有数据-----------------------");
                            }
                        }else{//超出本日的日期
                            tvDetail.setText("");
                            System.out.println("-----------------------不合法的日期------------------------");
                        }
                    } else {//非本月的日期
                        tvDetail.setText("");
                        System.out.println("-----------------------不合法的日期------------------------");
                    }


                } else {//选择日期不合法
                    tvDetail.setText("");
                    System.out.println("-----------------------不合法的日期------------------------");
                }
            }
        }
    }




    //网络请求
    /**
     * 获取考勤列表
     * */
    private void getAttendanceListForParents(String student_id, String year_month) {
        // year_month is sent exactly as the callers build it: year and month joined by a dash with
        // no padding, e.g. "2024-3".
        RequestParams params = new RequestParams();
        //接下来为需要上传的参数赋值
        params.put("student_id",student_id);
        params.put("year_month",year_month);

        ShuttleApi.getAttendanceListForParents(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {

                // The cast relies on ShuttleApi delivering a DailyAbstractListReqVO for this call.
                DailyAbstractListReqVO response = (DailyAbstractListReqVO) responseObj;

                // Cells are marked before the list is attached so the adapter draws the marks;
                // mDateEntityList is read as it stands when the response arrives, not as it was
                // when the request was sent.
                loadDataToDataList(response);

                mAdapter.setDateList(mDateEntityList);
                mGridView.setAdapter(mAdapter);

                setDateDetails(response);
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Error code -5 opens the login screen; this activity is not finished, and the
                // toast and log below still run.
                if(failuer.getEcode() == -5){//跳转重新登陆
                    Intent intent = new Intent(Shuttle_calendar.this,Enter_Login.class);
                    startActivity(intent);
                }
                // The toast text follows the app language: emsg for Chinese, emsg_en otherwise.
                if(MainApplication.isIsChinese() == true){
                    Toast.makeText(Shuttle_calendar.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Shuttle_calendar.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    /**
     * 获取考勤详细信息
     * */
    private void getAttendanceDetailForParents(String student_id, Long zero_time) {
        RequestParams params = new RequestParams();
        //接下来为需要上传的参数赋值
        params.put("student_id",student_id);
        // zero_time comes from the tapped DateEntity and is sent as its decimal string.
        params.put("zero_time",zero_time.toString());

        ShuttleApi.getAttendanceDetailForParents(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                AttendanceDetailReqVO response = (AttendanceDetailReqVO)responseObj;

                // Only the absence reason of the first record in the response list is shown.
                tvDetail.setText(response.getList().get(0).getAbsence_reason());

            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Same failure handling as the list request: -5 opens login, then a
                // language-specific toast and a log line.
                if(failuer.getEcode() == -5){//跳转重新登陆
                    Intent intent = new Intent(Shuttle_calendar.this,Enter_Login.class);
                    startActivity(intent);
                }
                if(MainApplication.isIsChinese() == true){
                    Toast.makeText(Shuttle_calendar.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Shuttle_calendar.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }


    //点击返回关闭页面
    private void Finish() {
        // Binds the navigation bar's left icon to close this activity and sets the page title;
        // initView calls it before the calendar is set up.
        NavigationBar navigationBar = findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        navigationBar.setTitle(getResources().getString(R.string.shuttle_Leave_collect));
    }

    //获取所有孩子的id
    private String[] getStudentId() {
        // Ids are copied in son_user_list order, so index i here, menu position i and
        // son_user_list index i all refer to one child; an empty list gives an empty array, and
        // initView needs at least one entry because it reads index 0.
        int num = MainApplication.getPersonalInfo().getSon_user_list().size();
        String[] idArray = new String[num];
        for (int i = 0; i < num; i++) {
            idArray[i] = MainApplication.getPersonalInfo().getSon_user_list().get(i).getUser_id();
        }
        return idArray;
    }
}
