/*
 * Collects a new password twice, checks it, hashes both entries with md5utils.md5 and posts them
 * to register the user, together with the mobile number from the launching Intent. onClick is the
 * one handler for the next button and both eye icons. The button path validates the input, fills
 * singinInfo and calls registerUser. registerUser's callback sends the user to Enter_Login on
 * success or on error code -5. The eye icons mask or unmask their own field through one shared
 * isShow flag, and FindView and Finish must run after setContentView because they look up views in
 * that layout.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.LoginApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Login.SinginInfo;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.md5utils;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;

public class Enter_Singin_pwd extends AppCompatActivity implements View.OnClickListener {

    private EditText et_setPwd1,et_setPwd2;
    private ImageView iv_eye1,iv_eye2;
    /**
     * Holds the two hashes between validation in onClick and the request that registerUser builds
     * from them.
     */
    private SinginInfo singinInfo = new SinginInfo();
    /**
     * Both eye icons read and flip this one flag. From the start state, clicking eye 1 unmasks
     * field 1 and sets it false. A following click on eye 2 then takes the else branch, masking
     * field 2 and setting it true.
     */
    private boolean isShow = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.enter_singin_pwd);
        FindView();
        Finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.enter_singinPwd_btn_next :
                // Emptiness is tested on the raw text, so a field of only spaces gets past this
                // test and is stopped by the trimmed length check below.
                if (!et_setPwd1.getText().toString().equals("") && !et_setPwd2.getText().toString().equals(""))
                {
                    // Only the first field's trimmed length is checked, and the second must equal
                    // it exactly, so it inherits the 6–20 range. "abc12" (5) is rejected, while "
                    // abc123" trims to 6 and passes, though its untrimmed text is what gets
                    // compared and hashed.
                    if(et_setPwd1.getText().toString().trim().length()<6 || et_setPwd1.getText().toString().trim().length()>20)
                    {
                        Toast.makeText(this,"密码长度：6-20位",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!et_setPwd1.getText().toString().equals(et_setPwd2.getText().toString()))
                    {
                        Toast.makeText(this,"密码不一致",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only hashes reach singinInfo; since both entries matched above, both hashes
                    // are equal.
                    singinInfo.setPwd1(md5utils.md5(et_setPwd1.getText().toString()));  //对其进行Md5的加密处理
                    singinInfo.setPwd2(md5utils.md5(et_setPwd2.getText().toString()));
                    // The request is asynchronous, and this screen stays open until a callback
                    // finishes it.
                    registerUser();
                }else {
                    Toast.makeText(this,"请输入密码",Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.enter_singinPwd_iv_eyes :
                if (isShow) {
                    iv_eye1.setImageResource(R.drawable.enter_login_lookpwd);
                    HideReturnsTransformationMethod hideTransformation = HideReturnsTransformationMethod.getInstance();
                    et_setPwd1.setTransformationMethod(hideTransformation);
                    isShow = false;
                } else {
                    iv_eye1.setImageResource(R.drawable.enter_login_notlookpwd);
                    TransformationMethod passwordTransformation = PasswordTransformationMethod.getInstance();
                    et_setPwd1.setTransformationMethod(passwordTransformation);
                    isShow = true;
                }
                // After the transformation swap, setting the selection to the text length places
                // the cursor after the last character.
                int index = et_setPwd1.getText().toString().length();
                et_setPwd1.setSelection(index);
                break;

            case R.id.enter_singinPwd_iv_eyes2 :
                if (isShow) {
                    iv_eye2.setImageResource(R.drawable.enter_login_lookpwd);
                    HideReturnsTransformationMethod hideTransformation = HideReturnsTransformationMethod.getInstance();
                    et_setPwd2.setTransformationMethod(hideTransformation);
                    isShow = false;
                } else {
                    iv_eye2.setImageResource(R.drawable.enter_login_notlookpwd);
                    TransformationMethod passwordTransformation = PasswordTransformationMethod.getInstance();
                    et_setPwd2.setTransformationMethod(passwordTransformation);
                    isShow = true;
                }
                int index2 = et_setPwd2.getText().toString().length();
                et_setPwd2.setSelection(index2);
                break;
        }
    }

    //完成用户注册
    private void registerUser()
    {
        RequestParams params = new RequestParams();
        // The mobile number is not entered here; it comes from the launching Intent's Mobile
        // extra.
        params.put("mobile",getIntent().getStringExtra("Mobile"));
        System.out.println(getIntent().getStringExtra("Mobile"));
        // password and new_password carry the two hashes set in onClick, which are identical once
        // validation has passed.
        params.put("password",singinInfo.getPwd1());
        params.put("new_password",singinInfo.getPwd2());
        params.put("role_type","5");

        LoginApi.registerUserApi(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // Success leads to the login screen, and finish removes this screen so Back does
                // not return to it.
                Intent intent = new Intent(Enter_Singin_pwd.this,Enter_Login.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Code -5 also opens Enter_Login, but the toast and log below still run for it.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(Enter_Singin_pwd.this,Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                //增加双语环境
                if (MainApplication.isIsChinese())
                    Toast.makeText(Enter_Singin_pwd.this,failuer.getEmsg(),Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(Enter_Singin_pwd.this,failuer.getEmsg_en(),Toast.LENGTH_SHORT).show();
                Log.e("TAG","请求失败="+failuer.getEmsg());
            }
        });
    }


    //初始化数据
    private void FindView()
    {
        // The edit texts are registered as click targets, but onClick has no case for their ids,
        // so those clicks do nothing.
        et_setPwd1 = (EditText)findViewById(R.id.enter_singinPwd_et_setPwd);
        et_setPwd1.setOnClickListener(this);
        et_setPwd2 = (EditText)findViewById(R.id.enter_singinPwd_et_setPwd2);
        et_setPwd2.setOnClickListener(this);

        iv_eye1 = (ImageView)findViewById(R.id.enter_singinPwd_iv_eyes);
        iv_eye1.setOnClickListener(this);
        iv_eye1.setImageResource(R.drawable.enter_login_notlookpwd);

        iv_eye2 = (ImageView)findViewById(R.id.enter_singinPwd_iv_eyes2);
        iv_eye2.setOnClickListener(this);
        iv_eye2.setImageResource(R.drawable.enter_login_notlookpwd);

        Button button = (Button)findViewById(R.id.enter_singinPwd_btn_next);
        button.setOnClickListener(this);
    }

     //统一处理返回响应事件
     private void Finish()
    {
        // The navigation bar's left icon closes this screen without sending anything.
        final NavigationBar navigationBar = (NavigationBar)findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    finish();
            }
        });
    }

}
