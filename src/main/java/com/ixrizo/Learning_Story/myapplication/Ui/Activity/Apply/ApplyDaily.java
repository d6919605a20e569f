/*
 * Shows a parent one daily report for a child: a header with avatar and name, tables for arrival
 * and leaving, sleep, meals and toilet events, and two text sections that can be translated on
 * long press. The report loads in one of two ways: by an id passed in the intent, or as the latest
 * report of a child from the parent's child list. A child picker or a calendar dialog then reloads
 * it by child and by day. Each successful load stores the result in dailyAbstract and calls
 * loadData, which rebuilds every section from that one field. CurrentChildID connects the picker,
 * the id-based load and the calendar dialog.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.Apply;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.DailyApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.SevenCowApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Daily.DailyAbstract;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.SevenCow.Translate;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.Time;
import com.ixrizo.Learning_Story.myapplication.Tool.Dialog.bottomMenu.BottomMenuFragment;
import com.ixrizo.Learning_Story.myapplication.Tool.Dialog.bottomMenu.MenuItem;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Login;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Registers itself as the long-click listener for the two text sections, so onLongClick receives
 * those views and branches on their ids.
 */
public class ApplyDaily extends AppCompatActivity implements View.OnLongClickListener {
    private NavigationBar navigationBar;

    private TextView tv_name;
    private TextView tv_cut;
    private CircleImageView circleImageView;

    private TextView tv_Tittle_LearnAndLive;
    private TextView tv_LearnAndLive;
    private TextView tv_LearnAndLiveTranslate;
    private TextView tv_Tittle_Remark;
    private TextView tv_Remark;
    private TextView tv_RemarkTranslate;

