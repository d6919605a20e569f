/*
 * Resets an account password in three network steps driven from one screen: request an SMS
 * verification code, check that code, then submit the new password. onClick dispatches taps by
 * view id. The get-code tap validates the phone, stores it in the static userInfo and starts a
 * 30-second countdown on the get-code text. The finish tap validates every field, stores MD5
 * hashes of both passwords in userInfo and calls checkVerifyCode. Its success calls changePwd,
 * which reads the mobile and hashes back from userInfo and opens Enter_Login on success. Every
 * failure callback shows the server message in the current language.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.LoginApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Login.UserPwd;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.CountDownTimerUtils;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.PhoneFormatCheckUtils;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.md5utils;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;

public class Enter_ForgetPwd extends AppCompatActivity implements View.OnClickListener {
    private EditText edit_MobliePhone;
    private EditText edit_password;
    private EditText edit_password2;
    private TextView sendCode;
    private ImageView imageView;
    private ImageView imageView2;
    public Button btn_finish;
    /**
     * isShow and isShow2 are true while the matching password field is masked; each eye tap flips
     * its flag together with the icon and the transformation method.
     */
    private  boolean isShow = true;
    private  boolean isShow2 = true;
    private EditText et_Code;
    /**
     * Static, so it is shared by every instance of this activity and outlives it within the
     * process; it carries the mobile from the get-code step and the two password hashes into
     * checkVerifyCode and changePwd.
     */
    private static UserPwd userInfo=new UserPwd();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //切换语言
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.enter_forget_pwd);
        findView();
        Finish();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.enter_forgetPwd:
                // Checks run in order and stop at the first failure: phone not blank, code not
                // blank, code exactly 6 characters, both passwords non-empty, first password 6 to
                // 20 characters after trimming, both entries identical. For example "abc12" has 5
                // characters and gets the length toast.
                if (edit_MobliePhone.getText().toString().trim().equals("")) {
                    Toast.makeText(Enter_ForgetPwd.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (et_Code.getText().toString().trim().equals("")) {
                    Toast.makeText(Enter_ForgetPwd.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    if (et_Code.getText().length() != 6) {
                        Toast.makeText(Enter_ForgetPwd.this, "验证码长度有误", Toast.LENGTH_SHORT).show();
                    } else if (edit_password.getText().toString().equals("") || edit_password2.getText().toString().equals("")) {
                        Toast.makeText(Enter_ForgetPwd.this, "请输入密码", Toast.LENGTH_SHORT).show();


                    } else if (edit_password.getText().toString().trim().length() < 6 || edit_password.getText().toString().trim().length() > 20) {

                       Toast.makeText(Enter_ForgetPwd.this, "密码长度：6-20位", Toast.LENGTH_SHORT).show();
                    } else if (!edit_password.getText().toString().equals(edit_password2.getText().toString())) {
                        Toast.makeText(Enter_ForgetPwd.this, "密码不一致", Toast.LENGTH_SHORT).show();
                    } else {
                        // The mobile sent is the one saved in userInfo when a code was last
                        // requested, not the current content of the phone field, which here only
                        // has to be non-blank.
                        checkVerifyCode(userInfo.getMobile(), et_Code.getText().toString().trim());//1.检验验证码
                        // Both trimmed passwords are hashed with md5utils.md5 and kept in
                        // userInfo; changePwd later sends them as password and new_password.
                        userInfo.setFirstPassword(md5utils.md5(edit_password.getText().toString().trim()));
                        userInfo.setSecondPassword(md5utils.md5(edit_password2.getText().toString().trim()));
                    }
                }
                break;
            case R.id.enter_forgetPwd_et_code:
                // Tapping the code field focuses it and opens the soft keyboard only once a phone
                // number has been typed; otherwise a toast asks for the phone first.
                if (edit_MobliePhone.getText().toString().trim().equals("")) {
                    Toast.makeText(Enter_ForgetPwd.this, "请先输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    et_Code.setFocusable(true);//设置输入框可聚集
                    et_Code.setFocusableInTouchMode(true);//设置输入框可触摸
                    et_Code.requestFocus();//请求焦点
                    et_Code.requestFocusFromTouch();//请求焦点
                    //强制显示键盘
                    InputMethodManager inputManager = (InputMethodManager) et_Code.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(et_Code, 0);
                }
                break;
            case R.id.enter_forgetPwd_et_pwd1:
            case R.id.enter_forgetPwd_et_pwd2:
                // Both password fields share this branch. Once a code is entered both become
                // focusable, and edit_password requests focus last, so it ends up holding focus
                // whichever field was tapped.
                if (et_Code.getText().toString().trim().equals("")) {
                    Toast.makeText(Enter_ForgetPwd.this, "请先输入验证码", Toast.LENGTH_SHORT).show();

                } else {
                    edit_password2.setFocusable(true);//设置输入框可聚集
                    edit_password2.setFocusableInTouchMode(true);//设置输入框可触摸
                    edit_password2.requestFocus();//请求焦点
                    edit_password2.requestFocusFromTouch();//请求焦点
                    edit_password.setFocusable(true);//设置输入框可聚集
                    edit_password.setFocusableInTouchMode(true);//设置输入框可触摸
                    edit_password.requestFocus();//请求焦点
                    edit_password.requestFocusFromTouch();//请求焦点
                    //强制显示键盘
                    InputMethodManager inputManager2 = (InputMethodManager) edit_password2.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager2.showSoftInput(edit_password2, 0);
                    //强制显示键盘
                    InputMethodManager inputManager = (InputMethodManager) edit_password.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(edit_password, 0);
                }
                break;

            case R.id.enter_forgetPwd_iv_eyes1:
                // Unmasking uses HideReturnsTransformationMethod and masking uses
                // PasswordTransformationMethod, with the icon swapped to match.
                if (isShow) {

                    imageView.setImageResource(R.drawable.enter_login_lookpwd);
                    //显示密码
                    HideReturnsTransformationMethod method = HideReturnsTransformationMethod.getInstance();
                    edit_password.setTransformationMethod(method);
                    isShow = false;
                } else {
                    imageView.setImageResource(R.drawable.enter_login_notlookpwd);
                    //隐藏密码
                    TransformationMethod method = PasswordTransformationMethod.getInstance();
                    edit_password.setTransformationMethod(method);
                    isShow = true;
                }

                //光标移动到文字末尾
                int index = edit_password.getText().toString().length();
                edit_password.setSelection(index);
                break;
            case R.id.enter_forgetPwd_iv_eyes2:
                if (isShow2) {
                    imageView2.setImageResource(R.drawable.enter_login_lookpwd);
                    //显示密码
                    HideReturnsTransformationMethod method = HideReturnsTransformationMethod.getInstance();
                    edit_password2.setTransformationMethod(method);
                    isShow2 = false;
                } else {
                    imageView2.setImageResource(R.drawable.enter_login_notlookpwd);
                    //隐藏密码
                    TransformationMethod method = PasswordTransformationMethod.getInstance();
                    edit_password2.setTransformationMethod(method);
                    isShow2 = true;
                }

                //光标移动到文字末尾
                int index2 = edit_password2.getText().toString().length();
                edit_password2.setSelection(index2);
                break;
            case R.id.enter_forgetPwd_tv_getCode:
                // Phone checks run in order: not empty, exactly 11 characters, then
                // PhoneFormatCheckUtils.isPhoneLegal. Only when all pass is the mobile stored, the
                // code requested and the countdown started.
                if (edit_MobliePhone.getText().toString().equals("")) {
                    Toast.makeText(Enter_ForgetPwd.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (edit_MobliePhone.getText().length() != 11) {
                        Toast.makeText(Enter_ForgetPwd.this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!PhoneFormatCheckUtils.isPhoneLegal(edit_MobliePhone.getText().toString())) {
                            Toast.makeText(Enter_ForgetPwd.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                        } else {
                                userInfo.setMobile(edit_MobliePhone.getText().toString().trim());
                            SendCode(edit_MobliePhone.getText().toString().trim());//获取验证码
                            // The countdown runs on the sendCode view for 30,000 ms ticking every
                            // 1,000 ms, which is 30 ticks. It starts right after the request is
                            // made, whatever the request's outcome.
                            CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(sendCode, 30*1000L, 1000L);
                            mCountDownTimerUtils.start();
                        }
                    }
                }
                break;
        }
    }

    //请求获取验证码
    private void SendCode(String mobile) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        // role_type and verify_code_type are fixed values sent with every code request from this
        // screen; changePwd sends the same role_type.
        params.put("role_type", "5");
        params.put("verify_code_type", "2");
        //请求发送验证码
        LoginApi.postsendVerifyCodeApi(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Toast.makeText(Enter_ForgetPwd.this, "验证码已发送", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // -5 opens Enter_Login and closes this page, but the message toast below is still
                // shown.
                if(failuer.getEcode()== -5){//-5的时候跳转到登陆界面
                    Intent intent=new Intent(Enter_ForgetPwd.this,Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                //判断语言
                if(MainApplication.isIsChinese()){
                    Toast.makeText(Enter_ForgetPwd.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(Enter_ForgetPwd.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    private void checkVerifyCode(String MPhone, String VerifyCode) {
        RequestParams params = new RequestParams();

        params.put("mobile",MPhone);
        params.put("verify_code", VerifyCode);
        //请求校验验证码
        LoginApi.postGetcheckVerifyCodeValidApi(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                    //修改密码请求
                changePwd(userInfo.getMobile(),et_Code.getText().toString().trim());
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if(failuer.getEcode()== -5){//-5的时候跳转到登陆界面
                    Intent intent=new Intent(Enter_ForgetPwd.this,Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                //判断语言
                if(MainApplication.isIsChinese()){
                    Toast.makeText(Enter_ForgetPwd.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(Enter_ForgetPwd.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());

            }
        });
    }
    /**
     * 修改密码
     */

    private void changePwd(String MPhone, String VerifyCode) {
        // Sends the mobile and code with role_type and the two stored MD5 hashes. Because onClick
        // proceeds only when both entries match, password and new_password carry the same hash.
        RequestParams params=new RequestParams();
        params.put("mobile",MPhone);
        params.put("verify_code",VerifyCode);
        params.put("role_type","5");
        params.put("password",userInfo.getFirstPassword());
        params.put("new_password",userInfo.getSecondPassword());
        //请求重置密码
        LoginApi.resetPasswordApi(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // After success the user goes to Enter_Login and this page closes, so Back does
                // not return to the reset form.
                Toast.makeText(Enter_ForgetPwd.this, "修改成功", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(Enter_ForgetPwd.this,Enter_Login.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if(failuer.getEcode()== -5){//-5的时候跳转到登陆界面
                    Intent intent=new Intent(Enter_ForgetPwd.this,Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                //判断语言
                if(MainApplication.isIsChinese()){
                    Toast.makeText(Enter_ForgetPwd.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(Enter_ForgetPwd.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    /**
     * Binds every view and routes taps on the password fields, code field, get-code text, both eye
     * icons and the finish button to onClick; the phone field gets no listener. Both eye icons
     * start on the masked icon, matching isShow and isShow2 starting true.
     */
    public void findView() {
        edit_MobliePhone=(EditText)findViewById(R.id.enter_forgetPwd_et_phone);
        edit_password=(EditText)findViewById(R.id.enter_forgetPwd_et_pwd1);
        edit_password.setOnClickListener(this);
        edit_password2=(EditText)findViewById(R.id.enter_forgetPwd_et_pwd2);
        edit_password2.setOnClickListener(this);
        sendCode=(TextView)findViewById(R.id.enter_forgetPwd_tv_getCode);
        sendCode.setOnClickListener(this);
        et_Code=(EditText)findViewById(R.id.enter_forgetPwd_et_code);
        et_Code.setOnClickListener(this);
        imageView=(ImageView)findViewById(R.id.enter_forgetPwd_iv_eyes1);
        imageView.setOnClickListener(this);
        imageView.setImageResource(R.drawable.enter_login_notlookpwd);
        imageView2=(ImageView)findViewById(R.id.enter_forgetPwd_iv_eyes2);
        imageView2.setOnClickListener(this);
        imageView2.setImageResource(R.drawable.enter_login_notlookpwd);
        btn_finish=(Button)findViewById(R.id.enter_forgetPwd);
        btn_finish.setOnClickListener(this);
    }
    /*
       返回按钮关闭页面
     */
    private void Finish() {
        NavigationBar navigationBar = (NavigationBar)findViewById(R.id.all_NavigationBar);
        // The left icon only finishes the activity and leaves userInfo untouched, so its stored
        // mobile and hashes remain for the next instance.
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
