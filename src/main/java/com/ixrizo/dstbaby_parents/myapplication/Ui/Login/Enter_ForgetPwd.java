/*
 * Resets a forgotten password in three network steps: request an SMS code for the phone, verify
 * that code, then submit the new password. Clicks on every control go through one onClick switch;
 * the submit branch validates all fields locally, calls checkVerifyCode, and then stores MD5
 * hashes of both passwords in the static userInfo, which changePwd reads once verification
 * succeeds. The phone number also lives in userInfo and is written only when a code request passes
 * validation. A successful reset opens Enter_Login and closes this screen, and any failure with
 * ecode -5 opens Enter_Login as well.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.LoginApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Login.UserPwd;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.CountDownTimerUtils;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.PhoneFormatCheckUtils;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.md5utils;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;

public class Enter_ForgetPwd extends AppCompatActivity implements View.OnClickListener {
    private EditText edit_MobliePhone;
    private EditText et_Code;
    private EditText edit_password;
    private EditText edit_password2;
    private TextView sendCode;
    private ImageView imageView;
    private ImageView imageView2;
    /**
     * Shared by both eye toggles: true means the next tap on either icon shows plain text, and
     * every tap flips it.
     */
    private boolean isShow =true;
    /**
     * Static, so it outlives this activity and is shared by every instance; it carries the mobile
     * and the hashed passwords from the click handler to the network callbacks.
     */
    private static UserPwd userInfo = new UserPwd();

    public Button btn_finish;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(Enter_ForgetPwd.this);
        setContentView(R.layout.enter_forget_pwd);
        findView();
        //返回键
        this.Finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.enter_forgetPwd_tv_getCode:
                // Checks run in this order: empty, exactly 11 characters, then
                // PhoneFormatCheckUtils.isPhoneLegal; only a number passing all three is saved to
                // userInfo and sent.
                if (edit_MobliePhone.getText().toString().equals("")) {
                Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            } else if (edit_MobliePhone.getText().length() != 11) {
                Toast.makeText(this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
            } else {
                if (PhoneFormatCheckUtils.isPhoneLegal(edit_MobliePhone.getText().toString())) {
                    userInfo.setMobile(edit_MobliePhone.getText().toString().trim());
                    SendCode(edit_MobliePhone.getText().toString().trim());
                    // The countdown on the get-code text starts as soon as the request is issued,
                    // whatever its outcome, with 30000 and 1000 as its arguments.
                    CountDownTimerUtils timerUtil = new CountDownTimerUtils(sendCode, 30000, 1000);
                    timerUtil.start();
                } else {
                    Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // Tapping the code field opens the keyboard only when a phone number is present, so
            // entry follows the phone-first order.
            case R.id.enter_forgetPwd_et_code:
            if (edit_MobliePhone.getText().toString().trim().equals("")){
                Toast.makeText(this, "请先输入手机号", Toast.LENGTH_SHORT).show();
            }else {
                et_Code.setFocusable(true);
                et_Code.setFocusableInTouchMode(true);
                et_Code.requestFocus();
                et_Code.requestFocusFromTouch();
                InputMethodManager inputManager = (InputMethodManager)
                        et_Code.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_Code, 0);
            }
            break;
            case R.id.enter_forgetPwd_et_pwd2:
            // Either password field gets the same handling: focus is requested on the second field
            // and then on the first, so the first ends up focused, and the soft keyboard is
            // requested for both.
            case R.id.enter_forgetPwd_et_pwd1:
            if (et_Code.getText().toString().trim().equals("")){
                Toast.makeText(this, "请先输入验证码", Toast.LENGTH_SHORT).show();
            }else {
                edit_password2.setFocusable(true);
                edit_password2.setFocusableInTouchMode(true);
                edit_password2.requestFocus();
                edit_password2.requestFocusFromTouch();
                edit_password.setFocusable(true);
                edit_password.setFocusableInTouchMode(true);
                edit_password.requestFocus();
                edit_password.requestFocusFromTouch();
                InputMethodManager inputManager = (InputMethodManager)
                        edit_password2.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edit_password2, 0);
                InputMethodManager inputManager1 = (InputMethodManager)
                        edit_password.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager1.showSoftInput(edit_password, 0);
            }
            break;
            // The order of checks decides which toast appears: phone, code present, code exactly 6
            // characters, both passwords present, first password 6-20 characters after trimming,
            // then an exact match of the untrimmed texts; "abcdef" twice passes, while "abc" stops
            // at the length check.
            case R.id.enter_forgetPwd:
            if (edit_MobliePhone.getText().toString().trim().equals("")){
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            }else if (et_Code.getText().toString().trim().equals("")){
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            }else if(et_Code.getText().length() != 6){
                Toast.makeText(this, "验证码长度有误", Toast.LENGTH_SHORT).show();
            }else if (edit_password.getText().toString().equals("")||edit_password2.getText().toString().equals("")){
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            }else if (edit_password.getText().toString().trim().length() < 6||edit_password.getText().toString().trim().length() > 20){
                Toast.makeText(this, "密码长度：6-20位", Toast.LENGTH_SHORT).show();
            }else if (!edit_password.getText().toString().equals(edit_password2.getText().toString())){
                Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
            }else {
                // The mobile comes from userInfo, so it is the number last used to request a code,
                // not necessarily what the phone field shows now.
                checkVerifyCode(userInfo.getMobile(),et_Code.getText().toString().trim());
                // The hashes are stored right after the verify request is issued, and changePwd
                // reads them from userInfo only inside the verify success callback.
                userInfo.setFirstPassword(md5utils.md5(edit_password.getText().toString().trim()));
                userInfo.setSecondPassword(md5utils.md5(edit_password2.getText().toString().trim()));
            }
            break;
            case R.id.enter_forgetPwd_iv_eyes1:
            if (isShow){
                imageView.setImageResource(R.drawable.enter_login_lookpwd);
                HideReturnsTransformationMethod method=HideReturnsTransformationMethod.getInstance();
                edit_password.setTransformationMethod(method);
                isShow=false;
            }else {
                imageView.setImageResource(R.drawable.enter_login_notlookpwd);
                PasswordTransformationMethod method=PasswordTransformationMethod.getInstance();
                edit_password.setTransformationMethod(method);
                isShow=true;
            }
            // Puts the cursor after the last character once the transformation changes, e.g. with
            // 8 characters the selection is set to 8.
            int length = edit_password.getText().toString().length();
            edit_password.setSelection(length);
            break;
            case R.id.enter_forgetPwd_iv_eyes2:
            if (isShow){
                imageView2.setImageResource(R.drawable.enter_login_lookpwd);
                HideReturnsTransformationMethod method=HideReturnsTransformationMethod.getInstance();
                edit_password2.setTransformationMethod(method);
                isShow=false;
            }else {
                imageView2.setImageResource(R.drawable.enter_login_notlookpwd);
                PasswordTransformationMethod method=PasswordTransformationMethod.getInstance();
                edit_password2.setTransformationMethod(method);
                isShow=true;
            }
            // Same cursor handling for the second field after its transformation changes.
            int length2 = edit_password2.getText().toString().length();
            edit_password2.setSelection(length2);
            break;
        }
    }