    /**
     * User ids copied from the son list in the same order, so index i here matches menu item i in
     * the child picker and entry i of the son list.
     */
    private String[] studentId;//学生数组
    /**
     * Report currently on screen. Null means none, and loadData then fills every table and text
     * section with the placeholder string.
     */
    private DailyAbstract dailyAbstract;//日报详情
    /**
     * Child whose reports the calendar dialog requests. Empty means unknown, and the dialog then
     * refuses to search.
     */
    private String CurrentChildID="";
    /**
     * Day picked in the calendar dialog, sent as the day parameter. It is reset each time the
     * dialog opens.
     */
    private String YMD = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so any language change it makes is in place when the layout
        // is inflated.
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.apply_daily);
        // FindView must run first, since initView and everything it calls read the view fields it
        // assigns.
        FindView();
        initView();
    }

    /**
     * Setup runs in a fixed order: child ids, navigation buttons, the picker, an empty render,
     * then one of two loads. The first loadData call runs while dailyAbstract is still null, so
     * placeholder tables show until a response arrives.
     */
    private void initView() {
        // Built before anything indexes it, because both the default-child path below and the
        // picker read it.
        studentId = getStudentId();
        Finish();
        cutChild();
        loadData();
        // Without a daily_id extra the screen opens on the first child. This path reads index 0 of
        // the son list and of studentId, so it expects at least one child.
        if (getIntent().getStringExtra("daily_id")==null){
            //更新孩子信息
            Glide.with(this).load(MainApplication.getPersonalInfo().getSon_user_list().get(0).getHeadimgurl()).into(circleImageView);
            if (MainApplication.isIsChinese()) tv_name.setText(MainApplication.getPersonalInfo().getSon_user_list().get(0).getRealname());
            else tv_name.setText(MainApplication.getPersonalInfo().getSon_user_list().get(0).getEnglish_name());
            //获孩子的日报内容
            getLastDailyDetailForParents(studentId[0]);
            // Recorded so the calendar dialog can later ask for another day of the same child.
            CurrentChildID=studentId[0];
        }else{
            // With an id the child is not known yet. CurrentChildID stays empty until the success
            // callback of getDailyDetailForID fills it from the report.
            getDailyDetailForID(getIntent().getStringExtra("daily_id"));
            CurrentChildID="";
        }
    }

    /**
     * Attaches the switch-child action to tv_cut. Each tap builds a bottom menu with one item per
     * child, in son list order, using the real name in Chinese mode and the English name
     * otherwise.
     */
    private void cutChild() {
        tv_cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new menu is created on every tap, so it lists the son list as it is at that
                // moment.
                final BottomMenuFragment bottomMenuFragment = new BottomMenuFragment(ApplyDaily.this);
                if (MainApplication.isIsChinese()){
                    for (int i=0;i<MainApplication.getPersonalInfo().getSon_user_list().size();i++){
                        bottomMenuFragment.addMenuItems(new MenuItem(MainApplication.getPersonalInfo().getSon_user_list().get(i).getRealname()));
                    }
                }else {
                    for (int i=0;i<MainApplication.getPersonalInfo().getSon_user_list().size();i++){
                        bottomMenuFragment.addMenuItems(new MenuItem(MainApplication.getPersonalInfo().getSon_user_list().get(i).getEnglish_name()));
                    }
                }
                // The menu position i indexes the son list (through setSelectChild) and studentId.
                // This works because getStudentId copied the ids in the same order.
                bottomMenuFragment.setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(TextView MenuText, int i) {
                        // Shows the chosen child's avatar and name at once. When the report
                        // request succeeds, its callback overwrites both from the returned report.
                        setSelectChild(i);
                        getLastDailyDetailForParents(studentId[i]);
                        // Kept so a later date search in the calendar dialog targets this child.
                        CurrentChildID=studentId[i];
                    }
                }).show();
            }
        });
    }

    /**
     * Fills the header from the son list entry at the given index. If the list is empty or the
     * entry is null, it only shows a toast and leaves the header as it was.
     */
    private void setSelectChild(Integer integer) {
        if (MainApplication.getPersonalInfo().getSon_user_list().size()==0){
            Toast.makeText(ApplyDaily.this, "你没有其它孩子", Toast.LENGTH_SHORT).show();
        }else if (MainApplication.getPersonalInfo().getSon_user_list().get(integer)==null){
            Toast.makeText(ApplyDaily.this, "你没有其它孩子", Toast.LENGTH_SHORT).show();
        }else{
            //加载头像
            if (MainApplication.getPersonalInfo().getSon_user_list().get(integer).getHeadimgurl().equals("")){
                //为空默认图
                circleImageView.setBackgroundResource(R.drawable.fragment_my_circleimage);
            }else {
                // A non-empty avatar URL is loaded with Glide. An empty one only sets the default
                // image as background in the branch above.
                Glide.with(this).load(MainApplication.getPersonalInfo().getSon_user_list().get(integer).getHeadimgurl()).into(circleImageView);
            }
            //加载姓名
            if (MainApplication.getPersonalInfo().getSon_user_list().get(integer).getRealname().equals("")&&MainApplication.getPersonalInfo().getSon_user_list().get(integer).getEnglish_name().equals("")){
                // The name is shown only when both names are set. If either is empty, the name is
                // cleared and a toast says which name is missing. For example, a child with a real
                // name but no English name gets a blank name even in Chinese mode.
                tv_name.setText("");
                Toast.makeText(ApplyDaily.this, "孩子未设置姓名", Toast.LENGTH_SHORT).show();
            }else if (MainApplication.getPersonalInfo().getSon_user_list().get(integer).getRealname().equals("")){
                tv_name.setText("");
                Toast.makeText(ApplyDaily.this, "孩子未设置中文名", Toast.LENGTH_SHORT).show();
            }else if (MainApplication.getPersonalInfo().getSon_user_list().get(integer).getEnglish_name().equals("")){
                tv_name.setText("");
                Toast.makeText(ApplyDaily.this, "孩子未设置英文名", Toast.LENGTH_SHORT).show();
            }else {
                // Both names are present, so the one matching the app language is shown.
                tv_name.setText(MainApplication.isIsChinese()?MainApplication.getPersonalInfo().getSon_user_list().get(integer).getRealname(): MainApplication.getPersonalInfo().getSon_user_list().get(integer).getEnglish_name());
            }
        }
    }

    /**
     * Redraws the whole report from dailyAbstract: the title, four tables and two text sections.
     * With no report the title is the plain screen name. With a report it is the report's
     * zero_time as yyyy-MM-dd, a space, the screen name, a dash and the child's name in the app
     * language. Each table builder clears its container first, so repeated calls replace content.
     */
    private void loadData() {
        //日期
        if (dailyAbstract==null)navigationBar.setTitle(getResources().getString(R.string.apply_daily));
        else navigationBar.setTitle(Time.long2String(dailyAbstract.getZero_time(),"yyyy-MM-dd")+" "+getResources().getString(R.string.apply_daily)+"-"+(MainApplication.isIsChinese()?dailyAbstract.getRealname():dailyAbstract.getEnglish_name()));

        // The Type argument picks the data: 1 reads the absence start and end times, 2 the sleep
        // list, 3 the meal list, 4 the wc list. LayoutMargin draws two columns for 1 and 4,
        // LayoutMargin2 draws three columns for 2 and 3.
        LayoutMargin(R.id.LL_Shuttle,"到校时间", "离校时间",1,dailyAbstract);
        // The sleep table gets an empty first header because that column only holds row numbers.
        LayoutMargin2(R.id.TL_Sleep,"","入睡时间", "醒来时间", 2,dailyAbstract);
        LayoutMargin2(R.id.TL_Dinner,"类型","用餐时间", "进食量", 3,dailyAbstract);
        LayoutMargin(R.id.TL_Wash,"类型","时间", 4,dailyAbstract);

        //是否空
        if (dailyAbstract == null){
            // No report: centered placeholder text in the learning section.
            tv_Tittle_LearnAndLive.setGravity(Gravity.CENTER);
            tv_LearnAndLive.setGravity(Gravity.CENTER);
            tv_LearnAndLive.setText(getResources().getString(R.string.apply_null));
        }else {
            // The report's game_study text replaces whatever the previous report showed.
            tv_LearnAndLive.setText("");
            tv_Tittle_LearnAndLive.setGravity(Gravity.CENTER);
            tv_LearnAndLive.setText(dailyAbstract.getGame_study());
        }
        // In both branches the translation view ends up hidden, and it is also cleared when it
        // held text. So a translation of an earlier report never stays on screen, and onLongClick,
        // which requests a translation only when this view is empty, asks for a fresh one.
        if (tv_LearnAndLiveTranslate.getText().equals("")){
            tv_LearnAndLiveTranslate.setVisibility(View.GONE);
        }else {
            tv_LearnAndLiveTranslate.setText("");
            tv_LearnAndLiveTranslate.setVisibility(View.GONE);
        }
        //是否空
        if (dailyAbstract == null ){
            // Same placeholder handling for the teacher remark section.
            tv_Tittle_Remark.setGravity(Gravity.CENTER);
            tv_Remark.setGravity(Gravity.CENTER);
            tv_Remark.setText(getResources().getString(R.string.apply_null));
        }else {
            tv_Tittle_Remark.setGravity(Gravity.CENTER);
            tv_Remark.setText(dailyAbstract.getTeacher_desc());
        }
        // Same reset for the remark translation, keeping onLongClick's empty-means-request rule
        // true after every reload.
        if ( tv_RemarkTranslate.getText().equals("") ){
            tv_RemarkTranslate.setVisibility(View.GONE);
        }else {
            tv_RemarkTranslate.setText("");
            tv_RemarkTranslate.setVisibility(View.GONE);
        }
    }

    //特殊布局使用（上下学与小便）
    public void LayoutMargin(int id,String TittleView1,String TittleView2,int Type,DailyAbstract dailyAbstract){
        // Builds a two-column table for Type 1 and Type 4. It has a left and a right vertical
        // column of equal weight 1, each starting with a header cell. Data cells are appended to
        // both columns in step, so row k of the left column lines up with row k of the right.
        LinearLayout stk = findViewById(id);
        // Clears the previous table so a reload replaces rows instead of stacking them. For a Type
        // other than 1 or 4, nothing is added back and the container stays empty.
        stk.removeAllViews();
        //布局属性
        LinearLayout.LayoutParams layoutWeight = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1);//权重属性
        // Outer edges get a margin of 2 and inner edges 1. Where a left cell (right margin 1)
        // meets a right cell (left margin 1) the gap is 2, matching the outer border. Top cells
        // have no bottom margin and lower cells no top margin, so each column stacks without gaps
        // between rows.
        LinearLayout.LayoutParams layoutParamsLT = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1);//左上边距
        layoutParamsLT.setMargins(2,2,1,0);
        LinearLayout.LayoutParams layoutParamsLB = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1);//左下边距
        layoutParamsLB.setMargins(2,0,1,2);
        LinearLayout.LayoutParams layoutParamsRT = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1);//右上边距
        layoutParamsRT.setMargins(1,2,2,0);
        LinearLayout.LayoutParams layoutParamsRB = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1);//右下边距
        layoutParamsRB.setMargins(1,0,2,2);
        // The middle-row params carry the same margins as the bottom ones. They are paired with
        // the middle background, so only the last row gets the leftbottom and rightbottom
        // drawables.
        LinearLayout.LayoutParams layoutParamsMML = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1);//中左边距
        layoutParamsMML.setMargins(2,0,1,2);
        LinearLayout.LayoutParams layoutParamsMMR = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1);//中右边距
        layoutParamsMMR.setMargins(1,0,2,2);
        //先创建线性布局L左R右
        LinearLayout linearLayoutL = new LinearLayout(this);
        linearLayoutL.setOrientation(LinearLayout.VERTICAL);
        linearLayoutL.setLayoutParams(layoutWeight);
        TextView tv1=new TextView(this);
        tv1.setText(TittleView1);
        tv1.setTextColor(Color.BLACK);
        tv1.setGravity(Gravity.CENTER);
        tv1.setLayoutParams(layoutParamsLT);//左上
        tv1.setBackgroundResource(R.drawable.daily_t_solid_lefttop);
        linearLayoutL.addView(tv1);
        LinearLayout linearLayoutR = new LinearLayout(this);
        linearLayoutR.setOrientation(LinearLayout.VERTICAL);
        linearLayoutR.setLayoutParams(layoutWeight);
        TextView tv2=new TextView(this);
        tv2.setText(TittleView2);
        tv2.setTextColor(Color.BLACK);
        tv2.setGravity(Gravity.CENTER);
        tv2.setLayoutParams(layoutParamsRT);//右上
        tv2.setBackgroundResource(R.drawable.daily_t_solid_righttop);
        linearLayoutR.addView(tv2);
        // Type 1 always draws exactly one data row: the absence start_time on the left and
        // end_time on the right, each formatted HH:mm:ss or shown as the placeholder.
        if ( Type == 1){
            final TextView t2v = new TextView(this);
            TextView t3v = new TextView(this);
            // The && chain stops at the first null, so a missing report, absence object or time
            // all fall back to the placeholder instead of reaching the formatter.
            if (dailyAbstract != null && dailyAbstract.getAbsence() != null && dailyAbstract.getAbsence().getStart_time()!=null){
                t2v.setText(Time.long2String(dailyAbstract.getAbsence().getStart_time(),"HH:mm:ss"));
            }else {t2v.setText(getResources().getString(R.string.apply_null));}
            t2v.setTextColor(Color.BLACK);
            t2v.setGravity(Gravity.CENTER);
            t2v.setLayoutParams(layoutParamsLB);//左下
            t2v.setBackgroundResource(R.drawable.daily_t_solid_leftbottom);
            linearLayoutL.addView(t2v);
            if (dailyAbstract != null && dailyAbstract.getAbsence() != null&& dailyAbstract.getAbsence().getEnd_time()!=null){
                t3v.setText(Time.long2String(dailyAbstract.getAbsence().getEnd_time(),"HH:mm:ss"));
            }else {t3v.setText(getResources().getString(R.string.apply_null));}
            t3v.setTextColor(Color.BLACK);
            t3v.setGravity(Gravity.CENTER);
            t3v.setLayoutParams(layoutParamsRB);//右下
            t3v.setBackgroundResource(R.drawable.daily_t_solid_rightbottom);
            linearLayoutR.addView(t3v);

            //子组件进总块
            stk.addView(linearLayoutL);
            stk.addView(linearLayoutR);
        }else if (Type == 4){
            // Type 4 with no report or an empty wc list draws one placeholder row, so the table
            // still ends with its bottom cells.
            if (dailyAbstract == null || dailyAbstract.getWc().size() == 0){
                TextView t0v = new TextView(this);
                TextView t1v = new TextView(this);
                t0v.setText(getResources().getString(R.string.apply_null));
                t0v.setTextColor(Color.BLACK);
                t0v.setGravity(Gravity.CENTER);
                t0v.setLayoutParams(layoutParamsLB);//左下
                t0v.setBackgroundResource(R.drawable.daily_t_solid_leftbottom);
                linearLayoutL.addView(t0v);
                t1v.setText(getResources().getString(R.string.apply_null));
                t1v.setTextColor(Color.BLACK);
                t1v.setGravity(Gravity.CENTER);
                t1v.setLayoutParams(layoutParamsRB);//右下
                t1v.setBackgroundResource(R.drawable.daily_t_solid_rightbottom);
                linearLayoutR.addView(t1v);
                //子组件进总块
                stk.addView(linearLayoutL);
                stk.addView(linearLayoutR);
            }else{
                // One row per wc entry, in list order: the type label on the left and end_time on
                // the right. The loop index decides whether a row gets middle or bottom styling.
                for (int i =0; i<dailyAbstract.getWc().size(); i++){
                    TextView t0v = new TextView(this);
                    TextView t1v = new TextView(this);
                    // wc_type values 1 to 3 map to fixed labels. Any other value shows the
                    // fallback label.
                    switch (dailyAbstract.getWc().get(i).getWc_type()){
                        case 1:
                            t0v.setText(   "大便");
                            break;
                        case 2:
                            t0v.setText(   "换尿片");
                            break;
                        case 3:
                            t0v.setText(   "尿裤子");
                            break;
                        default:
                            t0v.setText(   "暂无");
                            break;
                    }
                    t0v.setTextColor(Color.BLACK);
                    t0v.setGravity(Gravity.CENTER);
                    // Only the last entry, where i equals size-1, gets the bottom style. With
                    // three entries, rows 0 and 1 use the middle params and row 2 uses the bottom
                    // ones.
                    if (i==dailyAbstract.getWc().size()-1){
                        t0v.setLayoutParams(layoutParamsLB);//左下
                        t0v.setBackgroundResource(R.drawable.daily_t_solid_leftbottom);
                    }else {
                        t0v.setLayoutParams(layoutParamsMML);//中左
                        t0v.setBackgroundResource(R.drawable.daily_t_solid_middlebottom);
                    }
                    linearLayoutL.addView(t0v);

                    // A null end_time shows the placeholder instead of a formatted time.
                    if (dailyAbstract.getWc().get(i).getEnd_time()==null){t1v.setText(getResources().getString(R.string.apply_null)); }
                    else { t1v.setText(Time.long2String(dailyAbstract.getWc().get(i).getEnd_time(),"HH:mm:ss"));}
                    t1v.setTextColor(Color.BLACK);
                    t1v.setGravity(Gravity.CENTER);
                    if (i == dailyAbstract.getWc().size()-1){
                        t1v.setLayoutParams(layoutParamsRB);//右下
                        t1v.setBackgroundResource(R.drawable.daily_t_solid_rightbottom);
                    }else {
                        t1v.setLayoutParams(layoutParamsMMR);//中右
                        t1v.setBackgroundResource(R.drawable.daily_t_solid_middlebottom);
                    }
                    linearLayoutR.addView(t1v);
                }
                //子组件进总块
                stk.addView(linearLayoutL);
                stk.addView(linearLayoutR);
            }
        }
    }
    //特殊布局使用（入睡与用餐）
    public void LayoutMargin2(int id,String TittleView1,String TittleView2, String TittleView3,int Type,DailyAbstract dailyDetailReqVO){
        //总块布局
        LinearLayout stk = findViewById(id);
        // Builds a three-column table for Type 2 (sleep) and Type 3 (meals). The container is
        // cleared first, and any other Type leaves it empty.
        stk.removeAllViews();
        //布局属性
        LinearLayout.LayoutParams layoutWeight = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,4);//权重属性
        LinearLayout.LayoutParams layoutWeight1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,5);//权重属性
        LinearLayout.LayoutParams layoutParamsLT = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1);//左上边距
        layoutParamsLT.setMargins(2,2,1,0);
        LinearLayout.LayoutParams layoutParamsLB = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1);//左下边距
        layoutParamsLB.setMargins(2,0,1,2);
        LinearLayout.LayoutParams layoutParamsRT = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1);//右上边距
        layoutParamsRT.setMargins(1,2,2,0);
        LinearLayout.LayoutParams layoutParamsRB = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1);//右下边距
        layoutParamsRB.setMargins(1,0,2,2);
        // MT and MB are the middle column's top and bottom params. Both sides are 1, since both
        // neighbours are inner edges, which again makes each inner gap 2.
        LinearLayout.LayoutParams layoutParamsMT = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1);
        layoutParamsMT.setMargins(1,2,1,0);
        LinearLayout.LayoutParams layoutParamsMB = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1);
        layoutParamsMB.setMargins(1,0,1,2);
        LinearLayout.LayoutParams layoutParamsMML = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1);//中左边距
        layoutParamsMML.setMargins(2,0,1,2);
        LinearLayout.LayoutParams layoutParamsMMR = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1);//中右边距
        layoutParamsMMR.setMargins(1,0,2,2);
        // MMM has no side margins and only a bottom margin of 2.
        LinearLayout.LayoutParams layoutParamsMMM = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1);
        layoutParamsMMM.setMargins(0,0,0,2);
        //先创建线性布局L左M中R右
        TextView tv1=new TextView(this);
        TextView tv2=new TextView(this);
        TextView tv3=new TextView(this);
        LinearLayout linearLayoutL = new LinearLayout(this);
        linearLayoutL.setOrientation(LinearLayout.VERTICAL);
        linearLayoutL.setLayoutParams(layoutWeight1);
        tv1.setText(TittleView1);
        tv1.setTextColor(Color.BLACK);
        tv1.setGravity(Gravity.CENTER);
        tv1.setLayoutParams(layoutParamsLT);
        tv1.setBackgroundResource(R.drawable.daily_t_solid_lefttop);
        linearLayoutL.addView(tv1);//左首行头布局

        LinearLayout linearLayoutM = new LinearLayout(this);
        linearLayoutM.setOrientation(LinearLayout.VERTICAL);
        linearLayoutM.setLayoutParams(layoutWeight);
        tv2.setText(TittleView2);
        tv2.setTextColor(Color.BLACK);
        tv2.setGravity(Gravity.CENTER);
        tv2.setLayoutParams(layoutParamsMT);
        tv2.setBackgroundResource(R.drawable.daily_t_solid_middletop);
        linearLayoutM.addView(tv2);//中首行头布局

        LinearLayout linearLayoutR = new LinearLayout(this);
        linearLayoutR.setOrientation(LinearLayout.VERTICAL);
        linearLayoutR.setLayoutParams(layoutWeight);
        tv3.setText(TittleView3);
        tv3.setTextColor(Color.BLACK);
        tv3.setGravity(Gravity.CENTER);
        tv3.setLayoutParams(layoutParamsRT);
        tv3.setBackgroundResource(R.drawable.daily_t_solid_righttop);
        linearLayoutR.addView(tv3);//右首行头布局

        // Type 2: when there is a sleep list, each entry becomes a row numbered from 1, with
        // start_time in the middle column and end_time on the right, both HH:mm:ss or the
        // placeholder.
        if (Type == 2){
            // No report or an empty sleep list gives one placeholder row across all three columns.
            if (dailyDetailReqVO == null ||dailyDetailReqVO.getSleep().size()==0){
                TextView t1v = new TextView(this);
                TextView t2v = new TextView(this);
                TextView t3v = new TextView(this);
                t1v.setText(getResources().getString(R.string.apply_null));
                t1v.setTextColor(Color.BLACK);
                t1v.setGravity(Gravity.CENTER);
                t1v.setLayoutParams(layoutParamsLB);//左下边距
                t1v.setBackgroundResource(R.drawable.daily_t_solid_leftbottom);
                linearLayoutL.addView(t1v);
                t2v.setText(getResources().getString(R.string.apply_null));
                t2v.setTextColor(Color.BLACK);
                t2v.setGravity(Gravity.CENTER);
                t2v.setLayoutParams(layoutParamsMB);
                t2v.setBackgroundResource(R.drawable.daily_t_solid_middlebottom);
                linearLayoutM.addView(t2v);
                t3v.setText(getResources().getString(R.string.apply_null));
                t3v.setTextColor(Color.BLACK);
                t3v.setGravity(Gravity.CENTER);
                t3v.setLayoutParams(layoutParamsRB);//右下边距
                t3v.setBackgroundResource(R.drawable.daily_t_solid_rightbottom);
                linearLayoutR.addView(t3v);
            }else {
                for (int i =0; i<dailyDetailReqVO.getSleep().size(); i++){
                    TextView t1v = new TextView(this);
                    TextView t2v = new TextView(this);
                    TextView t3v = new TextView(this);
                    // The row number is the 1-based index: the third entry, i = 2, shows 3.
                    t1v.setText(Integer.valueOf(i+1).toString());
                    t1v.setTextColor(Color.BLACK);
                    t1v.setGravity(Gravity.CENTER);
                    if (i==dailyDetailReqVO.getSleep().size()-1){
                        t1v.setLayoutParams(layoutParamsLB);//左下边距
                        t1v.setBackgroundResource(R.drawable.daily_t_solid_leftbottom);
                    }else {
                        t1v.setLayoutParams(layoutParamsMML);//中左边距
                        t1v.setBackgroundResource(R.drawable.daily_t_solid_middlebottom);
                    }
                    linearLayoutL.addView(t1v);
                    //时间
                    if (dailyDetailReqVO.getSleep().get(i).getStart_time()==null)t2v.setText(getResources().getString(R.string.apply_null));
                    else t2v.setText(Time.long2String(dailyDetailReqVO.getSleep().get(i).getStart_time(),"HH:mm:ss"));
                    t2v.setTextColor(Color.BLACK);
                    t2v.setGravity(Gravity.CENTER);
                    // Middle cell: the last row uses MB and earlier rows MMM. The background is
                    // the middle drawable in both cases.
                    if (i== dailyDetailReqVO.getSleep().size()-1) t2v.setLayoutParams(layoutParamsMB);
                    else t2v.setLayoutParams(layoutParamsMMM);
                    t2v.setBackgroundResource(R.drawable.daily_t_solid_middlebottom);
                    linearLayoutM.addView(t2v);

                    if (dailyDetailReqVO.getSleep().get(i).getEnd_time()==null)t3v.setText(getResources().getString(R.string.apply_null));
                    else t3v.setText(Time.long2String(dailyDetailReqVO.getSleep().get(i).getEnd_time(),"HH:mm:ss"));
                    t3v.setTextColor(Color.BLACK);
                    t3v.setGravity(Gravity.CENTER);
                    if (i==dailyDetailReqVO.getSleep().size()-1){
                        t3v.setLayoutParams(layoutParamsRB);//右下边距
                        t3v.setBackgroundResource(R.drawable.daily_t_solid_rightbottom);
                    }else {
                        t3v.setLayoutParams(layoutParamsMMR);//中右边距
                        t3v.setBackgroundResource(R.drawable.daily_t_solid_middlebottom);
                    }
                    linearLayoutR.addView(t3v);
                }
            }
            //子组件进总块
            stk.addView(linearLayoutL);
            stk.addView(linearLayoutM);
            stk.addView(linearLayoutR);
        }else if (Type == 3){
            // Type 3: no report or an empty Ding_list gives a placeholder row. Otherwise there is
            // one row per meal entry, in list order.
            if (dailyDetailReqVO == null || dailyDetailReqVO.getDing_list().size()==0){
                TextView t1v = new TextView(this);
                TextView t2v = new TextView(this);
                TextView t3v = new TextView(this);
                t1v.setText(getResources().getString(R.string.apply_null));
                t1v.setTextColor(Color.BLACK);
                t1v.setGravity(Gravity.CENTER);
                t1v.setLayoutParams(layoutParamsLB);//左下边距
                t1v.setBackgroundResource(R.drawable.daily_t_solid_leftbottom);
                linearLayoutL.addView(t1v);
                t2v.setText(getResources().getString(R.string.apply_null));
                t2v.setGravity(Gravity.CENTER);
                t2v.setLayoutParams(layoutParamsMB);
                t2v.setBackgroundResource(R.drawable.daily_t_solid_middlebottom);
                linearLayoutM.addView(t2v);
                t3v.setText(getResources().getString(R.string.apply_null));
                t3v.setTextColor(Color.BLACK);
                t3v.setGravity(Gravity.CENTER);
                t3v.setLayoutParams(layoutParamsRB);//右下边距
                t3v.setBackgroundResource(R.drawable.daily_t_solid_rightbottom);
                linearLayoutR.addView(t3v);
            }else {
                for (int i =0; i<dailyDetailReqVO.getDing_list().size(); i++){
                    TextView t1v = new TextView(this);
                    TextView t2v = new TextView(this);
                    TextView t3v = new TextView(this);
                    //餐次
                    switch (dailyDetailReqVO.getDing_list().get(i).getDining_type()){
                        case 1:
                            t1v.setText(   "早餐");
                            break;
                        case 2:
                            t1v.setText(   "早点");
                            break;
                        case 3:
                            t1v.setText(   "午餐");
                            break;
                        case 4:
                            t1v.setText(   "下午点心");
                            break;
                        case 5:
                            t1v.setText(   "晚餐");
                            break;
                        default:
                            t1v.setText(   "暂无");
                            break;
                    }
                    t1v.setTextColor(Color.BLACK);
                    t1v.setGravity(Gravity.CENTER);
                    if (i== dailyDetailReqVO.getDing_list().size()-1){
                        t1v.setLayoutParams(layoutParamsLB);//左下边距
                        t1v.setBackgroundResource(R.drawable.daily_t_solid_leftbottom);
                    }else {
                        t1v.setLayoutParams(layoutParamsMML);//中左边距
                        t1v.setBackgroundResource(R.drawable.daily_t_solid_middlebottom);
                    }
                    linearLayoutL.addView(t1v);
                    //时间
                    if (dailyDetailReqVO.getDing_list().get(i).getAddtime()==null)t2v.setText(getResources().getString(R.string.apply_null));
                    else t2v.setText(Time.long2String(dailyDetailReqVO.getDing_list().get(i).getAddtime(),"HH:mm:ss"));
                    t2v.setTextColor(Color.BLACK);
                    t2v.setGravity(Gravity.CENTER);
                    // Middle cell here: the last row uses MMM and earlier rows MB, the reverse of
                    // the sleep table.
                    if (i== dailyDetailReqVO.getDing_list().size()-1) t2v.setLayoutParams(layoutParamsMMM);
                    else t2v.setLayoutParams(layoutParamsMB);
                    t2v.setBackgroundResource(R.drawable.daily_t_solid_middlebottom);
                    linearLayoutM.addView(t2v);
                    //进食量
                    if (dailyDetailReqVO.getDing_list().get(i).getDining_eating().equals(""))t3v.setText(getResources().getString(R.string.apply_null));
                    else t3v.setText(dailyDetailReqVO.getDing_list().get(i).getDining_eating());
                    t3v.setTextColor(Color.BLACK);
                    t3v.setGravity(Gravity.CENTER);
                    if (i== dailyDetailReqVO.getDing_list().size()-1){
                        t3v.setLayoutParams(layoutParamsRB);//右下边距
                        t3v.setBackgroundResource(R.drawable.daily_t_solid_rightbottom);
                    }else {
                        t3v.setLayoutParams(layoutParamsMMR);//中右边距
                        t3v.setBackgroundResource(R.drawable.daily_t_solid_middlebottom);
                    }
                    linearLayoutR.addView(t3v);
                }
            }
            //子组件进总块
            stk.addView(linearLayoutL);
            stk.addView(linearLayoutM);
            stk.addView(linearLayoutR);
        }
    }

    /**
     * A long press on either text section toggles its translation. If the translation view is
     * empty, getPostTran is called with 1 for the learning text or 2 for the remark. Otherwise the
     * view is cleared and hidden. Returning true marks the long press as consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()){
            case R.id.tv_LearnAndLive:
                if (tv_LearnAndLiveTranslate.getText().equals("")){
                    getPostTran(tv_LearnAndLive.getText().toString(),1);
                }else{
                    tv_LearnAndLiveTranslate.setText("");
                    tv_LearnAndLiveTranslate.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_Remark:
                if (tv_RemarkTranslate.getText().equals("")){
                    getPostTran(tv_Remark.getText().toString(),2);
                }else{
                    tv_RemarkTranslate.setText("");
                    tv_RemarkTranslate.setVisibility(View.GONE);
                }
                break;
        }
        return true;
    }

    /**
     * Looks up all views and hooks the long-press listener onto the two text sections. It then
     * resets the avatar to the default image and clears the name, so nothing stale shows before a
     * load finishes.
     */
    private void FindView() {
        navigationBar = findViewById(R.id.all_NavigationBar);
        circleImageView = findViewById(R.id.apply_daily_head);
        tv_name = findViewById(R.id.apply_daily_name);
        tv_cut = findViewById(R.id.apply_daily_cut);

        tv_Tittle_LearnAndLive = findViewById(R.id.tv_Tittle_LearnAndLive);
        tv_LearnAndLive = findViewById(R.id.tv_LearnAndLive);
        tv_LearnAndLive.setOnLongClickListener(this);
        tv_Tittle_Remark = findViewById(R.id.tv_Tittle_Remark);
        tv_Remark = findViewById(R.id.tv_Remark);
        tv_Remark.setOnLongClickListener(this);

        tv_LearnAndLiveTranslate = findViewById(R.id.tv_LearnAndLiveTranslate);
        tv_RemarkTranslate = findViewById(R.id.tv_RemarkTranslate);
        //恢复初始值
        circleImageView.setImageResource(R.drawable.fragment_my_circleimage);
        tv_name.setText("");
    }

    /**
     * Sets the title and the two navigation buttons: left closes the screen, right opens the date
     * dialog. Once a report is present, loadData replaces this title with the dated one.
     */
    private void Finish() {
        navigationBar.setTitle(getResources().getString(R.string.apply_daily));
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回代码
                ApplyDaily.this.finish();
            }
        });
        navigationBar.setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateDialog();
            }
        });
    }

    /**
     * Shows a calendar dialog near the top of the screen. Its close button also confirms: it loads
     * the chosen day for CurrentChildID.
     */
    private void DateDialog() {
        final Dialog dialog = new Dialog(ApplyDaily.this,R.style.dialog_date);//创建Dialog并设置样式主题
        View inflate = LayoutInflater.from(ApplyDaily.this).inflate(R.layout.apply_daily_date,null);//获取自定义布局
        CalendarView calendarView = inflate.findViewById(R.id.cv_MDate);
        // YMD starts as the calendar's current date, so confirming without touching the calendar
        // still sends a day.
        YMD = Time.long3String(calendarView.getDate(),"yyyy-MM-dd");
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months are zero-based, hence month+1. The parts are not
                // zero-padded, so month 8 and day 5 end the string in -9-5, while the starting
                // value uses the yyyy-MM-dd form.
                YMD = Integer.toString(year)+"-"+Integer.toString((month+1))+"-"+ Integer.toString(dayOfMonth);
            }
        });
        Button btn_Close = inflate.findViewById(R.id.btn_Close);
        //将布局设置给dialog
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // Pinned to the top with a y offset of 130 and the full screen width.
        dialogWindow.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 130;
        lp.width = (int) getResources().getDisplayMetrics().widthPixels;
        // measure(0,0) passes unspecified specs, so the measured height is the layout's natural
        // height, which becomes the window height.
        inflate.measure(0,0);
        lp.height = inflate.getMeasuredHeight();
        lp.alpha = 1f;
        dialogWindow.setAttributes(lp);
        dialog.show();
        // Attached after show. It dismisses only when both child and day are known. Otherwise it
        // shows a toast and keeps the dialog open, for example when the screen was opened by
        // daily_id and that load has not succeeded yet.
        btn_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CurrentChildID.equals("")&&!YMD.equals("")){
                    getDailyDetailForParents(CurrentChildID,YMD);
                    dialog.dismiss();
                }else {
                    Toast.makeText(ApplyDaily.this, "请求信息不全", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //获取最新日报
    private void getLastDailyDetailForParents(String User_id) {
        // Requests the latest report for one student id, as used by initView and the child picker.
        RequestParams params=new RequestParams();
        params.put("student_id",User_id);
        DailyApi.getLastDailyDetailForParents(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // Responses arriving after the activity is destroyed are dropped before any view
                // is touched.
                if (isDestroyed()) {
                    return;
                }
                dailyAbstract = (DailyAbstract) responseObj;
                // A null result only shows a toast. The screen is not redrawn, so the tables keep
                // whatever loadData last drew.
                if (dailyAbstract==null){
                    Toast.makeText(ApplyDaily.this, "日报为空", Toast.LENGTH_SHORT).show();
                }else {
                    //更新头像
                    Glide.with(ApplyDaily.this).load(dailyAbstract.getHeadimgurl()).into(circleImageView);
                    if (MainApplication.isIsChinese()) tv_name.setText(dailyAbstract.getRealname());
                    else tv_name.setText(dailyAbstract.getEnglish_name());
                    // The header is refreshed from the report itself, then loadData redraws every
                    // section.
                    loadData();
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // On failure the report is cleared and placeholders are drawn, so an earlier
                // child's tables do not stay on screen.
                dailyAbstract = null;
                //初始化界面
                loadData();
                // Error code -5 opens the login screen and finishes this one. Other codes are only
                // logged.
                if (failuer.getEcode()==-5){
                    Intent intent = new Intent(ApplyDaily.this, Enter_Login.class);
                    startActivity(intent);
                    ApplyDaily.this.finish();
                }
                Log.e("TAG","请求失败="+failuer.getEmsg());
            }
        });
    }

    //获取指定日报
    private void getDailyDetailForParents(String User_id,String data) {
        // Requests one child's report for one day, as sent by the date dialog.
        RequestParams params=new RequestParams();
        params.put("student_id",User_id);
        params.put("day",data);
        DailyApi.getDailyDetailForParents(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                if (isDestroyed()) {
                    return;
                }
                dailyAbstract = (DailyAbstract) responseObj;
                if (dailyAbstract==null){
                    Toast.makeText(ApplyDaily.this, "日报为空", Toast.LENGTH_SHORT).show();
                }else {
                    Glide.with(ApplyDaily.this).load(dailyAbstract.getHeadimgurl()).into(circleImageView);
                    if (MainApplication.isIsChinese()) tv_name.setText(dailyAbstract.getRealname());
                    else tv_name.setText(dailyAbstract.getEnglish_name());
                    loadData();
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // On failure, -5 opens the login screen. The server message is shown in the app's
                // language, then the report is cleared and placeholders are drawn.
                if (failuer.getEcode()==-5){
                    Intent intent = new Intent(ApplyDaily.this, Enter_Login.class);
                    startActivity(intent);
                    ApplyDaily.this.finish();
                }
                if (MainApplication.isIsChinese()) Toast.makeText(ApplyDaily.this, failuer.getEmsg(),Toast.LENGTH_SHORT).show();
                else Toast.makeText(ApplyDaily.this, failuer.getEmsg_en(),Toast.LENGTH_SHORT).show();
                Log.e("TAG","请求失败="+failuer.getEmsg());
                dailyAbstract = null;
                //初始化界面
                loadData();
            }
        });
    }

    //获取详情通过日报id
    private void getDailyDetailForID(String user_daily_id) {
        // Loads a report by its own id, used when the screen was opened with a daily_id extra.
        RequestParams params=new RequestParams();
        params.put("user_daily_id",user_daily_id);
        DailyApi.getDailyDetailForID(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                if (isDestroyed()) {
                    return;
                }
                dailyAbstract = (DailyAbstract) responseObj;
                if (dailyAbstract==null){
                    Toast.makeText(ApplyDaily.this, "日报为空", Toast.LENGTH_SHORT).show();
                }else {
                    // On success CurrentChildID is set from the report's student_id, which lets
                    // the date dialog search this child's other days.
                    CurrentChildID=dailyAbstract.getStudent_id().toString();
                    Glide.with(ApplyDaily.this).load(dailyAbstract.getHeadimgurl()).into(circleImageView);
                   if (MainApplication.isIsChinese()) tv_name.setText(dailyAbstract.getRealname());
                   else tv_name.setText(dailyAbstract.getEnglish_name());
                    loadData();
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Failure here neither clears dailyAbstract nor redraws. The placeholder tables
                // drawn by initView stay as they are.
                if (failuer.getEcode()==-5){
                    Intent intent = new Intent(ApplyDaily.this, Enter_Login.class);
                    startActivity(intent);
                    ApplyDaily.this.finish();
                }
                if (MainApplication.isIsChinese()) Toast.makeText(ApplyDaily.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                else Toast.makeText(ApplyDaily.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                Log.e("TAG","请求失败="+failuer.getEmsg());
            }
        });
    }

    //远程翻译
    private void getPostTran(String ContentTranslate,final Integer Type) {
        // Sends text to the translation API and shows the result under the section named by Type:
        // 1 for learning, 2 for remark.
        final RequestParams params = new RequestParams();
        // The source language is left to auto-detect. The target comes from LanguageUtil.isChinese
        // on the text: en when it returns true, zh otherwise.
        params.put("from","auto");//原语言
        params.put("query",ContentTranslate);//原语言数据
        if (LanguageUtil.isChinese(ContentTranslate)){params.put("to","en");}
        else {params.put("to","zh");}//翻译结果语言
        SevenCowApi.PostTran(params,new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The returned dst text fills the section's translation view and makes it visible.
                // Because the view is now non-empty, the next long press on that section hides it.
                Translate translate = (Translate) responseObj;
                switch (Type){
                    case 1:
                        tv_LearnAndLiveTranslate.setText(translate.getDst());
                        tv_LearnAndLiveTranslate.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        tv_RemarkTranslate.setText(translate.getDst());
                        tv_RemarkTranslate.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Same -5 handling and language-dependent toast as the report loads.
                if (failuer.getEcode()==-5){
                    Intent intent = new Intent(ApplyDaily.this, Enter_Login.class);
                    startActivity(intent);
                    ApplyDaily.this.finish();
                }
                if (MainApplication.isIsChinese()) Toast.makeText(ApplyDaily.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                else Toast.makeText(ApplyDaily.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                Log.e("TAG","翻译失败="+failuer.getEmsg());
            }
        });
    }

    //获取孩子的id
    private String[] getStudentId() {
        // Copies each user_id from the son list at the same index, keeping the order the picker
        // relies on. An empty list gives an empty array.
        int num = MainApplication.getPersonalInfo().getSon_user_list().size();
        String[] idArray = new String[num];
        for (int i=0;i<num;i++){
            idArray[i] = MainApplication.getPersonalInfo().getSon_user_list().get(i).getUser_id();
        }
        return idArray;
    }

}
