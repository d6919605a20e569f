/*
 * Launch screen that decides where the user goes at start. onCreate sets the language flag, then
 * check() compares the stored privacy consent and version code. Without consent, or after a
 * version change, showPrivacy() shows a dialog; otherwise, or once the user agrees, isLogin() asks
 * for storage permissions. Then getHome() either opens the login screen or logs in again with the
 * saved credentials through login(), and getUserInfo() loads the profile and opens MainActivity. A
 * failure in login() or getUserInfo() ends on the login screen; state between steps lives in
 * preferences and static MainApplication setters.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.LoginApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Login.Version;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.LoginInfo;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.PersonalInfo;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.SharedPreferencesUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.md5utils;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;
import com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy.AppUtil;
import com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy.PrivacyDialog;
import com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy.SPUtil;
import com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy.user_policy;
import com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy.user_tcp;
import com.ixrizo.dstbaby_parents.myapplication.ycupdatelib.PermissionUtils;

public class Enter_Welcome extends AppCompatActivity {
    /**
     * Preference key for whether the privacy dialog was accepted; both dialog buttons write it.
     */
    private String SP_PRIVACY = "sp_privacy";
    /**
     * Preference key for the app version code at which the dialog was last answered, so that an
     * upgrade shows the dialog again.
     */
    private String SP_VERSION_CODE = "sp_version_code";
    /**
     * isCheckPrivacy and versionCode are loaded in check(); currentVersionCode is also saved by
     * both dialog buttons.
     */
    private boolean isCheckPrivacy = false;
    private long versionCode;                       // 保存版本号
    private long currentVersionCode;
    /**
     * Storage permissions that isLogin() needs before it goes on to getHome().
     */
    private static final String[] mPermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String apkName = "dstbaby_parents";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first run the language is Chinese: the preference and MainApplication's flag.
        if (SharedPreferencesUtil.getLanuageIsChinese(this) == null) {
            SharedPreferencesUtil.setLanuageIsChinese(this, true);
            MainApplication.setIsChinese(true);
        } else if (SharedPreferencesUtil.getLanuageIsChinese(this)) {
            MainApplication.setIsChinese(true);
        } else {
            MainApplication.setIsChinese(false);
        }
        setContentView(R.layout.enter_welcome);
        // getHome() later reads preferences through this shared context.
        MainApplication.setmContext(this);
        // When the intent brought an existing task to the front, this instance closes without
        // running check(), so the task's current screen stays in view.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        check();
    }

    private void check() {
        // 获取app当前版本
        currentVersionCode = AppUtil.getAppVersionCode(this);
        // 获取上次保存的版本号
        versionCode = (long) SPUtil.get(this, SP_VERSION_CODE, 0L);
        // SPUtil.get returns an Object, so these casts depend on the stored values having the same
        // types as the defaults, a long and a boolean, as the dialog buttons write them.
        isCheckPrivacy = (boolean) SPUtil.get(this, SP_PRIVACY, false);
        // 未同意隐私政策或版本已变化时显示弹窗
        if (!isCheckPrivacy || versionCode != currentVersionCode) {
            // For example, a stored version of 5 with a current version of 6 shows the dialog
            // again, even though consent was saved as true.
            showPrivacy();
        } else {
            isLogin();
        }
    }

    private void isLogin() {
        // PermissionUtils gets this activity before isGranted or request uses it.
        PermissionUtils.init(this);
        if (!PermissionUtils.isGranted(mPermission)) {
            PermissionUtils permissionUtils = PermissionUtils.permission(mPermission);
            // A denial opens the app settings and shows a toast; getHome() is not called, so the
            // flow goes no further on that path.
            permissionUtils.callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    getHome();
                }

                @Override
                public void onDenied() {
                    PermissionUtils.openAppSettings();
                    Toast.makeText(Enter_Welcome.this, "请允许权限", Toast.LENGTH_SHORT).show();
                }
            });
            // The callback is registered before request(), so the result reaches it.
            permissionUtils.request();
        } else {
            getHome();
        }
    }

    /**
     * 获取最新版本信息
     */
    private void Version() {
        RequestParams params = new RequestParams();
        // The request asks the version endpoint with type 3.
        params.put("type", "3");
        LoginApi.getVersion(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                Version version = (Version) object;
            }

            @Override
            public void onFailure(OkHttpException e) {
                // Error code -5 is treated as an expired session and leads to the login screen;
                // the general error toast below is still shown after it.
                if (e.getEcode() == -5) {
                    Toast.makeText(Enter_Welcome.this, "该账号登录过期，请重新登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Enter_Welcome.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                // The error text follows the language flag set in onCreate.
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(Enter_Welcome.this, e.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Enter_Welcome.this, e.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + e.getEmsg());
                if (e.getEcode() == 500) {
                }
            }
        });
    }

    /**
     * 获取Home
     */
    private void getHome() {
        String javasessionid = SharedPreferencesUtil.getString(MainApplication.getmContext(), "javasessionid");
        // An empty saved session id sends the user straight to the login screen without a network
        // call.
        if (javasessionid.equals("")) {
            Intent intent = new Intent(this, Enter_Login.class);
            startActivity(intent);
            finish();
        } else {
            //重新登录一次
            String User_name = SharedPreferencesUtil.getString(MainApplication.getmContext(), "Account", "");
            String User_pwd = SharedPreferencesUtil.getString(MainApplication.getmContext(), "Password", "");
            // The automatic login needs both the saved account and the saved password; if either
            // is blank, the login screen opens instead.
            if (User_name.equals("") || User_pwd.equals("")) {
                Intent intent = new Intent(this, Enter_Login.class);
                startActivity(intent);
                finish();
                return;
            }
            login(User_name, User_pwd);
        }
    }

    /**
     * 登陆
     *
     * @param User_name
     * @param User_pwd
     */
    private void login(String User_name, String User_pwd) {
        // Posts the account, the MD5 of the saved password and role_type 5; on success the flow
        // continues in getUserInfo().
        RequestParams params = new RequestParams();
        params.put("username", User_name);
        params.put("password", md5utils.md5(User_pwd));
        params.put("role_type", "5");
        LoginApi.postLoginApi(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                LoginInfo loginInfo = (LoginInfo) object;
                // LoginInfo is stored globally before the profile request starts, and its user id
                // feeds that request.
                MainApplication.setLoginInfo(loginInfo);
                getUserInfo(loginInfo.getUser_id());
            }

            @Override
            public void onFailure(OkHttpException e) {
                // A refused automatic login leaves for the login screen and shows the error.
                Intent intent = new Intent(Enter_Welcome.this, Enter_Login.class);
                startActivity(intent);
                finish();
                // The error toast still shows after finish(), because it is attached to the
                // application window rather than to this screen.
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(Enter_Welcome.this, e.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Enter_Welcome.this, e.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + e.getEmsg());
                if (e.getEcode() == 500) {
                }
            }
        });
    }

    /**
     * 获取用户基本信息的请求
     *
     * @param user_id
     */
    private void getUserInfo(String user_id) {
        RequestParams params = new RequestParams();
        // user_id is already a String, so toString() leaves it unchanged; a null id from the login
        // response throws here.
        params.put("user_id", user_id.toString());
        LoginApi.postGetUserInfoApi(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                PersonalInfo personalInfo = (PersonalInfo) object;
                // MainActivity opens and this screen closes only once both LoginInfo and
                // PersonalInfo have been stored.
                MainApplication.setPersonalInfo(personalInfo);
                Intent intent = new Intent(Enter_Welcome.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(OkHttpException e) {
                // Any failure leaves for the login screen, as a refused login does.
                Intent intent = new Intent(Enter_Welcome.this, Enter_Login.class);
                startActivity(intent);
                finish();
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(Enter_Welcome.this, e.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Enter_Welcome.this, e.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + e.getEmsg());
            }
        });
    }

    /**
     * 显示隐私权限弹窗
     */
    private void showPrivacy() {
        PrivacyDialog dialog = new PrivacyDialog(this);
        TextView tv = dialog.findViewById(R.id.tv_privacy_tips);
        TextView exit = dialog.findViewById(R.id.btn_exit);
        TextView enter = dialog.findViewById(R.id.btn_enter);
        // The dialog's views are looked up first and filled in after show(); the spans below
        // change the TextView while the dialog is showing.
        dialog.show();
        String tips = getResources().getString(R.string.privacy_tips);
        String tcp_text = getResources().getString(R.string.enter_singin_tcp);
        String privacy_text = getResources().getString(R.string.enter_singin_privacy);
        // Both link labels must appear word for word in the tips string of the current language,
        // since indexOf gives -1 otherwise and setSpan rejects a negative start.
        int start1 = tips.indexOf(tcp_text);
        int start2 = tips.indexOf(privacy_text);
        SpannableString sp = new SpannableString(tips);
        // Each range gets its own span objects, because setting the same span instance a second
        // time moves it rather than copying it.
        ForegroundColorSpan one_span = new ForegroundColorSpan(getResources().getColor(R.color.colorBlue));
        ForegroundColorSpan two_span = new ForegroundColorSpan(getResources().getColor(R.color.colorBlue));
        sp.setSpan(one_span, start1, start1 + tcp_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(two_span, start2, start2 + privacy_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A size of 16 with dip set to true makes the link text 16dp.
        AbsoluteSizeSpan sp_1 = new AbsoluteSizeSpan(16, true);
        AbsoluteSizeSpan sp_2 = new AbsoluteSizeSpan(16, true);
        sp.setSpan(sp_1, start1, start1 + tcp_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(sp_2, start2, start2 + privacy_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Clicking the first label opens the terms screen; this updateDrawState does not call
        // super, so no underline or link color is applied and the blue from the foreground span
        // stays.
        ClickableSpan one = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(Enter_Welcome.this, user_tcp.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        sp.setSpan(one, start1, start1 + tcp_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second label opens the privacy policy screen and is styled the same way.
        ClickableSpan two = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(Enter_Welcome.this, user_policy.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        sp.setSpan(two, start2, start2 + privacy_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what passes taps to the ClickableSpans; the transparent highlight
        // hides the tap highlight on the pressed link.
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(sp);
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        // Writing the attributes back applies the new width; a screen 1080 px wide gives a dialog
        // 864 px wide.
        dialog.getWindow().setAttributes(p);
        // Declining records the current version with consent false, so check() shows the dialog
        // again on the next launch; then this activity closes.
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SPUtil.put(Enter_Welcome.this, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(Enter_Welcome.this, SP_PRIVACY, false);
                finish();
            }
        });
        // Agreeing records the version and consent, so the dialog is skipped until the version
        // code changes, and the flow continues into the permission and login steps.
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SPUtil.put(Enter_Welcome.this, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(Enter_Welcome.this, SP_PRIVACY, true);
                isLogin();
            }
        });
    }
}
