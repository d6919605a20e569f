/*
 * Collects a new password twice, checks it, and registers the account for the mobile number passed
 * in the launching Intent's "Mobile" extra. onClick routes the next button through validation.
 * Only when both fields are non-empty, the first is 6 to 20 characters after trimming, and the two
 * match exactly are their MD5 digests stored in singinInfo, which registerUser then reads to build
 * the request. The two eye icons switch their fields between plain and masked text. On success, or
 * on a failure with code -5, the login screen opens and this one closes.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.LoginApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Login.SinginInfo;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.md5utils;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;

public class Enter_Singin_pwd extends AppCompatActivity
        implements View.OnClickListener {
    private EditText et_setPwd1,et_setPwd2;
    private ImageView iv_eye1,iv_eye2;
    /**
     * Carries the two digests from the validation in onClick to the request built in registerUser.
     */
    private SinginInfo singinInfo = new SinginInfo();
    /**
     * True while a field is masked; a tap on an eye icon shows the text and sets it to false, and
     * the next tap masks and sets it back.
     */
    private boolean isShow = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so its effect is in place when the layout is inflated.
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.enter_singin_pwd);
        FindView();
        Finish();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enter_singinPwd_btn_next:
                // The empty check uses the raw text, so a field of spaces passes here. The trimmed
                // length below then catches it: six spaces trim to length 0 and get the length
                // message.
                if(et_setPwd1.getText().toString().equals("")||et_setPwd2.getText().toString().equals("")){
                    Toast.makeText(Enter_Singin_pwd.this, "请输入密码", Toast.LENGTH_SHORT).show();
                }else if(et_setPwd1.getText().toString().trim().length()<6||et_setPwd1.getText().toString().trim().length()>20){
                    Toast.makeText(Enter_Singin_pwd.this, "密码长度：6-20位", Toast.LENGTH_SHORT).show();
                }
                else if(!et_setPwd1.getText().toString().equals(et_setPwd2.getText().toString())){
                    Toast.makeText(Enter_Singin_pwd.this, "密码不一致", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Both digests are stored even though they are equal at this point;
                    // registerUser sends them as password and new_password.
                    singinInfo.setPwd1(md5utils.md5(et_setPwd1.getText().toString()));
                    singinInfo.setPwd2(md5utils.md5(et_setPwd2.getText().toString()));
                    registerUser();
                }
                break;
            case R.id.enter_singinPwd_iv_eyes:
                // HideReturnsTransformationMethod shows the characters as typed, and the open-eye
                // icon reflects that.
                if (isShow) {
                    iv_eye1.setImageResource(R.drawable.enter_login_lookpwd);
                    //显示密码
                    HideReturnsTransformationMethod method1 = HideReturnsTransformationMethod.getInstance();
                    et_setPwd1.setTransformationMethod(method1);
                    isShow = false;
                } else {
                    iv_eye1.setImageResource(R.drawable.enter_login_notlookpwd);
                    //隐藏密码
                    PasswordTransformationMethod method = PasswordTransformationMethod
                            .getInstance();
                    et_setPwd1.setTransformationMethod(method);
                    isShow = true;
                }
                // Puts the cursor after the last character, so typing continues at the end once
                // the display mode changes.
                int pos = et_setPwd1.getText().toString()
                        .length();
                et_setPwd1.setSelection(pos);
                break;
            case R.id.enter_singinPwd_iv_eyes2:
                if (isShow) {
                    iv_eye2.setImageResource(R.drawable.enter_login_lookpwd);
                    //显示密码
                    HideReturnsTransformationMethod method1 = HideReturnsTransformationMethod.getInstance();
                    et_setPwd2.setTransformationMethod(method1);
                    isShow = false;
                } else {
                    iv_eye2.setImageResource(R.drawable.enter_login_notlookpwd);
                    //隐藏密码
                    PasswordTransformationMethod method = PasswordTransformationMethod
                            .getInstance();
                    et_setPwd2.setTransformationMethod(method);
                    isShow = true;
                }
                // Same cursor placement for the second field.
                int pos2 = et_setPwd2.getText().toString()
                        .length();
                et_setPwd2.setSelection(pos2);
                break;
        }
    }
    /**
     * 注册账号
     */
    private void registerUser() {
        // The request is built from the Intent's Mobile extra and the stored digests; role_type is
        // always sent as the fixed string "5".
        RequestParams paramas = new RequestParams();
        paramas.put("mobile",getIntent().getStringExtra("Mobile"));
        System.out.println(getIntent().getStringExtra("Mobile"));
        paramas.put("password",singinInfo.getPwd1());
        paramas.put("new_password",singinInfo.getPwd2());
        paramas.put("role_type","5");
        // The callbacks run when the request completes. On success the login screen opens and this
        // one finishes, so Back does not return here.
        LoginApi.registerUserApi(paramas, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Intent intent = new Intent(Enter_Singin_pwd.this, Enter_Login.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Code -5 also opens the login screen, and the message toast below still shows for
                // it, as for every failure.
                if(failuer.getEcode()==-5){
                    Intent intent = new Intent(Enter_Singin_pwd.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                // Picks the Chinese or English server message by the app-wide language flag.
                if(MainApplication.isIsChinese()){
                    Toast.makeText(Enter_Singin_pwd.this,failuer.getEmsg(),Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(Enter_Singin_pwd.this,failuer.getEmsg_en(),Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG","请求失败="+failuer.getEmsg());
            }
        });
    }
    /**
     * Both eye icons start with the closed-eye image, matching the initial value of isShow.
     */
    private void FindView() {
        et_setPwd1 = findViewById(R.id.enter_singinPwd_et_setPwd);
        et_setPwd1.setOnClickListener(this);
        et_setPwd2 = findViewById(R.id.enter_singinPwd_et_setPwd2);
        et_setPwd2.setOnClickListener(this);
        iv_eye1 = findViewById(R.id.enter_singinPwd_iv_eyes);
        iv_eye1.setOnClickListener(this);
        iv_eye1.setImageResource(R.drawable.enter_login_notlookpwd);
        iv_eye2 = findViewById(R.id.enter_singinPwd_iv_eyes2);
        iv_eye2.setOnClickListener(this);
        iv_eye2.setImageResource(R.drawable.enter_login_notlookpwd);
        Button button = findViewById(R.id.enter_singinPwd_btn_next);
        button.setOnClickListener(this);
    }

    /**
     * Makes the navigation bar's left icon close this screen.
     */
    private void Finish() {
        NavigationBar TitleBar = findViewById(R.id.all_NavigationBar);
        TitleBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
