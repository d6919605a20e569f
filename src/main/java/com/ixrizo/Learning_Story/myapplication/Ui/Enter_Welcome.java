/*
 * Splash screen that restores the language setting, waits two seconds, then either sends the user
 * to the login screen or logs in automatically with saved credentials. The chain runs getHome,
 * then login, then getUserInfo, each step starting only from the previous step's success callback.
 * MainActivity opens only after both requests succeed, and every failure falls back to
 * Enter_Login. Results are shared through static setters on MainApplication, and each branch calls
 * finish so the splash screen does not stay on the back stack.
 */
package com.ixrizo.Learning_Story.myapplication.Ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.LoginApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.UesrInfo.LoginInfo;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.UesrInfo.PersonalInfo;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.SharedPreferencesUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.md5utils;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Login;

public class Enter_Welcome extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置语种

        if (SharedPreferencesUtil.getLanuageIsChinese(this) == null){
            // On first launch the preference is only stored as true and MainApplication's flag is
            // not set on this path; on later launches the stored value is copied into it.
            SharedPreferencesUtil.setLanuageIsChinese(this,true);
        }else {
            if (SharedPreferencesUtil.getLanuageIsChinese(this)){
                MainApplication.setIsChinese(true);
            }else {
                MainApplication.setIsChinese(false);
            }
        }
        setContentView(R.layout.enter_welcome);
        // The activity is stored as the shared context that getHome later uses to read
        // preferences.
        MainApplication.setmContext(this);

        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                getHome();
            }
        };
        // The Handler is bound to the main thread, so getHome runs there after 2000 ms.
        handler.postDelayed(runnable, 2000);
    }

    private void getHome() {

        // An empty javasessionid value sends the user to the login screen without checking the
        // saved account.
        if (SharedPreferencesUtil.getString(MainApplication.getmContext(),"javasessionid").equals("")){
            Intent intent = new Intent(this, Enter_Login.class);
            startActivity(intent);
            finish();
        }else {
            String adminName=SharedPreferencesUtil.getString(MainApplication.getmContext(),"Account","");
            String adminPassWord=SharedPreferencesUtil.getString(MainApplication.getmContext(),"Password","");
            // The automatic login needs both the saved account and the saved password; if either
            // is empty, the login screen is shown instead.
            if (adminName.equals("")||adminPassWord.equals("")){
                Intent intent = new Intent(this, Enter_Login.class);
                startActivity(intent);
                finish();
            }else {
                login(adminName,adminPassWord);
            }
        }

    }

    private void login(String admin, String psw) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("username", admin);
        // The saved password is sent as its md5 hash, not in plain form.
        requestParams.put("password", md5utils.md5(psw));
        requestParams.put("role_type", "5");
        LoginApi.postLoginApi(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The response is cast to LoginInfo, and its user id drives the follow-up request
                // for user details.
                LoginInfo loginInfo = (LoginInfo) responseObj;
                //存储用户信息
                MainApplication.setLoginInfo(loginInfo);

                //获取详细信息
                getUserInfo(loginInfo.getUser_id());
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                Intent intent = new Intent(Enter_Welcome.this, Enter_Login.class);
                startActivity(intent);
                finish();
                // The error text follows the language flag, choosing either the Chinese message or
                // the English one.
                if (MainApplication.isIsChinese()){
                    Toast.makeText(Enter_Welcome.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(Enter_Welcome.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    private void getUserInfo(String id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("user_id", id.toString());
        LoginApi.postGetUserInfoApi(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                PersonalInfo personalInfo= (PersonalInfo) responseObj;
                //存储用户信息
                MainApplication.setPersonalInfo(personalInfo);

                // Both login results are stored before MainActivity starts, so it can read them
                // from MainApplication.
                Intent intent = new Intent(Enter_Welcome.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                Intent intent = new Intent(Enter_Welcome.this, Enter_Login.class);
                startActivity(intent);
                finish();
                if (MainApplication.isIsChinese()){
                    Toast.makeText(Enter_Welcome.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(Enter_Welcome.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

}
