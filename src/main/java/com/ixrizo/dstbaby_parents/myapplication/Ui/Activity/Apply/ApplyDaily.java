/*
 * Shows a parent one child's daily report: arrival and leaving times, sleep periods, meals and
 * toilet records as grid tables built in code, plus a study-and-life text and a teacher remark. A
 * long press on either text adds a translation below it. onCreate binds the views, then initView
 * chooses what to fetch. With no "daily_id" extra it fetches the latest report of the first child;
 * with the extra it fetches that report by ID. Each successful fetch stores the result in
 * dailyAbstract and calls loadData, which rebuilds every section from that field. The child-switch
 * menu and the date dialog both rely on CurrentChildID, which must be set before a date query is
 * sent.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.DailyApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.SevenCowApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Daily.DailyAbstract;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Daily.DailyTime;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Daily.DingInfo;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.AttachInfo;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.SevenCow.Translate;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.ChildInfo;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.Time;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.bottomMenu.BottomMenuFragment;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.bottomMenu.MenuItem;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Image.Config;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Image.ShowImagesDialog;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 本类功能：家长端-日报界面
 */
public class ApplyDaily extends AppCompatActivity implements View.OnLongClickListener {
    //导航条
    private NavigationBar navigationBar;
    //孩子头像，名字，切换按钮
    private CircleImageView circleImageView;
    /**
     * tv_cut opens the child-switch menu. tv_name shows the current child's name, Chinese or
     * English depending on MainApplication.isIsChinese.
     */
    private TextView tv_name, tv_cut;
    //学习与生活内容标题和内容
    private TextView tv_Tittle_LearnAndLive, tv_LearnAndLive;
    /**
     * Holds the translation of tv_LearnAndLive. loadData empties and hides it, and a long press
     * fills it through getPostTran with type 1.
     */
    private TextView tv_LearnAndLiveTranslate;
    //老师评价标题和内容
    private TextView tv_Tittle_Remark, tv_Remark;
    //老师评价翻译文本
    private TextView tv_RemarkTranslate;
    /**
     * The report currently shown. When it is null, loadData fills every table and text section
     * with the apply_null placeholder. Each fetch callback writes it, so whichever response
     * arrives last decides what is on screen.
     */
    private DailyAbstract dailyAbstract;
    /**
     * User IDs of the parent's children, in the same order as son_user_list. A single menu index
     * therefore selects both the child record and the ID used in requests.
     */
    private String[] studentId;
    /**
     * CurrentChildID is the child whose reports the date dialog queries, and YMD is the date
     * string that dialog builds. The close button sends no request while either one is still an
     * empty string.
     */
    private String CurrentChildID = "", YMD = "";

    /**
     * LanguageUtil.changeAppLanguage runs before setContentView. FindView must run before
     * initView, because initView and the methods it calls use every field FindView binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.apply_daily);
        // Stores the screen size in the static Config fields before any image dialog can be opened
        // from a meal row.
        getDeviceDensity();
        FindView();
        initView();
    }

    /**
     * 这里初始化视图
     */
    private void initView() {
        // Built first because the default branch below and the child-switch menu both index into
        // this array.
        studentId = getStudentId();
        // Sets the default title and the listeners for the back and date icons on the navigation
        // bar.
        Finish();
        cutChild();
        // This first call runs while dailyAbstract is still null, so the screen shows placeholder
        // tables until a fetch succeeds.
        loadData();
        // With no "daily_id" extra, CurrentChildID is set to the first child here, so the date
        // dialog can query at once. With the extra, CurrentChildID is only set when the report
        // fetched by ID arrives; until then the date dialog shows its incomplete-request toast.
        if (getIntent().getStringExtra("daily_id") == null) {
            // The header is filled right away from the cached personal info of the first child.
            // When the report arrives, the success callback replaces the avatar and name with the
            // report's own values.
            Glide.with(this).load(MainApplication.getPersonalInfo().getSon_user_list().get(0).getHeadimgurl()).into(circleImageView);
            if (MainApplication.isIsChinese()) {
                tv_name.setText(MainApplication.getPersonalInfo().getSon_user_list().get(0).getRealname());
            } else {
                tv_name.setText(MainApplication.getPersonalInfo().getSon_user_list().get(0).getEnglish_name());
            }
            getLastDailyDetailForParents(studentId[0]);
            CurrentChildID = studentId[0];
        } else {
            //按传入的日报ID加载日报
            getDailyDetailForID(getIntent().getStringExtra("daily_id"));
        }
    }

