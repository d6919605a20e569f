/*
 * Shows a month calendar of pick-up attendance for one of the parent's children, and lets the
 * parent switch child and step between months. onCreate fills the header from the first child.
 * initView then wires the child menu and the calendar views and requests the current month. Each
 * month change or child switch rebuilds mDateEntityList through CalendarTool. For months up to
 * today's, it asks ShuttleApi for that month's records; the callback marks matching days, rebinds
 * the grid adapter and fills the three totals. Months after today's are drawn without a request.
 * Tapping a marked past weekday fetches that day's detail into tvDetail.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle;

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
import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.ShuttleApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Daily.DailyAbstractListReqVO;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Shuttle.AttendanceDetailReqVO;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.bottomMenu.BottomMenuFragment;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.bottomMenu.MenuItem;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle.Calendar.CalendarGridView;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle.Calendar.CalendarGridViewAdapter;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle.Calendar.CalendarTool;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle.Calendar.DataUtil;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle.Calendar.DateEntity;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.List;

/**
 * 接送考勤
 */

public class Shuttle_calendar extends AppCompatActivity {
    private ImageView mPrevioursIv;
    private ImageView mNextIv;
    private CalendarGridView mGridView;
    private CalendarGridViewAdapter mAdapter;
    private TextView tv_name;           //姓名
    private TextView tv_days;           //当月总请假天数
    private TextView tv_sum;            //当月总出勤天数
    private TextView tv_lostDays;       //总的缺勤天数
    private TextView tv_cut;            //切换小孩ID
    private CircleImageView circleImageView;    //头像
    /**
     * Year in x and month in y (1 to 12) of the month on screen, as reported by mCalendarTool; the
     * title is built as x年y月 from it.
     */
    private Point mNowCalendarPoint;
    private CalendarTool mCalendarTool;
    private TextView mCalendarTv;
    /**
     * One entity per grid cell of the displayed month; replaced by a fresh list on every month
     * change or child switch, then marked by loadDataToDataList.
     */
    private List<DateEntity> mDateEntityList;
    private TextView tvDetail;      //日期详情
    /**
     * User ids in the same order as the child list, so a menu position or list index selects the
     * matching id.
     */
    private String[] studentId;
    /**
     * Initial month key in the form year-month with an unpadded month, e.g. March gives year-3,
     * which is the format the list request expects.
     */
    private String year_mont = "";
    /**
     * Id of the child whose attendance is shown; every list and detail request is sent for it.
     */
    private String currentChildId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.fragment_shuttle_calendar);
        tv_days = findViewById(R.id.tv_days);
        tv_sum = findViewById(R.id.tv_sum);
        tv_lostDays = findViewById(R.id.tv_lostDays);
        Calendar calendar = Calendar.getInstance();
        Integer year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get the 1 to 12 month used in the request
        // key.
        Integer month = (calendar.get(Calendar.MONTH) + 1);
        year_mont = year + "-" + month;

        circleImageView = findViewById(R.id.shuttle_calender_iv_head);
        // The header starts with the first child; onCreate requires the child list to hold at
        // least one entry.
        Glide.with(this).load(MainApplication.getPersonalInfo().getSon_user_list().get(0).getHeadimgurl()).
                into(circleImageView);
        tv_name = findViewById(R.id.shuttle_calender_tv_name);
        // The language flag picks the Chinese real name or the English name for the header.
        tv_name.setText(MainApplication.isIsChinese() ? MainApplication.getPersonalInfo().getSon_user_list().
                get(0).getRealname() :
                MainApplication.getPersonalInfo().getSon_user_list().get(0).getEnglish_name());
        tv_cut = findViewById(R.id.shuttle_calender_tv_switchover);
        // Runs after setContentView because it looks up the navigation bar in the inflated layout.
        Finish();
        initView();
    }

    private void initView() {
        studentId = getStudentId();
        // With an empty child list the array is empty and index 0 throws, so at least one child is
        // required here too.
        currentChildId = studentId[0];
        cutChild();
        // FindView must run before the request, because the success callback uses mDateEntityList,
        // mAdapter and mGridView, which FindView creates.
        FindView();
        getAttendanceListForParents(currentChildId, year_mont);
    }

    /**
     * 切换小孩
     */

    private void cutChild() {
        // The menu is rebuilt on every tap from the current child list, so it reflects any change
        // to that list since the last tap.
        tv_cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomMenuFragment bottomMenuFragment = new BottomMenuFragment(Shuttle_calendar.this);
                for (int i = 0; i < MainApplication.getPersonalInfo().getSon_user_list().size(); i++) {
                    // Items are added in list order, so the clicked position is also the index
                    // into studentId and the child list.
                    bottomMenuFragment.addMenuItems(new MenuItem(MainApplication.getPersonalInfo().getSon_user_list().get(i).getRealname()));
                }
                bottomMenuFragment.setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(TextView tv, int position) {
                        setSelectChild(position);
                        currentChildId = studentId[position];
                        // A fresh list for the shown month drops the previous child's day marks
                        // before the new child's records are applied.
                        mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y);
                        // 请求当前显示的月份
                        getAttendanceListForParents(currentChildId, mNowCalendarPoint.x + "-" + mNowCalendarPoint.y);
                    }
                }).show();

            }
        });
    }

    /**
     * Updates the header photo and name for the child at this position; the name is shown only
     * when both the Chinese and English names are set.
     */
    private void setSelectChild(Integer position) {
        if (MainApplication.getPersonalInfo().getSon_user_list().size() == 0) {
            Toast.makeText(this, "你没有其它孩子", Toast.LENGTH_SHORT).show();
            return;
        }
        if (MainApplication.getPersonalInfo().getSon_user_list().get(position) == null) {
            Toast.makeText(this, "你没有其它孩子", Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty photo URL falls back to the default circle background instead of loading
        // through Glide.
        if (MainApplication.getPersonalInfo().getSon_user_list().get(position).getHeadimgurl().equals("")) {
            //去掉头像

            circleImageView.setBackgroundResource(R.drawable.fragment_my_circleimage);
        } else {

            Glide.with(this).load(MainApplication.getPersonalInfo().getSon_user_list().get(position).getHeadimgurl()).
                    into(circleImageView);
        }
        // The checks run in order. Both names empty, or either one empty, blank the name and show
        // a toast naming what is missing. For example, a child with a real name but no English
        // name gets a blank name even in Chinese mode.
        if (MainApplication.getPersonalInfo().getSon_user_list().get(position).getRealname().equals("") &&
                MainApplication.getPersonalInfo().getSon_user_list().get(position).getEnglish_name().equals("")) {
            tv_name.setText("");
            Toast.makeText(this, "孩子未设置姓名", Toast.LENGTH_SHORT).show();
        } else if (MainApplication.getPersonalInfo().getSon_user_list().get(position).getRealname().equals("")) {

            tv_name.setText("");
            Toast.makeText(this, "孩子未设置中文名", Toast.LENGTH_SHORT).show();

        } else if (MainApplication.getPersonalInfo().getSon_user_list().get(position).getEnglish_name().equals("")) {
            tv_name.setText("");
            Toast.makeText(this, "孩子未设置英文名", Toast.LENGTH_SHORT).show();

        } else {

            tv_name.setText(MainApplication.isIsChinese() ? MainApplication.getPersonalInfo().getSon_user_list().
                    get(position).getRealname() :
                    MainApplication.getPersonalInfo().getSon_user_list().get(position).getEnglish_name());
        }
    }

    /**
     * 加载数据体到集合中
     */

    public void loadDataToDataList(DailyAbstractListReqVO vo) {
        // Marks each calendar day that has a record. For each entity, it scans the records until
        // DataUtil.stampEqualsDate matches the record's day stamp against the entity's year, month
        // and day, then sets dailyIsExist to 1. This is days times records comparisons; days with
        // no match keep whatever dailyIsExist they had. A null record list leaves every day
        // unmarked.
        if (vo.getList() != null) {
            for (int i = 0; i < mDateEntityList.size(); i++) {
                int j = 0;
                for (j = 0; j < vo.getList().size(); j++) {
                    // Records without a day stamp cannot be matched to a cell and are skipped.
                    if (vo.getList().get(j).getDay() == null) {
                        System.out.println("没有数据!");
                        continue;
                    } else {
                        if (DataUtil.stampEqualsDate(vo.getList().get(j).getDay(),
                                mDateEntityList.get(i).getYear(),
                                mDateEntityList.get(i).getMonth(),
                                mDateEntityList.get(i).getDay())) {
                            mDateEntityList.get(i).setDailyIsExist(1);
                            System.out.println("数据匹配成功!");
                            // Stops at the first matching record, since one match is enough to
                            // mark the day.
                            break;
                        }
                    }
                }
                if (j > vo.getList().size()) {
                    System.out.println("没有出勤数据可以匹配!");
                }
            }
        }

    }

    public void FindView() {
        mPrevioursIv = findViewById(R.id.calendar_bar_iv_previours);
        // Both arrows share one listener class, which tells them apart by view id.
        mPrevioursIv.setOnClickListener(new ImageViewClickListener());
        mNextIv = findViewById(R.id.calendar_bar_iv_next);
        mNextIv.setOnClickListener(new ImageViewClickListener());

        mCalendarTv = findViewById(R.id.calendar_bar_tv_date);
        tvDetail = findViewById(R.id.tv_detail);

        //gridview
        mGridView = findViewById(R.id.calendar_gridview);
        // A transparent selector removes the default highlight drawn behind a pressed cell.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setOnItemClickListener(new CalendarItemClickListener());

        mCalendarTool = new CalendarTool(this);
        // The first list built is the month CalendarTool reports as current, and the title is set
        // from that same point.
        mNowCalendarPoint = mCalendarTool.getNowCalendar();
        mCalendarTv.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
        mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y);
        // The adapter is created here but is bound to the grid only when data arrives or a month
        // is redrawn locally.
        mAdapter = new CalendarGridViewAdapter(Shuttle_calendar.this, getResources());
    }

    // 上一月、下一月按钮点击监听
    class ImageViewClickListener implements View.OnClickListener {
        /**
         * Moves the calendar one month back or forward and decides whether the target month needs
         * an attendance request, based on how it compares with today's year and month. The grid
         * only moves when the shown year lies from 1990 through 2037.
         */
        @Override
        public void onClick(View v) {
            // Reads the shown month again from the tool rather than trusting the field, since the
            // tool's month is what getDateEntityList moves from.
            mNowCalendarPoint = mCalendarTool.getNowCalendar();
            switch (v.getId()) {
                case R.id.calendar_bar_iv_previours:
                    // Clears the day detail so text from a day of the old month does not stay on
                    // screen.
                    tvDetail.setText("");
                    System.out.println("当前年：[" + mNowCalendarPoint.x + "]当前月[" + mNowCalendarPoint.y + "]");
                    String date = "";
                    // 点击上一个月
                    if (mNowCalendarPoint.x == DataUtil.getCurrentYear()) {
                        if (mNowCalendarPoint.y <= DataUtil.getCurrentMonth()) {
                            mDateEntityList.clear(); //清空list数据
                        } else {
                            mDateEntityList.clear();
                        }
                        if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) {
                            // Stepping back from January wraps to December of the previous year,
                            // so month 1 of year Y yields Y-1 and 12 and the key Y-1-12.
                            if ((mNowCalendarPoint.y - 1) <= 0) {
                                mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x - 1, 12);
                                date = (mNowCalendarPoint.x - 1) + "-" + 12;  //请求后台
                            } else {
                                date = mNowCalendarPoint.x + "-" + (mNowCalendarPoint.y - 1);
                                mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y - 1);
                            }
                        }
                        // The request callback marks the new list and binds it to the grid; until
                        // it returns, the grid still shows the old month.
                        getAttendanceListForParents(currentChildId, date);
                        // Re-read after building the new list, so the title shows whatever month
                        // the tool now reports.
                        mNowCalendarPoint = mCalendarTool.getNowCalendar();
                        mCalendarTv.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
                    } else if (mNowCalendarPoint.x < DataUtil.getCurrentYear()) {
                        mDateEntityList.clear();
                        if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) {
                            if ((mNowCalendarPoint.y - 1) <= 0) {
                                mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x - 1, 12);
                                date = (mNowCalendarPoint.x - 1) + "-" + 12;  //请求后台
                            } else {
                                date = mNowCalendarPoint.x + "-" + (mNowCalendarPoint.y - 1);
                                mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y - 1);
                            }
                        }
                        getAttendanceListForParents(currentChildId, date);
                        mNowCalendarPoint = mCalendarTool.getNowCalendar();
                        mCalendarTv.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
                    } else {
                        mDateEntityList.clear();
                        if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) {
                            if ((mNowCalendarPoint.y - 1) <= 0) {
                                mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x - 1, 12);
                                // December of the current year is not after today's month in December.
                                if (mNowCalendarPoint.x - 1 == DataUtil.getCurrentYear() && DataUtil.getCurrentMonth() == 12) {
                                    date = (mNowCalendarPoint.x - 1) + "-" + 12;
                                }
                            } else {
                                mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y - 1);
                            }
                        }
                        // An empty key means the target month lies after today, so the grid is
                        // redrawn from the bare list with no day marks and no request.
                        if (date.equals("")) {
                            mAdapter.setDateList(mDateEntityList);
                            mGridView.setAdapter(mAdapter);
                        } else {
                            getAttendanceListForParents(currentChildId, date);
                        }
                        mNowCalendarPoint = mCalendarTool.getNowCalendar();
                        mCalendarTv.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
                    }
                    break;
                case R.id.calendar_bar_iv_next:
                    tvDetail.setText("");
                    System.out.println("当前年：[" + mNowCalendarPoint.x + "]当前月[" + mNowCalendarPoint.y + "]");
                    if (mNowCalendarPoint.x == DataUtil.getCurrentYear()) {
                        // When the shown month is today's month or later, the next month is in the
                        // future.
                        if (mNowCalendarPoint.y >= DataUtil.getCurrentMonth()) {
                            mDateEntityList.clear();
                            // 下一个月在今天所在月份之后，不请求考勤数据
                            if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) {

                                // Stepping forward from December wraps to January of the next
                                // year.
                                if ((mNowCalendarPoint.y + 1) > 12) {
                                    mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x + 1, 1); //进入下一年重新复制新的集合
                                } else {
                                    mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y + 1);
                                }
                                mAdapter.setDateList(mDateEntityList);
                                mGridView.setAdapter(mAdapter);
                                mNowCalendarPoint = mCalendarTool.getNowCalendar();
                                mCalendarTv.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
                                // The three totals are reset to the empty text because no
                                // attendance exists for a future month.
                                tv_days.setText(getResources().getString(R.string.apply_null));
                                tv_sum.setText(getResources().getString(R.string.apply_null));
                                tv_lostDays.setText(getResources().getString(R.string.apply_null));
                            }
                        } else {
                            mDateEntityList.clear();
                            if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) {

                                if ((mNowCalendarPoint.y + 1) > 12) {
                                    mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x + 1, 1); //进入下一年重新复制新的集合
                                    date = (mNowCalendarPoint.x + 1) + "-" + 1;
                                } else {
                                    mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y + 1);
                                    date = mNowCalendarPoint.x + "-" + (mNowCalendarPoint.y + 1);
                                }
                                getAttendanceListForParents(currentChildId, date);
                                mNowCalendarPoint = mCalendarTool.getNowCalendar();
                                mCalendarTv.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
                            }
                        }
                    } else if (mNowCalendarPoint.x > DataUtil.getCurrentYear()) {
                        mDateEntityList.clear();
                        if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) {

                            if ((mNowCalendarPoint.y + 1) > 12) {
                                mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x + 1, 1); //进入下一年重新复制新的集合
                            } else {
                                mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y + 1);
                            }
                            mAdapter.setDateList(mDateEntityList);
                            mGridView.setAdapter(mAdapter);
                            mNowCalendarPoint = mCalendarTool.getNowCalendar();
                            mCalendarTv.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
                            tv_days.setText(getResources().getString(R.string.apply_null));
                            tv_sum.setText(getResources().getString(R.string.apply_null));
                            tv_lostDays.setText(getResources().getString(R.string.apply_null));
                        }
                    } else {
                        mDateEntityList.clear();
                        if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) {

                            if ((mNowCalendarPoint.y + 1) > 12) {
                                mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x + 1, 1); //进入下一年重新复制新的集合
                                date = (mNowCalendarPoint.x + 1) + "-" + 1;
                            } else {
                                mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y + 1);
                                date = mNowCalendarPoint.x + "-" + (mNowCalendarPoint.y + 1);
                            }
                            getAttendanceListForParents(currentChildId, date);
                            mNowCalendarPoint = mCalendarTool.getNowCalendar();
                            mCalendarTv.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
                        }
                    }
                    break;

            }
        }
    }

    // 点击每一天的item监听事件(主要用于显示每一天的日期详单，如果是有效日期)
    class CalendarItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Shows the detail for a tapped day only when it is a weekday of the displayed month and
         * not after today. Any other cell clears tvDetail.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Expects the adapter to store each cell's DateEntity as the view tag; the cast fails
            // for any other tag.
            DateEntity dateEntity = (DateEntity) view.getTag();
            // 判断是否为周末和工作日
            if (TextUtils.equals("周六", dateEntity.weekDay) || TextUtils.equals("周日", dateEntity.weekDay)) {
                tvDetail.setText("");
                System.out.println("-----------------------周末日期------------------------");

            } else if ((dateEntity.year == DataUtil.getCurrentYear() && dateEntity.month <= DataUtil.getCurrentMonth()) ||
                    (dateEntity.year < DataUtil.getCurrentYear() && dateEntity.month <= 12)) {
                //当前年当前月，当前日可以看
                if (dateEntity.isSelfMonthDate) { // 是否为当前月
                    // 过去的月份每一天都可以看，当前月只到今天
                    if (dateEntity.year < DataUtil.getCurrentYear() || dateEntity.month < DataUtil.getCurrentMonth()
                            || dateEntity.getDay() <= DataUtil.getCurrentDay()) {
                        // A null mark means no record was matched for this day, so the empty text
                        // is shown centered without a request.
                        if (dateEntity.getDailyIsExist() == null) {
                            tvDetail.setGravity(Gravity.CENTER);
                            tvDetail.setText(getResources().getString(R.string.apply_null));
                            System.out.println("----------------------数据为空-----------------------");
                        } else if (dateEntity.getDailyIsExist() == 1) {
                            System.out.println("----------------------有数据时-----------------------");
                            // Only days marked by loadDataToDataList trigger a detail request,
                            // keyed by the day's zero time.
                            getAttendanceDetailForParents(currentChildId, dateEntity.getZero_time());
                        } else {
                            tvDetail.setText(getResources().getString(R.string.apply_null));
                            System.out.println("----------------------没有数据-----------------------");
                        }
                    } else {
                        tvDetail.setText("");
                        System.out.println("-----------------------不合法的日期------------------------");
                    }
                } else {
                    tvDetail.setText("");
                    System.out.println("-----------------------不合法的日期------------------------");
                }
            } else {
                tvDetail.setText("");
                System.out.println("-----------------------不合法的日期------------------------");
            }

        }
    }

    /**
     * 设置当月考勤统计
     */

    private void setDateDetails(DailyAbstractListReqVO vo) {
        // Fills the three totals from the month summary. Any missing value shows 暂无 instead of a
        // number.
        if (vo == null) {
            tv_days.setText("暂无");
            tv_sum.setText("暂无");
            tv_lostDays.setText("暂无");
        } else {
            if (vo.getAbsence_days() == null) {
                tv_days.setText("暂无");
            } else {
                // tv_days shows the summary's absence_days value.
                tv_days.setText(vo.getAbsence_days().toString());
            }
            if (vo.getTotal() == null) {
                tv_sum.setText("暂无");
            } else {
                tv_sum.setText(vo.getTotal().toString());
            }
            // The third figure needs both counts, so either one missing shows 暂无.
            if (vo.getAbsence_days() == null || vo.getAttendance_days() == null) {
                tv_lostDays.setText("暂无");
            } else {
                // Computed as attendance_days minus absence_days; for example, 20 and 3 give 17.
                Integer lostDays = vo.getAttendance_days() - vo.getAbsence_days();
                tv_lostDays.setText(lostDays.toString());
            }
        }
    }

    /**
     * 返回箭头
     */
    private void Finish() {
        NavigationBar navigationBar = findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation bar's left icon closes this activity and returns to the previous
                // screen.
                finish();
            }
        });
        navigationBar.setTitle(getResources().getString(R.string.shuttle_Leave_collect));
    }

    /**
     * 监护人查询学生当前月份的考勤情况
     * 返回数据在reqVo中
     */
    private void getAttendanceListForParents(String currentChildId, String month) {
        // Requests one month's records for a child with student_id and a year_month key such as
        // year-3. The reply is handled asynchronously on the callback.
        RequestParams params = new RequestParams();
        params.put("student_id", currentChildId);
        params.put("year_month", month);
        ShuttleApi.getAttendanceListForParents(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The callback casts the reply to DailyAbstractListReqVO.
                DailyAbstractListReqVO vo = (DailyAbstractListReqVO) responseObj;
                // Marking must run before setDateList so the adapter receives the list with its
                // day flags already set.
                loadDataToDataList(vo);
                mAdapter.setDateList(mDateEntityList);
                mGridView.setAdapter(mAdapter);
                setDateDetails(vo);

            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Error code -5 opens the login screen; the error toast and log still follow.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(Shuttle_calendar.this, Enter_Login.class);
                    startActivity(intent);
                }
                // The toast uses the Chinese or English error message to match the app's language
                // flag.
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(Shuttle_calendar.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Shuttle_calendar.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    /**
     * 监护人查询学生某一天的考勤详情
     * 返回数据在reqVo中
     */
    private void getAttendanceDetailForParents(String studentId, Long time) {
        // Requests one day's detail for a child, sending the day's zero time as a decimal string.
        RequestParams params = new RequestParams();
        params.put("student_id", studentId);
        params.put("zero_time", time.toString());
        ShuttleApi.getAttendanceDetailForParents(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                AttendanceDetailReqVO vo = (AttendanceDetailReqVO) responseObj;
                // Shows the absence reason of the first record in the reply, so the reply list
                // must hold at least one entry.
                tvDetail.setText(vo.getList().get(0).getAbsence_reason());
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Failures are handled the same way as in the month request: error code -5 opens
                // login, and a message in the app's language is shown.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(Shuttle_calendar.this, Enter_Login.class);
                    startActivity(intent);
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(Shuttle_calendar.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Shuttle_calendar.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    /**
     * Copies each child's user id into an array of the same length, in list order; an empty child
     * list gives an empty array.
     */
    private String[] getStudentId() {
        String[] string = new String[MainApplication.getPersonalInfo().getSon_user_list().size()];
        for (Integer i = 0; i < string.length; i++) {
            string[i] = MainApplication.getPersonalInfo().getSon_user_list().get(i).getUser_id();
        }
        return string;
    }
}
