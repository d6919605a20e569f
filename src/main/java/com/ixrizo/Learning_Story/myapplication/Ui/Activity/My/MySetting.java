/*
 * Settings screen with three actions: choosing the app language, opening the password screen and
 * logging out. A language picked in the bottom menu is saved in SharedPreferences and in
 * MainApplication's flag, and then MainActivity starts in a fresh task so the app restarts in that
 * language. Logging out first asks for confirmation, then calls the logout API; on success it
 * blanks the stored "javasessionid" and opens the login screen.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.MyApi;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.SharedPreferencesUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Dialog.MiddleDialog.All_Dialog;
import com.ixrizo.Learning_Story.myapplication.Tool.Dialog.bottomMenu.BottomMenuFragment;
import com.ixrizo.Learning_Story.myapplication.Tool.Dialog.bottomMenu.MenuItem;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_ForgetPwd;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Login;
import com.ixrizo.Learning_Story.myapplication.Ui.MainActivity;

//"设置"界面
public class MySetting extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout mVer, mPwd;
    private Button button;
    private TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so the layout is inflated after the language change.
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.my_setting);
        FindView();
        Finish();
    }
    //实现单击事件接口
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_setting_rl_ver://点击语言
                new BottomMenuFragment(MySetting.this)
                        .addMenuItems(new MenuItem("中文"))
                        .addMenuItems(new MenuItem("English"))
                        .setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                            @Override
                            public void onItemClick(TextView MenuText, int index) {
                                // Index 0 is the first menu item ("中文") and index 1 is "English";
                                // the label, the stored preference and the runtime flag are all
                                // updated together.
                                if (index == 0) {
                                    version.setText(MenuText.getText().toString());
                                    SharedPreferencesUtil.setLanuageIsChinese(MySetting.this,true);
                                    MainApplication.setIsChinese(true);
                                } else if (index == 1) {
                                    version.setText(MenuText.getText().toString());
                                    SharedPreferencesUtil.setLanuageIsChinese(MySetting.this,false);
                                    MainApplication.setIsChinese(false);
                                }
                                // Runs after any item tap. CLEAR_TASK together with NEW_TASK
                                // removes every existing activity, this one included, so all
                                // screens are rebuilt in the new language.
                                Intent intent=new Intent(MySetting.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).show();
                break;

            case R.id.my_setting_rl_revisePwd://点击修改密码
                Intent intent = new Intent(this, Enter_ForgetPwd.class);
                startActivity(intent);
                break;

            case R.id.btn_logOut://退出账号
                // Nothing is sent until the user confirms; cancel only closes the dialog.
                final All_Dialog dialog = new All_Dialog(this, "确认退出登录？");
                dialog.show();
                dialog.setClicklistener(new All_Dialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        editRelation();//退出登录接口请求
                        dialog.dismiss();
                    }
                    @Override
                    public void doCancel() {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    //注销接口
    private void editRelation() {
        RequestParams params = new RequestParams();
        // The logout request carries no parameters.
        MyApi.loginOut(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                SharedPreferencesUtil.setString(MainApplication.getmContext(),"javasessionid","");//将id置空
                // Login opens on top of this screen; unlike the language change, no flags clear
                // the back stack here.
                Intent intent = new Intent(MySetting.this, Enter_Login.class);
                Toast.makeText(MySetting.this,"Bye-Bye!" , Toast.LENGTH_SHORT).show();
                startActivity(intent);
            }
            @Override
            public void onFailure(OkHttpException failuer) {
                // Error code -5 opens login, then the toast uses the Chinese or English message
                // according to MainApplication's flag.
                if(failuer.getEcode() == -5) {
                    Intent intent = new Intent(MySetting.this, Enter_Login.class);
                    startActivity(intent);
                }
                if(MainApplication.isIsChinese()) {
                    Toast.makeText(MySetting.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MySetting.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "发布详情请求失败=" + failuer.getEmsg());
            }
        });
    }

    //查找XML视图
    private void FindView() {
        mVer = (RelativeLayout) findViewById(R.id.my_setting_rl_ver);
        mVer.setOnClickListener(this);
        version = (TextView) findViewById(R.id.my_setting_tv_language);
        // The first label comes from the saved preference, not from MainApplication's runtime
        // flag.
        version.setText(SharedPreferencesUtil.getLanuageIsChinese(this)?"中文":"English");
        mPwd = (RelativeLayout) findViewById(R.id.my_setting_rl_revisePwd);
        mPwd.setOnClickListener(this);
        button = (Button) findViewById(R.id.btn_logOut);
        button.setOnClickListener(this);
    }

    /**
     * The back icon on the navigation bar closes this screen, and no title is set here.
     */
    private void Finish() {
        NavigationBar navigationBar=(NavigationBar)findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
