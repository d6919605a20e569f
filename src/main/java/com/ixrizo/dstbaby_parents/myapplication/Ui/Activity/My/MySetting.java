/*
 * Settings screen with four actions: opening the version page, switching the app language, opening
 * the password screen and logging out. onCreate binds the rows and shows the installed version and
 * the current language, and every row is routed through the single onClick switch. Picking a
 * language stores the choice both in preferences and in the application-wide flag, then restarts
 * MainActivity in a fresh task. Logging out asks for confirmation, sends the logout request,
 * clears the stored session value on success and opens the login screen in a fresh task.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.MyApi;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.SharedPreferencesUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.MiddleDialog.All_Dialog;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.bottomMenu.BottomMenuFragment;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.bottomMenu.MenuItem;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_ForgetPwd;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;
import com.ixrizo.dstbaby_parents.myapplication.Ui.MainActivity;

/*
设置页，退出登录等
 */
public class MySetting extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout my_setting_version;
    private RelativeLayout mVer;
    /**
     * Shows the current language name, set from preferences at startup and then from the chosen
     * menu item.
     */
    private TextView version;
    private RelativeLayout mPwd;
    private TextView tv_version;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.my_setting);
        FindView();
        Finish();
    }

     /*监听按钮*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_setting_version:
                Intent intent = new Intent(MySetting.this, MyVersions.class);
                startActivity(intent);
                break;
            case R.id.my_setting_rl_ver:

                new BottomMenuFragment(this).addMenuItems(new MenuItem("中文"))
                        .addMenuItems(new MenuItem("English"))
                        .setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                            @Override
                            public void onItemClick(TextView view, int id) {
                                // The callback treats id 0 as 中文 and id 1 as English, and copies
                                // the tapped item's text into the language label.
                                if (id == 0){
                                    //中文
                                    version.setText(view.getText().toString());
                                    SharedPreferencesUtil.setLanuageIsChinese(MySetting.this,true);
                                    MainApplication.setIsChinese(true);
                                }else if (id == 1){
                                    version.setText(view.getText().toString());
                                    SharedPreferencesUtil.setLanuageIsChinese(MySetting.this,false);
                                    MainApplication.setIsChinese(false);
                                }
                                // After either choice, MainActivity is started with NEW_TASK |
                                // CLEAR_TASK. This removes the existing activity stack, so every
                                // screen is recreated after the language switch.
                                Intent intent = new Intent(MySetting.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        })
                        .show();
                break;
            case R.id.my_setting_rl_revisePwd:
                startActivity(new Intent(this,Enter_ForgetPwd.class));
                break;
            case R.id.btn_logOut:
                //退出登录：传空
                final All_Dialog allDialog = new All_Dialog(this, "确认退出登录？");
                allDialog.show();
                allDialog.setClicklistener(new All_Dialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        editRelation();
                        allDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        allDialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    /*
    退出登录
     */
    private void editRelation() {
        RequestParams params = new RequestParams();

        // The logout request carries no parameters.
        MyApi.loginOut(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                //清空会话
                SharedPreferencesUtil.setString(MainApplication.getmContext(),"javasessionid","");
                Intent intent = new Intent(MySetting.this, Enter_Login.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Toast.makeText(MySetting.this, "Bye-Bye!", Toast.LENGTH_SHORT).show();
                startActivity(intent);
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // On failure the stored session value is left as it is. Code -5 still opens the
                // login screen, and the message is toasted in the current language.
                if (failuer.getEcode() == -5){
                    Intent intent = new Intent(MySetting.this, Enter_Login.class);
                    startActivity(intent);
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(MySetting.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MySetting.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "发布详情请求失败=" + failuer.getEmsg());

            }
        });

    }

     /*初始化控件*/
    private void FindView() {
        my_setting_version = findViewById(R.id.my_setting_version);
        my_setting_version.setOnClickListener(this);
        tv_version = findViewById(R.id.tv_version);
        tv_version.setText(MainApplication.getVersion());
        mVer = findViewById(R.id.my_setting_rl_ver);
        mVer.setOnClickListener(this);
        version = findViewById(R.id.my_setting_tv_language);
        // The label is read from the saved language preference, using the same two names as the
        // menu items.
        version.setText(SharedPreferencesUtil.getLanuageIsChinese(this)?"中文":"English");
        mPwd = findViewById(R.id.my_setting_rl_revisePwd);
        mPwd.setOnClickListener(this);
        button = findViewById(R.id.btn_logOut);
        button.setOnClickListener(this);

    }

    /*导航栏返回按钮关闭页面*/
    private void Finish() {
        NavigationBar navigationBar = findViewById(R.id.all_NavigationBar);
        // The back icon only finishes this activity; unlike the language switch, nothing else is
        // restarted.
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySetting.this.finish();
            }
        });
    }
}
