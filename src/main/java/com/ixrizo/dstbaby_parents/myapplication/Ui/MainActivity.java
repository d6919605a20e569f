/*
 * Main screen of the app: four tab fragments in a ViewPager kept in step with a
 * BottomNavigationView, plus push messaging setup. onCreate sets the language and layout, starts
 * crash reporting, finds the views and builds the pager and its listeners. It then starts JPush,
 * registers a local receiver and uploads this device's JPush registration id with the logged-in
 * user's id. A tab tap moves the pager and a swipe updates the checked tab, so both pass through
 * onPageSelected. The back key sends the task to the background instead of finishing.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.tencent.bugly.crashreport.CrashReport;
import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.LoginApi;
import com.ixrizo.dstbaby_parents.myapplication.Jpush.ExampleUtil;
import com.ixrizo.dstbaby_parents.myapplication.Jpush.LocalBroadcastManager;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.Fragment.BottomNavigationHelper;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Fragment.FragmentApply;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Fragment.FragmentMy;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Fragment.FragmentNews;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Fragment.FragmentShuttle;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;
import com.ixrizo.dstbaby_parents.myapplication.mAndroid.mTool.mLog;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private List<Fragment> mFragments;
    private BottomNavigationView bottomNavigationView;
    private ViewPager mViewPager;
    private MessageReceiver mMessageReceiver;
    private BroadcastReceiver mNetworkStateReceiver;
    public static boolean isForeground = false;
    /**
     * Extra keys read by MessageReceiver; a broadcast is handled only when its action equals
     * MESSAGE_RECEIVED_ACTION.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String MESSAGE_RECEIVED_ACTION = "com.ixrizo.dstbaby_parents.myapplication.Jpush.MyReceiver.MESSAGE_RECEIVED_ACTION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before setContentView, so the layout is inflated after the
        // change.
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.activity_main);

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        // Views are found before CreateFragment, which uses mViewPager and bottomNavigationView.
        FindView();
        CreateFragment();

        // JPush is started before registerMessageReceiver, which reads the registration id.
        init();

        registerMessageReceiver();

    }

    /**
     * 注册接收Rece
     */

    public void registerMessageReceiver() {
        // Registers the receiver with this app's LocalBroadcastManager for
        // MESSAGE_RECEIVED_ACTION; onDestroy unregisters the same instance.
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);

        //Registration_id
        String RegistrationID = JPushInterface.getRegistrationID(this);
        mLog.printJson("TAG", RegistrationID, "设备ID");

        // An empty registration id is not uploaded.
        if (!RegistrationID.equals("")) {
            updateJpushRegId(RegistrationID);
        }
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Builds "message : <text>" and adds an "extras : <text>" line only when extras is
                // not empty by ExampleUtil.isEmpty, then passes the text to setCostomMsg.
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    setCostomMsg(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }

        private void setCostomMsg(String msg) {
        }
    }


    private void init() {

        JPushInterface.init(getApplicationContext());
    }

    /**
     * 初始化Fragment
     */

    private void CreateFragment() {

        // The order here fixes the page indices 0 to 3 used by the tab switch and by the menu item
        // lookup in onPageSelected.
        mFragments = new ArrayList<>();

        mFragments.add(new FragmentNews());
        mFragments.add(new FragmentShuttle());
        mFragments.add(new FragmentApply());
        mFragments.add(new FragmentMy());

        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mFragments.get(i);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        mViewPager.setAdapter(fragmentPagerAdapter);
        // With four fragments the offscreen limit is 3, so every page stays alive once it has been
        // created.
        mViewPager.setOffscreenPageLimit(fragmentPagerAdapter.getCount() - 1);

        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mFragments.get(position).onAttach(MainActivity.this);
            }
        });

        BottomNavigationHelper.disableShiftMode(bottomNavigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Each tab id maps to a page index; the news tab also calls FragmentNews.initData
                // on every tap.
                switch (item.getItemId()) {
                    case R.id.navigation_news:
                        mViewPager.setCurrentItem(0);
                        ((FragmentNews) mFragments.get(0)).initData();
                        break;
                    case R.id.navigation_shuttle:
                        mViewPager.setCurrentItem(1);
                        break;
                    case R.id.navigation_apply:
                        mViewPager.setCurrentItem(2);

                        break;
                    case R.id.navigation_my:
                        mViewPager.setCurrentItem(3);
                        break;
                }
                // Returning false stops BottomNavigationView from checking the tapped item itself;
                // the checked item is set by the page change listener below, so taps and swipes
                // share one path.
                return false;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Menu items are looked up by page index, which relies on the menu listing tabs in
                // the same order as mFragments.
                bottomNavigationView.getMenu().getItem(position).setChecked(true);
                // The Shuttle page loads when it is reached, by its tab or by swiping.
                if (position == 1) {
                    ((FragmentShuttle) mFragments.get(1)).initData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void FindView() {
        mViewPager = findViewById(R.id.viewPager);
        bottomNavigationView = findViewById(R.id.navigationView);

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in registerMessageReceiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // moveTaskToBack(false) moves the task only when this activity is the task's root;
            // returning true consumes the key either way, so back never finishes this activity.
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Sends the logged-in user's id and the registration id through LoginApi; success and failure
     * are both logged, and a failure also shows a localized toast.
     */
    private void updateJpushRegId(String RegistrationID) {

        RequestParams requestParams = new RequestParams();
        requestParams.put("user_id", MainApplication.getLoginInfo().getUser_id());
        requestParams.put("jpush_reg_id", RegistrationID);
        LoginApi.updateJpushRegId(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {

                mLog.printJson("TAG", "成功", "上传JavaSession");

            }

            @Override
            public void onFailure(OkHttpException failuireException) {
                mLog.printJson("TAG", "失败", "上传JavaSession");
                /**    登录需要重新 Login */

                if (failuireException.getEcode() == -5) {
                    // Error code -5 opens the login screen and finishes this activity; the toast
                    // below is still shown.
                    Intent intent = new Intent(MainActivity.this, Enter_Login.class);
                    startActivity(intent);
                    finish();

                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(MainActivity.this, failuireException.getEmsg(), Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(MainActivity.this, failuireException.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }

                Log.e("TAG", "请求失败=" + failuireException.getEmsg());
            }
        });
    }
}