//    发送验证码
    private void SendCode(String mobile){
        RequestParams params = new RequestParams();
        params.put("mobile",mobile);
        // role_type and verify_code_type are fixed values sent with every code request; on success
        // the user only sees a toast.
        params.put("role_type","5");
        params.put("verify_code_type","2");
        LoginApi.postsendVerifyCodeApi(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Toast.makeText(Enter_ForgetPwd.this, "验证码已发送", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Ecode -5 leads to the login screen, and the localized error toast below still
                // appears in every failure case, including -5.
                if (failuer.getEcode()==-5){
                    Intent intent = new Intent(Enter_ForgetPwd.this,Enter_Login.class);
                    startActivity(intent);
                    // 结束本activity
                    finish();
                }
                if (MainApplication.isIsChinese()){
                    Toast.makeText(Enter_ForgetPwd.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(Enter_ForgetPwd.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败="+failuer.getEmsg());
            }
        });
    }
    //发送验证码验证
    private void checkVerifyCode(String mobile, String verifyCode){
        RequestParams params = new RequestParams();
        params.put("mobile",mobile);
        params.put("verify_code",verifyCode);
        LoginApi.postGetcheckVerifyCodeValidApi(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // Runs the reset only after the server accepts the code, and it reads the code
                // field's current trimmed text again rather than reusing the value just checked.
                changePwd(userInfo.getMobile(), et_Code.getText().toString().trim());
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode()==-5){
                    Intent intent = new Intent(Enter_ForgetPwd.this,Enter_Login.class);
                    startActivity(intent);
                    // 结束本activity
                    finish();
                }
                if (MainApplication.isIsChinese()){
                    Toast.makeText(Enter_ForgetPwd.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(Enter_ForgetPwd.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败="+failuer.getEmsg());
            }
        });
    }
    /**
     * Sends both MD5 hashes from userInfo as password and new_password, along with the mobile and
     * the code; the hashes must already be stored, which the submit branch does right after
     * starting verification.
     */
    private void changePwd(String mobile, String verifyCode){
        RequestParams params = new RequestParams();
        params.put("mobile",mobile);
        params.put("verify_code",verifyCode);
        params.put("role_type","5");
        params.put("password",userInfo.getFirstPassword());
        params.put("new_password",userInfo.getSecondPassword());
        LoginApi.resetPasswordApi(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // On success the user goes to Enter_Login and this screen finishes, so pressing
                // back does not return to it.
                Toast.makeText(Enter_ForgetPwd.this, "修改成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Enter_ForgetPwd.this,Enter_Login.class);
                startActivity(intent);
                // 结束本activity
                Enter_ForgetPwd.this.finish();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode()==-5){
                    Intent intent = new Intent(Enter_ForgetPwd.this,Enter_Login.class);
                    startActivity(intent);
                    // 结束本activity
                    finish();
                }
                if (MainApplication.isIsChinese()){
                    Toast.makeText(Enter_ForgetPwd.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(Enter_ForgetPwd.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败="+failuer.getEmsg());
            }
        });
    }
    /**
     * 绑定控件
     */
    public void findView() {
        // Both password fields, the code field, the get-code text and the eye icons all route
        // clicks to onClick; the phone field gets no click listener.
        edit_MobliePhone = findViewById(R.id.enter_forgetPwd_et_phone);
        edit_password = findViewById(R.id.enter_forgetPwd_et_pwd1);
        edit_password.setOnClickListener(this);
        edit_password2 = findViewById(R.id.enter_forgetPwd_et_pwd2);
        edit_password2.setOnClickListener(this);
        sendCode = findViewById(R.id.enter_forgetPwd_tv_getCode);
        sendCode.setOnClickListener(this);
        et_Code =  findViewById(R.id.enter_forgetPwd_et_code);
        et_Code.setOnClickListener(this);
        imageView = findViewById(R.id.enter_forgetPwd_iv_eyes1);
        imageView.setOnClickListener(this);
        imageView.setImageResource(R.drawable.enter_login_notlookpwd);
        imageView2 = findViewById(R.id.enter_forgetPwd_iv_eyes2);
        imageView2.setOnClickListener(this);
        imageView2.setImageResource(R.drawable.enter_login_notlookpwd);
        btn_finish = findViewById(R.id.enter_forgetPwd);
        btn_finish.setOnClickListener(this);//点击

    }
    // 结束本activity
    private void Finish() {
        // The navigation bar's left icon only finishes the activity and leaves userInfo untouched,
        // so its static data stays for the next instance.
        NavigationBar navigationBar = findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
