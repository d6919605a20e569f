/*
 * Runs the first step of registration: the user enters a phone number, requests a verification
 * code and submits it. A get-code tap validates the number, stores it in singinInfo and calls
 * checkCode, whose success triggers sendCode; the countdown on the get-code text starts at the
 * same time. A next tap requires the agreement box, mirrored in aBoolean, and checks the code's
 * length before calling CheckCode. On success, CheckCode opens Enter_Singin_pwd with the number as
 * the Mobile extra and closes this screen. Every server failure shows a localized toast, and error
 * code -5 sends the user to Enter_Login.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.LoginApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Login.SinginInfo;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.CountDownTimerUtils;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.PhoneFormatCheckUtils;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy.user_policy;
import com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy.user_tcp;

public class Enter_Singin extends AppCompatActivity implements View.OnClickListener {

    private EditText PhoneNumber;
    private EditText ed_Code;
    private TextView tv_code;
    private Button button;
    private CheckBox checkBox;
    private TextView Agreement;
    private TextView Privacy;
    /**
     * Holds the phone number shared by the chained requests; it is set at the get-code tap and set
     * again at the next tap, so the code check uses whatever number is in the field at that
     * moment.
     */
    private SinginInfo singinInfo = new SinginInfo();
    /**
     * Mirror of the agreement checkbox, starting true; the checkbox listener keeps it current, and
     * the next button reads it instead of the checkbox.
     */
    private Boolean aBoolean = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(Enter_Singin.this);
        setContentView(R.layout.enter_singin);
        FindView();
        Finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the code field forces focus and opens the soft keyboard; with no phone
            // number it returns early and the field is left unfocused.
            case R.id.enter_singin_et_code:
                if (PhoneNumber.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请先输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                ed_Code.setFocusable(true);//获取焦点
                ed_Code.setFocusableInTouchMode(true);
                ed_Code.requestFocus();
                ed_Code.requestFocusFromTouch();//调用强制获取焦点
                //调用系统输入法
                InputMethodManager inputManager = (InputMethodManager) ed_Code.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(ed_Code, 0);
                break;
            // Validation order: not empty, exactly 11 characters after trimming, then
            // PhoneFormatCheckUtils on the untrimmed text. Only a number passing all three reaches
            // the request.
            case R.id.enter_singin_tv_getCode:
                //获取验证码的点击事件
                if (PhoneNumber.getText().toString().trim().equals("")) {
                    //判断手机号是否为空
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (PhoneNumber.getText().toString().trim().length() != 11) {
                    //判断手机号位数
                    Toast.makeText(this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
                } else if (!(PhoneFormatCheckUtils.isPhoneLegal(PhoneNumber.getText().toString()))) {
                    Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                } else {
                    singinInfo.setMPhone(PhoneNumber.getText().toString().trim());
                    checkCode(singinInfo.getMPhone());
                    // The countdown starts right after checkCode is called, not in a callback, so
                    // it runs even when the number is rejected or sending fails.
                    CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(tv_code, 30000, 1000);
                    countDownTimerUtils.start();
                }
                break;

            case R.id.enter_singin_btn_next:
                // An unchecked agreement blocks this step, and the break leaves the switch before
                // any field check.
                if(!aBoolean){
                    Toast.makeText(this, "请先阅读协议，并同意。" , Toast.LENGTH_SHORT).show();
                    break;
                }
                // Checks in order: phone present, code present after trimming, then a code of
                // exactly 6 characters counted untrimmed. The phone's format is not checked again
                // here.
                if (PhoneNumber.getText().toString().trim().equals("")) {
                    //判断手机号是否为空
                    Toast.makeText(this, "请输入手机号" , Toast.LENGTH_SHORT).show();
                } else if (ed_Code.getText().toString().trim().equals("")) {
                    //判断验证码是否为空
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (ed_Code.getText().length() != 6) {
                    //判断验证码位数
                    Toast.makeText(this, "验证码长度有误", Toast.LENGTH_SHORT).show();
                } else {
                    // Re-reads the phone field so CheckCode sends the current number together with
                    // the code.
                    singinInfo.setMPhone(PhoneNumber.getText().toString().trim());
                    CheckCode(ed_Code.getText().toString().trim());
                }
                break;
            case R.id.enter_singin_tv_tcp:
                startActivity(new Intent(Enter_Singin.this, user_tcp.class));
                break;
            case R.id.enter_singin_tv_privacy:
                startActivity(new Intent(Enter_Singin.this, user_policy.class));
                break;
            default:
                break;
        }
    }

    /**
     * Despite the near-identical name to CheckCode, this checks the number with
     * checkMobileRegisteredApi using role_type "5"; only its success leads to sendCode, so a
     * rejected number never gets a code.
     */
    private void checkCode(String mobile) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile", mobile);
        requestParams.put("role_type", "5");
        LoginApi.checkMobileRegisteredApi(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // Uses the number stored in singinInfo rather than the argument; both are the same
                // here because the get-code tap sets it just before calling.
                sendCode(singinInfo.getMPhone());

            }

            @Override
            public void onFailure(OkHttpException failuereObj) {
                // Error code -5 opens Enter_Login and closes this screen; the localized toast
                // below still shows.
                if (failuereObj.getEcode()==-5){
                    Intent intent = new Intent(Enter_Singin.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()){
                    Toast.makeText(Enter_Singin.this,failuereObj.getEmsg(),Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(Enter_Singin.this,failuereObj.getEmsg_en(),Toast.LENGTH_SHORT).show();
                }

                Log.e("TAG", "请求失败="+failuereObj.getEmsg());
            }
        });
    }

    private void sendCode(String mobile) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile", mobile);
        requestParams.put("role_type", "5");
        // verify_code_type "1" is sent with the same role_type as the registration check.
        requestParams.put("verify_code_type", "1");
        LoginApi.sendVerifyCodeApi(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Toast.makeText(Enter_Singin.this, "验证码已发送", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(OkHttpException failuereObj) {
                if (failuereObj.getEcode()==-5){
                    Intent intent = new Intent(Enter_Singin.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()){
                    Toast.makeText(Enter_Singin.this,failuereObj.getEmsg(),Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(Enter_Singin.this,failuereObj.getEmsg_en(),Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败="+failuereObj.getEmsg());
            }
        });
    }

    /**
     * Verifies the typed code against the number in singinInfo; success is the only way to reach
     * Enter_Singin_pwd, and this screen finishes so back does not return to it.
     */
    private void CheckCode(String verify_code) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile", singinInfo.getMPhone());
        requestParams.put("verify_code", verify_code);
        LoginApi.checkVerifyCodeValidApi(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Intent intent = new Intent(Enter_Singin.this, Enter_Singin_pwd.class);
                intent.putExtra("Mobile", singinInfo.getMPhone());
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(OkHttpException failuereObj) {
                if (failuereObj.getEcode()==-5){
                    Intent intent = new Intent(Enter_Singin.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()){
                    Toast.makeText(Enter_Singin.this,failuereObj.getEmsg(),Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(Enter_Singin.this,failuereObj.getEmsg_en(),Toast.LENGTH_SHORT).show();
                }

                Log.e("TAG", "请求失败="+failuereObj.getEmsg());
            }
        });
    }

    private void FindView() {
        PhoneNumber = findViewById(R.id.enter_singin_et_phoneNumber);
        ed_Code = findViewById(R.id.enter_singin_et_code);
        ed_Code.setOnClickListener(this);
        tv_code = findViewById(R.id.enter_singin_tv_getCode);
        tv_code.setOnClickListener(this);
        button = findViewById(R.id.enter_singin_btn_next);
        button.setOnClickListener(this);

        Agreement = findViewById(R.id.enter_singin_tv_tcp);
        Agreement.setOnClickListener(this);
        Privacy = findViewById(R.id.enter_singin_tv_privacy);
        Privacy.setOnClickListener(this);
        checkBox = findViewById(R.id.enter_singin_iv_tick);
        // Initialises the box from aBoolean, which is true, so both start agreed; the listener
        // then keeps aBoolean in step with every toggle.
        checkBox.setChecked(aBoolean);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                aBoolean = isChecked;
            }
        });
    }

    /**
     * Wires the navigation bar's left icon to close the screen; it runs after setContentView
     * because it looks the bar up by id.
     */
    private void Finish(){
        //返回点击事件
        NavigationBar navigationBar = findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//结束
            }
        });
    }

}