    /**
     * 点击切换宝宝
     */
    private void cutChild() {
        // Each tap builds a new bottom menu listing every child, by Chinese or English name to
        // match the app language. The tapped menu index is used as the position in both
        // son_user_list and studentId.
        tv_cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomMenuFragment bottomMenuFragment = new BottomMenuFragment(ApplyDaily.this);
                if (MainApplication.isIsChinese()) {
                    for (int index = 0; index < MainApplication.getPersonalInfo().getSon_user_list().size(); index++) {
                        bottomMenuFragment.addMenuItems(new MenuItem(MainApplication.getPersonalInfo().getSon_user_list().get(index).getRealname()));
                    }
                } else {
                    for (int index = 0; index < MainApplication.getPersonalInfo().getSon_user_list().size(); index++) {
                        bottomMenuFragment.addMenuItems(new MenuItem(MainApplication.getPersonalInfo().getSon_user_list().get(index).getEnglish_name()));
                    }
                }
                bottomMenuFragment.setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(TextView view, int index) {
                        // The header is updated from cached data first. Then the latest report of
                        // the chosen child is requested, and that child becomes the target of
                        // later date queries.
                        setSelectChild(index);
                        getLastDailyDetailForParents(studentId[index]);
                        CurrentChildID = studentId[index];
                    }
                }).show();
            }
        });
    }

    /**
     * 选择指定孩子
     *
     * @param index 孩子的选择值
     */
    private void setSelectChild(Integer index) {
        //孩子列表为空或该位置没有孩子，说明没有其它孩子
        if (MainApplication.getPersonalInfo().getSon_user_list().size() == 0) {
            // The size check and the null check below show the same toast and leave the header
            // unchanged.
            Toast.makeText(this, "你没有其它孩子", Toast.LENGTH_SHORT).show();
            return;
        }
        if (MainApplication.getPersonalInfo().getSon_user_list().get(index) == null) {
            Toast.makeText(this, "你没有其它孩子", Toast.LENGTH_SHORT).show();
            return;
        }
        //切换头像
        if (MainApplication.getPersonalInfo().getSon_user_list().get(index).getHeadimgurl().equals("")) {
            // An empty avatar URL sets the default drawable as the view's background instead of
            // loading an image through Glide.
            circleImageView.setBackgroundResource(R.drawable.fragment_my_circleimage);
        } else {
            Glide.with(this).load(MainApplication.getPersonalInfo().getSon_user_list().get(index).getHeadimgurl()).into(circleImageView);
        }
        //切换名字
        if (MainApplication.getPersonalInfo().getSon_user_list().get(index).getRealname().equals("") && MainApplication.getPersonalInfo().getSon_user_list().get(index).getEnglish_name().equals("")) {
            // A name is shown only when both the Chinese and the English name are non-empty. If
            // either is empty, the name is cleared and a toast says which name is missing, even
            // when the other name matches the app language. Example: realname "" and english_name
            // "Tom" in English mode leave the name blank and show the missing-Chinese-name toast.
            tv_name.setText("");
            Toast.makeText(this, "孩子未设置姓名", Toast.LENGTH_SHORT).show();
        } else if (MainApplication.getPersonalInfo().getSon_user_list().get(index).getRealname().equals("")) {
            tv_name.setText("");
            Toast.makeText(this, "孩子未设置中文名", Toast.LENGTH_SHORT).show();
        } else if (MainApplication.getPersonalInfo().getSon_user_list().get(index).getEnglish_name().equals("")) {
            tv_name.setText("");
            Toast.makeText(this, "孩子未设置英文名", Toast.LENGTH_SHORT).show();
        } else {
            tv_name.setText(MainApplication.isIsChinese() ? MainApplication.getPersonalInfo().getSon_user_list().get(index).getRealname() : MainApplication.getPersonalInfo().getSon_user_list().get(index).getEnglish_name());
        }
    }

    /**
     * 这里加载内容
     */
    private void loadData() {
        // With no report the title is just the apply_daily string. Otherwise it is getZero_time
        // formatted as yyyy-MM-dd, a space, the apply_daily string, a dash, and the child's name
        // in the app language.
        if (dailyAbstract == null) {
            navigationBar.setTitle(getResources().getString(R.string.apply_daily));
        } else {
            navigationBar.setTitle(Time.long2String(dailyAbstract.getZero_time(), "yyyy-MM-dd") + " " + getResources().getString(R.string.apply_daily) + "-" + (MainApplication.isIsChinese()?dailyAbstract.getRealname():dailyAbstract.getEnglish_name()));
        }
        // The four tables are rebuilt from dailyAbstract on every call. The type argument selects
        // the branch inside LayoutMargin: 1 for arrival and leaving times, 3 for meals, 4 for
        // toilet records. Sleep goes through LayoutMargin2 with type 2. The Chinese header labels
        // are passed in as fixed text.
        LayoutMargin(R.id.LL_Shuttle, "到校时间", "离校时间", 1,dailyAbstract);
        LayoutMargin2(R.id.TL_Sleep, "", "入睡时间", "醒来时间", 2,dailyAbstract);
        LayoutMargin(R.id.TL_Dinner, "类型", "进食量", 3,dailyAbstract);
        LayoutMargin(R.id.TL_Wash, "类型", "时间", 4,dailyAbstract);
        //学习与内容
        if (dailyAbstract==null) {
            tv_Tittle_LearnAndLive.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tv_LearnAndLive.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tv_LearnAndLive.setText(getResources().getString(R.string.apply_null));
        }else {
            tv_LearnAndLive.setText("");
            tv_Tittle_LearnAndLive.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tv_LearnAndLive.setText(dailyAbstract.getGame_study());
        }
        // Both branches end with the translation hidden; the else branch clears its text first.
        // This way a translation made for a previous report is not left showing under a new one.
        if (tv_LearnAndLiveTranslate.getText().equals("")) {
            tv_LearnAndLiveTranslate.setVisibility(View.GONE);
        } else {
            tv_LearnAndLiveTranslate.setText("");
            tv_LearnAndLiveTranslate.setVisibility(View.GONE);
        }
        //老师评价
        if (dailyAbstract==null) {
            tv_Tittle_Remark.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tv_Remark.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tv_Remark.setText(getResources().getString(R.string.apply_null));
        }else {
            tv_Tittle_Remark.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tv_Remark.setText(dailyAbstract.getTeacher_desc());
        }
        if (tv_RemarkTranslate.getText().equals("")) {
            tv_RemarkTranslate.setVisibility(View.GONE);
        } else {
            tv_RemarkTranslate.setText("");
            tv_RemarkTranslate.setVisibility(View.GONE);
        }
    }

    // 布局填充
    public void LayoutMargin(int resource_id, String arg1, String arg2, int type, DailyAbstract resource) {
        // Builds a two-column table in the container: the left column is headed arg1 and the right
        // column arg2. Each column is a vertical LinearLayout with weight 1. The rows under the
        // headers depend on type. For any type other than 1, 3 or 4, the container is cleared and
        // nothing is added to it.
        LinearLayout layout = findViewById(resource_id);
        // Clearing first lets loadData call this again for a new report without stacking old rows
        // under the new ones.
        layout.removeAllViews();
        // These params objects differ only in their margins (left, top, right, bottom, in pixels).
        // The outer edges of the table get 2 and the seam between the columns gets 1. Top cells
        // have no bottom margin and lower cells no top margin, so vertically adjacent cells touch.
        // Example: params_Height1 (2,2,1,0) is the top-left header cell, and params_Height4
        // (1,0,2,2) is the bottom-right cell.
        LinearLayout.LayoutParams paramsLinLayV11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams params_Height1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params_Height1.setMargins(2, 2, 1, 0);
        LinearLayout.LayoutParams params_Height2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params_Height2.setMargins(2, 0, 1, 2);
        LinearLayout.LayoutParams params_Height3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params_Height3.setMargins(1, 2, 2, 0);
        LinearLayout.LayoutParams params_Height4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params_Height4.setMargins(1, 0, 2, 2);
        LinearLayout.LayoutParams params_Height11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params_Height11.setMargins(2, 0, 1, 2);
        LinearLayout.LayoutParams params_Height22 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params_Height22.setMargins(1, 0, 2, 2);
        LinearLayout LinearLayoutsv1 = new LinearLayout(this);
        LinearLayoutsv1.setOrientation(LinearLayout.VERTICAL);
        LinearLayoutsv1.setLayoutParams(paramsLinLayV11);
        TextView type_hint = new TextView(this);
        type_hint.setText(arg1);
        type_hint.setTextColor(Color.BLACK);//设置颜色为黑色
        type_hint.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        type_hint.setLayoutParams(params_Height1);
        type_hint.setBackgroundResource(R.drawable.daily_t_solid_lefttop);
        LinearLayoutsv1.addView(type_hint);//排版或者 div 添加到组件里面
        LinearLayout LinearLayoutsv2 = new LinearLayout(this);
        LinearLayoutsv2.setOrientation(LinearLayout.VERTICAL);
        LinearLayoutsv2.setLayoutParams(paramsLinLayV11);
        TextView time_hint = new TextView(this);
        time_hint.setText(arg2);
        time_hint.setTextColor(Color.BLACK);
        time_hint.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        time_hint.setLayoutParams(params_Height3);
        time_hint.setBackgroundResource(R.drawable.daily_t_solid_righttop);
        LinearLayoutsv2.addView(time_hint);
        // Type 1 adds a single row: the start and end time of getAbsence, each formatted HH:mm:ss.
        // A cell shows the placeholder when the report, its absence object or that particular
        // timestamp is null; start and end are checked separately.
        if (type == 1) {
            TextView time_hint_start = new TextView(this);
            TextView time_hint_end = new TextView(this);
            if (resource == null || resource.getAbsence() == null || resource.getAbsence().getStart_time() == null) {
                time_hint_start.setText(getResources().getString(R.string.apply_null));
            } else {
                time_hint_start.setText(Time.long2String(resource.getAbsence().getStart_time(),"HH:mm:ss"));
            }
            time_hint_start.setTextColor(Color.BLACK);
            time_hint_start.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            time_hint_start.setLayoutParams(params_Height2);
            time_hint_start.setBackgroundResource(R.drawable.daily_t_solid_leftbottom);
            LinearLayoutsv1.addView(time_hint_start);
            if (resource == null || resource.getAbsence() == null || resource.getAbsence().getEnd_time() == null) {
                time_hint_end.setText(getResources().getString(R.string.apply_null));
            } else {
                time_hint_end.setText(Time.long2String(resource.getAbsence().getEnd_time(),"HH:mm:ss"));
            }
            time_hint_end.setTextColor(Color.BLACK);
            time_hint_end.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            time_hint_end.setLayoutParams(params_Height4);
            time_hint_end.setBackgroundResource(R.drawable.daily_t_solid_rightbottom);
            LinearLayoutsv2.addView(time_hint_end);

            layout.addView(LinearLayoutsv1);
            layout.addView(LinearLayoutsv2);

        } else if (type == 3) {
            // With no report or an empty meal list, one placeholder row is added. The columns are
            // attached after the if/else, so both paths reach the container.
            if (resource == null || resource.getDing_list().size() == 0) {
                TextView time_hint_start = new TextView(this);
                TextView time_hint_end = new TextView(this);
                time_hint_start.setText(getResources().getString(R.string.apply_null));
                time_hint_start.setTextColor(Color.BLACK);
                time_hint_start.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                time_hint_start.setLayoutParams(params_Height2);
                time_hint_start.setBackgroundResource(R.drawable.daily_t_solid_leftbottom);
                LinearLayoutsv1.addView(time_hint_start);
                time_hint_end.setText(getResources().getString(R.string.apply_null));
                time_hint_end.setTextColor(Color.BLACK);
                time_hint_end.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                time_hint_end.setLayoutParams(params_Height4);
                time_hint_end.setBackgroundResource(R.drawable.daily_t_solid_rightbottom);
                LinearLayoutsv2.addView(time_hint_end);
            } else {
                // Adds one row per meal. The last row uses the bottom-corner backgrounds and the
                // outer-edge margins. Earlier rows use the middle background with params_Height11
                // or params_Height22, which have no top margin. Example: three meals give middle
                // styling to rows 0 and 1 and bottom styling to row 2.
                for (int i = 0; i < resource.getDing_list().size(); i++) {
                    TextView text_hint_start = new TextView(this);
                    // The right cell of a meal row is a horizontal sub-layout that puts the amount
                    // text and the photo link side by side, each with weight 1.
                    LinearLayout linearLayoutTxt1 = new LinearLayout(this);
                    linearLayoutTxt1.setOrientation(LinearLayout.HORIZONTAL);
                    if (i == resource.getDing_list().size() - 1) {
                        linearLayoutTxt1.setLayoutParams(params_Height4);
                        linearLayoutTxt1.setBackgroundResource(R.drawable.daily_t_solid_rightbottom);
                    } else {
                        linearLayoutTxt1.setLayoutParams(params_Height22);
                        linearLayoutTxt1.setBackgroundResource(R.drawable.daily_t_solid_middlebottom);
                    }
                    // Maps the dining type code to a fixed meal label. Codes outside 1 to 5 show
                    // the fallback label.
                    switch (resource.getDing_list().get(i).getDining_type()) {
                        case 1:
                            text_hint_start.setText("早餐");
                            break;
                        case 2:
                            text_hint_start.setText("早点");
                            break;
                        case 3:
                            text_hint_start.setText("午餐");
                            break;
                        case 4:
                            text_hint_start.setText("下午点心");
                            break;
                        case 5:
                            text_hint_start.setText("晚餐");
                            break;
                        default:
                            text_hint_start.setText("暂无");
                            break;
                    }
                    text_hint_start.setTextColor(Color.BLACK);
                    text_hint_start.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);//文本居中显示
                    if (i == resource.getDing_list().size() - 1) {
                        text_hint_start.setLayoutParams(params_Height2);
                        text_hint_start.setBackgroundResource(R.drawable.daily_t_solid_leftbottom);
                    } else {
                        text_hint_start.setLayoutParams(params_Height11);
                        text_hint_start.setBackgroundResource(R.drawable.daily_t_solid_middlebottom);
                    }

                    LinearLayoutsv1.addView(text_hint_start);
                    TextView text_hint_end = new TextView(this);
                    // An empty amount string shows the placeholder instead.
                    if (resource.getDing_list().get(i).getDining_eating().equals("")) {
                        text_hint_end.setText(getResources().getString(R.string.apply_null));
                    } else {
                        text_hint_end.setText(resource.getDing_list().get(i).getDining_eating());
                    }
                    text_hint_end.setTextColor(Color.BLACK);
                    text_hint_end.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    text_hint_end.setLayoutParams(paramsLinLayV11);//加到布局方式
                    TextView dietaryPhoto = new TextView(this);
                    // With no attachment list, the photo cell is INVISIBLE, so it still keeps its
                    // space in the row. Otherwise only the first attachment's URL is used: an
                    // empty URL shows the placeholder, and a non-empty one becomes an underlined
                    // blue link.
                    if (resource.getDing_list().get(i).getAttach_list() == null) {
                        dietaryPhoto.setVisibility(View.INVISIBLE);
                    } else {
                        dietaryPhoto.setVisibility(View.VISIBLE);
                        if (resource.getDing_list().get(i).getAttach_list().get(0).getPath_url().equals("")) {
                            dietaryPhoto.setText(getResources().getString(R.string.apply_null));
                        } else {
                            dietaryPhoto.setText("图片");
                            dietaryPhoto.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//给文字加下划线
                            dietaryPhoto.getPaint().setAntiAlias(true);
                            dietaryPhoto.setTextColor(Color.BLUE);
                            dietaryPhoto.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                            dietaryPhoto.setLayoutParams(paramsLinLayV11);//加到布局方式
                            // A new one-element list is built for each row, so each click listener
                            // captures the URL of its own row and passes it to ShowImagesDialog.
                            List<String> DailyUrl = new ArrayList<>();
                            DailyUrl.add(resource.getDing_list().get(i).getAttach_list().get(0).getPath_url());
                            dietaryPhoto.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ShowImagesDialog showImagesDialog = new ShowImagesDialog(ApplyDaily.this, DailyUrl);
                                    showImagesDialog.show();
                                }
                            });
                        }
                    }
                    // The sub-layout is placed in the right column first and filled after. Its
                    // children end up in the order amount text, then photo link.
                    LinearLayoutsv2.addView(linearLayoutTxt1);
                    linearLayoutTxt1.addView(text_hint_end);
                    linearLayoutTxt1.addView(dietaryPhoto);//设置在布局里面的样子
                }//for循环结束
            }
            layout.addView(LinearLayoutsv1);
            layout.addView(LinearLayoutsv2);

        } else if (type == 4) {
            // Type 4 follows the meal pattern for toilet records. Here each branch attaches the
            // two columns itself rather than after the if/else.
            if (resource == null || resource.getWc().size() == 0) {
                TextView time_hint_start = new TextView(this);
                TextView time_hint_end = new TextView(this);
                time_hint_start.setText(getResources().getString(R.string.apply_null));
                time_hint_start.setTextColor(Color.BLACK);
                time_hint_start.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                time_hint_start.setLayoutParams(params_Height2);
                time_hint_start.setBackgroundResource(R.drawable.daily_t_solid_leftbottom);
                LinearLayoutsv1.addView(time_hint_start);
                time_hint_end.setText(getResources().getString(R.string.apply_null));
                time_hint_end.setTextColor(Color.BLACK);
                time_hint_end.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                time_hint_end.setLayoutParams(params_Height4);
                time_hint_end.setBackgroundResource(R.drawable.daily_t_solid_rightbottom);
                LinearLayoutsv2.addView(time_hint_end);
                layout.addView(LinearLayoutsv1);
                layout.addView(LinearLayoutsv2);
            } else {
                for (int i = 0; i < resource.getWc().size(); i++) {
                    TextView text_hint_start = new TextView(this);
                    TextView text_hint_end = new TextView(this);
                    // Maps the toilet record code to a fixed label. Codes outside 1 to 8 show the
                    // fallback label.
                    switch (resource.getWc().get(i).getWc_type()) {
                        case 1:
                            text_hint_start.setText("大便");
                            break;
                        case 2:
                            text_hint_start.setText("换尿片");
                            break;
                        case 3:
                            text_hint_start.setText("尿裤子");
                            break;
                        case 4:
                            text_hint_start.setText("小便");
                            break;
                        case 5:
                            text_hint_start.setText("换尿不湿（小便）");
                            break;
                        case 6:
                            text_hint_start.setText("换尿不湿（大便）");
                            break;
                        case 7:
                            text_hint_start.setText("尿不湿干燥");
                            break;
                        case 8:
                            text_hint_start.setText("拉裤子");
                            break;
                        default:
                            text_hint_start.setText("暂无");
                            break;
                    }
                    text_hint_start.setTextColor(Color.BLACK);
                    text_hint_start.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);//文本居中显示
                    // Same rule as for meals: the last record gets the bottom-left styling, and
                    // earlier ones get the middle styling with no top margin.
                    if (i == resource.getWc().size() - 1) {
                        text_hint_start.setLayoutParams(params_Height2);
                        text_hint_start.setBackgroundResource(R.drawable.daily_t_solid_leftbottom);
                    } else {
                        text_hint_start.setLayoutParams(params_Height11);
                        text_hint_start.setBackgroundResource(R.drawable.daily_t_solid_middlebottom);
                    }
                    LinearLayoutsv1.addView(text_hint_start);
                    // The right cell shows only start_time, formatted HH:mm:ss, or the placeholder
                    // when it is null.
                    if (resource.getWc().get(i).getStart_time() == null) {
                        text_hint_end.setText(getResources().getString(R.string.apply_null));
                    } else {
                        text_hint_end.setText(Time.long2String(resource.getWc().get(i).getStart_time(),"HH:mm:ss"));
                    }
                    text_hint_end.setTextColor(Color.BLACK);//设置颜色为黑色
                    text_hint_end.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    if (i == resource.getWc().size() - 1) {
                        text_hint_end.setLayoutParams(params_Height4);
                        text_hint_end.setBackgroundResource(R.drawable.daily_t_solid_rightbottom);
                    } else {
                        text_hint_end.setLayoutParams(params_Height22);
                        text_hint_end.setBackgroundResource(R.drawable.daily_t_solid_middlebottom);
                    }
                    LinearLayoutsv2.addView(text_hint_end);//设置在布局里面的样子
                }
                layout.addView(LinearLayoutsv1);
                layout.addView(LinearLayoutsv2);
            }
        }
    }

    // 布局填充2
    public void LayoutMargin2(int resource_id, String arg1, String arg2, String arg3, int type, DailyAbstract resource) {
        // Builds a three-column table: a numbering column with weight 5 and two time columns that
        // share the weight-4 params. Only type 2 fills rows; for any other type the container is
        // cleared and nothing is added. The three headers are created before the type check, but
        // they reach the container only inside the type-2 branch.
        LinearLayout layout = findViewById(resource_id);//通过id到页面上找到布局资源文件
        layout.removeAllViews();
        // The margin scheme matches LayoutMargin. The params with (1,2,1,0) and (1,0,1,2) belong
        // to the middle column, which touches a column seam on both sides and so gets 1 on the
        // left and the right.
        LinearLayout.LayoutParams layoutview1param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 4);
        LinearLayout.LayoutParams layoutview2param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 5);
        LinearLayout.LayoutParams params_Height1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params_Height1.setMargins(2, 2, 1, 0);
        LinearLayout.LayoutParams params_Height2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params_Height2.setMargins(2, 0, 1, 2);
        LinearLayout.LayoutParams params_Height3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params_Height3.setMargins(1, 2, 2, 0);
        LinearLayout.LayoutParams params_Height4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params_Height4.setMargins(1, 0, 2, 2);
        LinearLayout.LayoutParams params_Height5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params_Height5.setMargins(1, 2, 1, 0);
        LinearLayout.LayoutParams params_Height6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params_Height6.setMargins(1, 0, 1, 2);
        LinearLayout.LayoutParams params_Height11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params_Height11.setMargins(2, 0, 1, 2);
        LinearLayout.LayoutParams params_Height22 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params_Height22.setMargins(1, 0, 2, 2);
        LinearLayout.LayoutParams params_Height33 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params_Height33.setMargins(1, 0, 1, 2);
        TextView type_hint = new TextView(this);
        TextView time_hint_start = new TextView(this);
        TextView time_hint_end = new TextView(this);
        LinearLayout LinearLayoutsv1_1 = new LinearLayout(this);
        LinearLayoutsv1_1.setOrientation(LinearLayout.VERTICAL);
        LinearLayoutsv1_1.setLayoutParams(layoutview2param);
        type_hint.setText(arg1);
        type_hint.setTextColor(Color.BLACK);
        type_hint.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        type_hint.setLayoutParams(params_Height1);
        type_hint.setBackgroundResource(R.drawable.daily_t_solid_lefttop);
        LinearLayoutsv1_1.addView(type_hint);
        LinearLayout LinearLayoutsv1_2 = new LinearLayout(this);
        LinearLayoutsv1_2.setOrientation(LinearLayout.VERTICAL);
        LinearLayoutsv1_2.setLayoutParams(layoutview1param);
        time_hint_start.setText(arg2);
        time_hint_start.setTextColor(Color.BLACK);
        time_hint_start.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        time_hint_start.setLayoutParams(params_Height5);//加到布局方式
        time_hint_start.setBackgroundResource(R.drawable.daily_t_solid_middletop);
        LinearLayoutsv1_2.addView(time_hint_start);//排版或者 div 添加到组件里面
        LinearLayout LinearLayoutsv1_3 = new LinearLayout(this);
        LinearLayoutsv1_3.setOrientation(LinearLayout.VERTICAL);
        LinearLayoutsv1_3.setLayoutParams(layoutview1param);
        time_hint_end.setText(arg3);
        time_hint_end.setTextColor(Color.BLACK);
        time_hint_end.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        time_hint_end.setLayoutParams(params_Height3);//加到布局方式
        time_hint_end.setBackgroundResource(R.drawable.daily_t_solid_righttop);
        LinearLayoutsv1_3.addView(time_hint_end);
        if (type == 2) {
            // With no report or an empty sleep list, one row of three placeholders is added, using
            // the bottom styling of each column.
            if (resource == null || resource.getSleep().size() == 0) {
                TextView serial_hint = new TextView(this);
                TextView time_hint_start1 = new TextView(this);
                TextView time_hint_end1 = new TextView(this);
                serial_hint.setText(getResources().getString(R.string.apply_null));
                serial_hint.setTextColor(Color.BLACK);
                serial_hint.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                serial_hint.setLayoutParams(params_Height2);
                serial_hint.setBackgroundResource(R.drawable.daily_t_solid_leftbottom);
                LinearLayoutsv1_1.addView(serial_hint);
                time_hint_start1.setText(getResources().getString(R.string.apply_null));
                time_hint_start1.setTextColor(Color.BLACK);
                time_hint_start1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                time_hint_start1.setLayoutParams(params_Height6);
                time_hint_start1.setBackgroundResource(R.drawable.daily_t_solid_middlebottom);
                LinearLayoutsv1_2.addView(time_hint_start1);
                time_hint_end1.setText(getResources().getString(R.string.apply_null));
                time_hint_end1.setTextColor(Color.BLACK);
                time_hint_end1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                time_hint_end1.setLayoutParams(params_Height4);
                time_hint_end1.setBackgroundResource(R.drawable.daily_t_solid_rightbottom);
                LinearLayoutsv1_3.addView(time_hint_end1);
            } else {
                // Adds one row per sleep period, numbered from 1 in the left column. Example: two
                // periods show "1" and "2", and the row for i = 1 takes the bottom-corner styling
                // because it is the last.
                for (int i = 0; i < resource.getSleep().size(); i++) {
                    TextView serial_hint = new TextView(this);
                    TextView time_hint_start1 = new TextView(this);
                    TextView time_hint_end1 = new TextView(this);
                    serial_hint.setText(Integer.valueOf(i + 1).toString());
                    serial_hint.setTextColor(Color.BLACK);
                    serial_hint.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    if (i == resource.getSleep().size() - 1) {
                        serial_hint.setLayoutParams(params_Height2);//加到布局方式
                        serial_hint.setBackgroundResource(R.drawable.daily_t_solid_leftbottom);
                    } else {
                        serial_hint.setLayoutParams(params_Height11);
                        serial_hint.setBackgroundResource(R.drawable.daily_t_solid_middlebottom);
                    }
                    LinearLayoutsv1_1.addView(serial_hint);
                    // A null start or end time shows the placeholder; otherwise the time is
                    // formatted HH:mm:ss.
                    if (resource.getSleep().get(i).getStart_time() == null) {
                        time_hint_start1.setText(getResources().getString(R.string.apply_null));
                    } else {
                        time_hint_start1.setText(Time.long2String(resource.getSleep().get(i).getStart_time(),"HH:mm:ss"));
                    }
                    time_hint_start1.setTextColor(Color.BLACK);
                    time_hint_start1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    // Both params objects give the same margins (1,0,1,2), and the middle column
                    // always uses the middle background. So last and earlier rows look the same in
                    // this column.
                    if (i == resource.getSleep().size() - 1) {
                        time_hint_start1.setLayoutParams(params_Height6);//加到布局方式
                    } else {
                        time_hint_start1.setLayoutParams(params_Height33);
                    }
                    time_hint_start1.setBackgroundResource(R.drawable.daily_t_solid_middlebottom);
                    LinearLayoutsv1_2.addView(time_hint_start1);
                    if (resource.getSleep().get(i).getEnd_time() == null) {
                        time_hint_end1.setText(getResources().getString(R.string.apply_null));
                    } else {
                        time_hint_end1.setText(Time.long2String(resource.getSleep().get(i).getEnd_time(),"HH:mm:ss"));
                    }
                    time_hint_end1.setTextColor(Color.BLACK);
                    time_hint_end1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    if (i == resource.getSleep().size() - 1) {
                        time_hint_end1.setLayoutParams(params_Height4);//加到布局方式
                        time_hint_end1.setBackgroundResource(R.drawable.daily_t_solid_rightbottom);
                    } else {
                        time_hint_end1.setLayoutParams(params_Height22);//加到布局方式
                        time_hint_end1.setBackgroundResource(R.drawable.daily_t_solid_middlebottom);
                    }
                    LinearLayoutsv1_3.addView(time_hint_end1);
                }
            }
            // The columns are added in the order: number, start time, end time.
            layout.addView(LinearLayoutsv1_1);//设置在布局里面的样子
            layout.addView(LinearLayoutsv1_2);
            layout.addView(LinearLayoutsv1_3);//设置在布局里面的样子

        }
    }

    /**
     * 监听控件的长按事件
     */
    @Override
    public boolean onLongClick(View v) {
        // A long press on the study text or the remark toggles its translation. If the translation
        // is empty, a translation request is sent; otherwise the translation is cleared and
        // hidden. Returning true marks the long press as handled, so no click follows it.
        switch (v.getId()) {
            case R.id.tv_LearnAndLive:
                if (tv_LearnAndLiveTranslate.getText().equals("")) {
                    // The type argument, 1 here and 2 for the remark, tells the callback which
                    // translation view to fill.
                    getPostTran(tv_LearnAndLive.getText().toString(), 1);
                } else {
                    tv_LearnAndLiveTranslate.setText("");
                    tv_LearnAndLiveTranslate.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_Remark:
                if (tv_RemarkTranslate.getText().equals("")) {
                    getPostTran(tv_Remark.getText().toString(), 2);
                } else {
                    tv_RemarkTranslate.setText("");
                    tv_RemarkTranslate.setVisibility(View.GONE);
                }
                break;
        }
        return true;
    }

    /**
     * 绑定控件ID
     */
    private void FindView() {
        // Binds the views and registers this activity as the long-click listener of the two
        // content texts, which routes their presses to onLongClick.
        navigationBar = findViewById(R.id.all_NavigationBar);
        circleImageView = findViewById(R.id.apply_daily_head);
        tv_name = findViewById(R.id.apply_daily_name);
        tv_cut = findViewById(R.id.apply_daily_cut);
        tv_Tittle_LearnAndLive = findViewById(R.id.tv_Tittle_LearnAndLive);
        tv_LearnAndLive = findViewById(R.id.tv_LearnAndLive);
        tv_LearnAndLive.setOnLongClickListener(this);//长按事件由本类实现的OnLongClickListener处理
        tv_Tittle_Remark = findViewById(R.id.tv_Tittle_Remark);
        tv_Remark = findViewById(R.id.tv_Remark);
        tv_Remark.setOnLongClickListener(this);
        tv_LearnAndLiveTranslate = findViewById(R.id.tv_LearnAndLiveTranslate);
        tv_RemarkTranslate = findViewById(R.id.tv_RemarkTranslate);
        // Shows the default avatar and a blank name until cached data or a report fills them in.
        circleImageView.setImageResource(R.drawable.fragment_my_circleimage);
        tv_name.setText("");
    }

    /**
     * 导航条监听事件
     */
    private void Finish() {
        navigationBar.setTitle(getResources().getString(R.string.apply_daily));
        // The left icon closes the screen. The right icon opens the date dialog, which reloads the
        // report for another day.
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigationBar.setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateDialog();
            }
        });
    }

    /**
     * 设置一个固定宽高，并且居于屏幕顶端的dialog
     */
    private void DateDialog() {
        // Opens a calendar dialog. YMD is preset to the calendar's current date, formatted with
        // the pattern yyyy-MM-dd, so confirming without picking a day queries that date. Picking a
        // day rebuilds YMD as year-month-day, adding 1 to the zero-based month and with no zero
        // padding. Example: month index 2 and day 5 give "-3-5" after the year.
        final Dialog dialog = new Dialog(this, R.style.dialog_date);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.apply_daily_date, null);
        CalendarView CVDate = dialogView.findViewById(R.id.cv_MDate);
        YMD = Time.long3String(CVDate.getDate(), "yyyy-MM-dd");
        CVDate.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                YMD = Integer.toString(year) + "-" + Integer.toString(month + 1) + "-" + Integer.toString(dayOfMonth);
            }
        });
        Button btnClose = dialogView.findViewById(R.id.btn_Close);
        dialog.setContentView(dialogView);
        // The dialog window sits at the top, 130 pixels down, and spans the full screen width.
        // measure(0, 0) measures with unspecified specs, so the height is the content's natural
        // height.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.TOP);//dialog居于顶端
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;       //新位置X坐标
        lp.y = 130;     //新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels;    //宽度
        dialogView.measure(0, 0);                                         //根据内容自适应高度
        lp.height = dialogView.getMeasuredHeight();
        lp.alpha = 1f;  //透明度
        dialogWindow.setAttributes(lp);
        dialog.show();
        // Sends the date query and dismisses the dialog only when both a child and a date are
        // known. Otherwise a toast is shown and the dialog stays open.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CurrentChildID.equals("") && !YMD.equals("")) {
                    getDailyDetailForParents(CurrentChildID, YMD);
                    dialog.dismiss();
                } else {
                    Toast.makeText(ApplyDaily.this, "请求信息不全", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 获取最后一次的孩子日报
     */
    private void getLastDailyDetailForParents(String studentId) {
        // Fetches the child's latest report. On success the result is ignored once the activity is
        // destroyed. A null result shows a toast and returns before loadData, so the tables are
        // not rebuilt even though dailyAbstract is now null. A non-null result updates the header
        // from the report and rebuilds the screen.
        RequestParams url = new RequestParams();
        url.put("student_id", studentId);
        DailyApi.getLastDailyDetailForParents(url, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                if (isDestroyed()) {
                    return;
                }
                dailyAbstract = (DailyAbstract) responseObj;
                if (dailyAbstract==null){
                    Toast.makeText(ApplyDaily.this, "日报为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                Glide.with(ApplyDaily.this).load(dailyAbstract.getHeadimgurl()).into(circleImageView);
                if (MainApplication.isIsChinese()) {
                    tv_name.setText(dailyAbstract.getRealname());
                } else {
                    tv_name.setText(dailyAbstract.getEnglish_name());
                }
                loadData();
            }

            @Override
            public void onFailure(OkHttpException failuredResponse) {
                // On failure the report is cleared and the placeholders are redrawn before the
                // error code is checked. Error code -5 opens the login activity and finishes this
                // one. Every failure is logged with getEmsg.
                dailyAbstract = null;
                loadData();
                if (failuredResponse.getEcode() == -5) {
                    Intent intent = new Intent(ApplyDaily.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                Log.e("TAG", "请求失败=" + failuredResponse.getEmsg());
            }
        });
    }

    /**
     * 日期切换孩子日报
     */
    private void getDailyDetailForParents(String studentId, String YMD) {
        // Fetches the chosen child's report for one day. The "day" value is YMD as the date dialog
        // built it. Success is handled the same way as for the latest report.
        RequestParams url = new RequestParams();
        url.put("student_id", studentId);
        url.put("day", YMD);
        DailyApi.getDailyDetailForParents(url, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                if (isDestroyed()) {
                    return;
                }
                dailyAbstract = (DailyAbstract) responseObj;
                if (dailyAbstract==null){
                    Toast.makeText(ApplyDaily.this, "日报为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                Glide.with(ApplyDaily.this).load(dailyAbstract.getHeadimgurl()).into(circleImageView);
                if (MainApplication.isIsChinese()) {
                    tv_name.setText(dailyAbstract.getRealname());
                } else {
                    tv_name.setText(dailyAbstract.getEnglish_name());
                }
                loadData();
            }

            @Override
            public void onFailure(OkHttpException failuredResponse) {
                // On failure, error code -5 opens login. The error message is then shown in the
                // app language (getEmsg or getEmsg_en), and the report is cleared and redrawn as
                // placeholders.
                if (failuredResponse.getEcode() == -5) {
                    Intent intent = new Intent(ApplyDaily.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyDaily.this, failuredResponse.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyDaily.this, failuredResponse.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuredResponse.getEmsg());
                dailyAbstract = null;
                loadData();
            }
        });
    }

    /**
     * 通过日报id获取简报
     *
     * @param userDailyId 孩子日报ID
     */
    private void getDailyDetailForID(String userDailyId) {
        // Fetches one report by its ID. On success, CurrentChildID is taken from the report's
        // student_id, so the date dialog then queries that child.
        RequestParams url = new RequestParams();
        url.put("user_daily_id", userDailyId);
        DailyApi.getDailyDetailForID(url, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                if (isDestroyed()) {
                    return;
                }
                dailyAbstract = (DailyAbstract) responseObj;
                if (dailyAbstract==null){
                    Toast.makeText(ApplyDaily.this, "日报为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 日期选择按此孩子ID请求
                CurrentChildID = dailyAbstract.getStudent_id().toString();
                Glide.with(ApplyDaily.this).load(dailyAbstract.getHeadimgurl()).into(circleImageView);
                if (MainApplication.isIsChinese()) {
                    tv_name.setText(dailyAbstract.getRealname());
                } else {
                    tv_name.setText(dailyAbstract.getEnglish_name());
                }
                loadData();
            }

            @Override
            public void onFailure(OkHttpException failuredResponse) {
                // Unlike the other two fetches, a failure here leaves dailyAbstract and the screen
                // as they were. It only handles code -5, shows the message in the app language,
                // and logs it.
                if (failuredResponse.getEcode() == -5) {
                    Intent intent = new Intent(ApplyDaily.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyDaily.this, failuredResponse.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyDaily.this, failuredResponse.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuredResponse.getEmsg());
            }
        });
    }

    //翻译外部文本内容
    private void getPostTran(String query, Integer type) {
        // The target language is chosen from the query text: if LanguageUtil.isChinese returns
        // true it is "en", otherwise "zh"; the source is always "auto". On success the getDst text
        // goes into the translation view that type selects, and that view becomes visible.
        RequestParams Translate = new RequestParams();
        Translate.put("from", "auto");
        Translate.put("query", query);
        if (LanguageUtil.isChinese(query)) {
            Translate.put("to", "en");
        } else {
            Translate.put("to", "zh");
        }
        SevenCowApi.PostTran(Translate, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Translate translate = (Translate) responseObj;
                switch (type) {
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
            public void onFailure(OkHttpException failuredResponse) {
                // Failure handling matches the fetches: code -5 opens login, the message is shown
                // in the app language, and the error is logged.
                if (failuredResponse.getEcode() == -5) {
                    Intent intent = new Intent(ApplyDaily.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyDaily.this, failuredResponse.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyDaily.this, failuredResponse.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "翻译失败=" + failuredResponse.getEmsg());
            }
        });
    }

    /**
     * 获取所有孩子学生Id
     *
     * @return 所有孩子ID
     */
    private String[] getStudentId() {
        // The array has one entry per child, holding the user_id values in son_user_list order. An
        // empty child list gives an empty array.
        String[] studentId = new String[MainApplication.getPersonalInfo().getSon_user_list().size()];
        for (int i = 0; i < studentId.length; i++) {
            studentId[i] = MainApplication.getPersonalInfo().getSon_user_list().get(i).getUser_id();
        }
        return studentId;
    }

    /**
     * Reads the default display's metrics and stores the pixel height and width in the static
     * Config fields. Other classes that read Config see these values once this activity has been
     * created.
     */
    protected void getDeviceDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = getWindowManager();
        Display defaultDisplay = wm.getDefaultDisplay();
        defaultDisplay.getMetrics(dm);
        Config.EXACT_SCREEN_HEIGHT = dm.heightPixels;
        Config.EXACT_SCREEN_WIDTH = dm.widthPixels;
    }
}
