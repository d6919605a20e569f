/*
 * First step of sign-up: the user enters a phone number, asks for an SMS code and submits it.
 * Asking for a code validates the number, stores it in singinInfo and chains two requests,
 * checkCode and then sendCode on its success, while a countdown runs on the get-code text.
 * Submitting reads the phone into singinInfo again and calls CheckCode, which on success passes
 * the number to Enter_Singin_pwd and finishes this screen. Every failure callback shows the server
 * message in the app's language, and error code -5 sends the user back to Enter_Login.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.LoginApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Login.SinginInfo;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.CountDownTimerUtils;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.PhoneFormatCheckUtils;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;

public class Enter_Singin extends AppCompatActivity implements View.OnClickListener {

    private EditText PhoneNumber;
    private EditText ed_Code;
    private TextView tv_code;
    private Button button;
    private TextView Agreement;
    private TextView Privacy;
    /**
     * Holds the phone number between the click handlers and the asynchronous callbacks, which read
     * it back with getMPhone.
     */
    private SinginInfo singinInfo = new SinginInfo();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取系统语言并动态设置
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.enter_singin);

        // FindView wires the click listeners, then Finish wires the navigation bar's back icon.
        FindView();
        Finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.enter_singin_tv_tcp:
                Intent intent1 = new Intent(Enter_Singin.this,user_tcp.class);
                startActivity(intent1);
                break;
            case R.id.enter_singin_tv_privacy:
                Intent intent2 = new Intent(Enter_Singin.this,user_policy.class);
                startActivity(intent2);
                break;
            // The checks run in order and report only the first failure: empty after trim, a
            // trimmed length other than 11, then PhoneFormatCheckUtils on the untrimmed text.
            case R.id.enter_singin_tv_getCode:
                if (PhoneNumber.getText().toString().trim().equals("")){
                    Toast.makeText(Enter_Singin.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                }else if (PhoneNumber.getText().toString().trim().length()!=11){
                    Toast.makeText(Enter_Singin.this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
                }else if (!(PhoneFormatCheckUtils.isPhoneLegal(PhoneNumber.getText().toString()))){
                    Toast.makeText(Enter_Singin.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                }else {

                    // Stored trimmed, so sendCode later receives this same value through
                    // getMPhone.
                    singinInfo.setMPhone(PhoneNumber.getText().toString().trim());
                    checkCode(singinInfo.getMPhone());
                    // Created with tv_code, 30000 and 1000 and started in the same handler that
                    // issues the request; nothing in the failure callbacks stops it, and every
                    // valid click creates a new instance.
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(tv_code,30000,1000);
                    mCountDownTimerUtils.start();
                }
                break;
            // Tapping the code field gives it focus only once a phone number is present; otherwise
            // a toast asks for the number first.
            case R.id.enter_singin_et_code:
                if (PhoneNumber.getText().toString().trim().equals("")){
                    Toast.makeText(Enter_Singin.this, "请先输入手机号", Toast.LENGTH_SHORT).show();
                }else {
                    // The focus flags are set before focus is requested and the soft keyboard is
                    // shown through InputMethodManager.
                    ed_Code.setFocusable(true);
                    ed_Code.setFocusableInTouchMode(true);
                    ed_Code.requestFocus();
                    ed_Code.requestFocusFromTouch();
                    InputMethodManager inputManager = (InputMethodManager) ed_Code.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(ed_Code, 0);
                }

                break;
            // The code must be non-empty after trimming and exactly 6 characters before trimming,
            // so "123456 " has 7 characters and is rejected.
            case R.id.enter_singin_btn_next:
                if (PhoneNumber.getText().toString().trim().equals("")){
                    Toast.makeText(Enter_Singin.this,"请输入手机号",Toast.LENGTH_SHORT).show();
                }else if (ed_Code.getText().toString().trim().equals("")){
                    Toast.makeText(Enter_Singin.this,"请输入验证码",Toast.LENGTH_SHORT).show();
                }else if (ed_Code.getText().length()!=6){
                    Toast.makeText(Enter_Singin.this,"验证码长度有误",Toast.LENGTH_SHORT).show();
                }else {
                    // The phone is read again because it may have been edited since the code was
                    // requested; this is the value CheckCode sends and passes on.
                    singinInfo.setMPhone(PhoneNumber.getText().toString().trim());
                    CheckCode(ed_Code.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Checks the number through checkMobileRegisteredApi with role_type "5"; only a success
     * response leads to sendCode, so after a failure here no code is requested.
     */
    private void checkCode(String Mphone) {
        RequestParams params = new RequestParams();
        params.put("mobile",Mphone);
        params.put("role_type","5");
        LoginApi.checkMobileRegisteredApi(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                sendCode(singinInfo.getMPhone());
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // On code -5 this screen is replaced by Enter_Login; the toast below is shown in
                // either case.
                if(failuer.getEcode() == -5){
                    //返回登陆界面
                    Intent intent = new Intent(Enter_Singin.this,Enter_Login.class);
                    Enter_Singin.this.startActivity(intent);
                    //结束当前Activity
                    Enter_Singin.this.finish();
                }
                // Picks the Chinese or the English message based on MainApplication.isIsChinese().
                if (MainApplication.isIsChinese()){
                    Toast.makeText(Enter_Singin.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(Enter_Singin.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败="+failuer.getEmsg() );

            }
        });
    }

    /**
     * Requests the code with verify_code_type "1" and role_type "5"; a success only shows a
     * confirmation toast.
     */
    private void sendCode(String PhoneNum) {
        RequestParams params = new RequestParams();
        params.put("mobile",PhoneNum);
        params.put("role_type","5");
        params.put("verify_code_type","1");
        LoginApi.sendVerifyCodeApi(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Toast.makeText(Enter_Singin.this,"验证码已发送",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if(failuer.getEcode() == -5){
                    //返回登陆界面
                    Intent intent = new Intent(Enter_Singin.this,Enter_Login.class);
                    Enter_Singin.this.startActivity(intent);
                    //结束当前Activity
                    Enter_Singin.this.finish();
                }
                if (MainApplication.isIsChinese()){
                    Toast.makeText(Enter_Singin.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(Enter_Singin.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败="+failuer.getEmsg() );


            }
        });
    }

    /**
     * Differs from checkCode only in capitalisation: this one checks the entered code against the
     * stored phone through checkVerifyCodeValidApi.
     */
    private void CheckCode(String Code) {
        RequestParams params = new RequestParams();
        params.put("mobile",singinInfo.getMPhone());
        params.put("verify_code",Code);
        LoginApi.checkVerifyCodeValidApi(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The phone travels under the "Mobile" extra, and finishing here means going back
                // from the password screen does not return to this step.
                Intent intent = new Intent(Enter_Singin.this,Enter_Singin_pwd.class);
                intent.putExtra("Mobile",singinInfo.getMPhone());
                startActivity(intent);
                Enter_Singin.this.finish();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if(failuer.getEcode() == -5){
                    //返回登陆界面
                    Intent intent = new Intent(Enter_Singin.this,Enter_Login.class);
                    Enter_Singin.this.startActivity(intent);
                    //结束当前Activity
                    Enter_Singin.this.finish();
                }
                if (MainApplication.isIsChinese()){
                    Toast.makeText(Enter_Singin.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(Enter_Singin.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败="+failuer.getEmsg() );
            }
        });
    }

    /**
     * Every interactive view, including the code EditText, sends its clicks to onClick.
     */
    private void FindView() {
        PhoneNumber = (EditText) findViewById(R.id.enter_singin_et_phoneNumber);
        ed_Code = (EditText) findViewById(R.id.enter_singin_et_code);
        ed_Code.setOnClickListener(this);
        tv_code = (TextView) findViewById(R.id.enter_singin_tv_getCode);
        tv_code.setOnClickListener(this);
        button = (Button) findViewById(R.id.enter_singin_btn_next);
        button.setOnClickListener(this);
        Agreement = (TextView) findViewById(R.id.enter_singin_tv_tcp);
        Agreement.setOnClickListener(this);
        Privacy = (TextView) findViewById(R.id.enter_singin_tv_privacy);
        Privacy.setOnClickListener(this);
    }

    /**
     * Closes this screen when the navigation bar's left icon is tapped.
     */
    private void Finish(){
        NavigationBar navigationBar =  (NavigationBar) findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
          @Override
           public void onClick(View view) {
               Enter_Singin.this.finish();
           }
        });
    }


}
