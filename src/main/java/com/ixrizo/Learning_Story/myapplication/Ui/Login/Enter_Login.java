/*
 * Lets a user sign in with an 11-digit phone number and a password, then loads their profile and
 * sends them onward. onCreate binds the views and prefills the fields from SharedPreferences when
 * the remember flag is set. onClick validates the input and calls readUserInfo, which disables the
 * sign-in button and calls login. login posts the credentials, checks the returned role, saves or
 * clears the remembered credentials according to the checkbox, stores the LoginInfo in
 * MainApplication and then calls getUserInfo with the returned user id. getUserInfo stores the
 * PersonalInfo and opens Enter_Code or MainActivity based on has_child from the stored LoginInfo,
 * so setLoginInfo must happen first.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.LoginApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.UesrInfo.LoginInfo;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.UesrInfo.PersonalInfo;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.PhoneFormatCheckUtils;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.SharedPreferencesUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.md5utils;
import com.ixrizo.Learning_Story.myapplication.Ui.MainActivity;

/*
*登陆界面
* */
public class Enter_Login extends Activity implements View.OnClickListener {

    private Button btn_signIn;
    private Button btn_signUp;
    private Button btn_fpwd;
    private ImageView imageView;
    /**
     * True while the password is masked; it starts true to match the closed-eye icon set in
     * FindView, and each eye click flips it.
     */
    private boolean isShow = true;

    private EditText edit_phoneNumber;
    private EditText edit_password;
    private CheckBox box_rememBerpsw;
    /**
     * Static, so every instance shares them: init loads them from SharedPreferences, login
     * overwrites them with the submitted values, and a successful login with the box ticked writes
     * those same values back.
     */
    private static String phoneNumber,phonepassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取系统语言并动态设置
        LanguageUtil.changeAppLanguage(this);
        // Runs after LanguageUtil so the layout is inflated once the language has been set.
        setContentView(R.layout.enter_login);

        // FindView must run first because init dereferences the views it assigns.
        FindView();
        init();
    }

    /*设置行为*/
    private void init() {
        edit_phoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves every editor action to the default handling.
                return false;
            }
        });

        // All three reads have fallbacks (false and empty strings), so on a first launch the
        // fields stay blank and the box stays unticked.
        boolean isRemember = SharedPreferencesUtil.getBoolean(MainApplication.getmContext(), "remember_password", false);
        phoneNumber = SharedPreferencesUtil.getString(MainApplication.getmContext(), "Account", "");
        phonepassword = SharedPreferencesUtil.getString(MainApplication.getmContext(), "Password", "");

        // The static fields are loaded even when the flag is false, but they are shown in the
        // fields only when it is true.
        if (isRemember){
            edit_phoneNumber.setText(phoneNumber);
            edit_password.setText(phonepassword);
            box_rememBerpsw.setChecked(isRemember);
        }

    }


    //点击事件
    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.enter_login_iv_eyes:
                /*密码眼睛事件*/
                if (isShow){
                    // Unmasked state: the open-eye icon and HideReturnsTransformationMethod show
                    // the password as plain text.
                    imageView.setImageResource(R.drawable.enter_login_lookpwd);
                    HideReturnsTransformationMethod hideReturnsTransformationMethod = HideReturnsTransformationMethod.getInstance();
                    edit_password.setTransformationMethod(hideReturnsTransformationMethod);
                    isShow =false;

                }else {
                    imageView.setImageResource(R.drawable.enter_login_notlookpwd);
                    TransformationMethod transformationMethod = PasswordTransformationMethod.getInstance();
                    edit_password.setTransformationMethod(transformationMethod);
                    isShow =true;
                }
                // Moves the cursor to the end of the text after the transformation method is
                // swapped, so typing continues at the end.
                int index2=edit_password.getText().toString().length();
                edit_password.setSelection(index2);
                break;
            case R.id.enter_login_btn_signUp:
                /*注册按钮*/
                Intent intent = new Intent(Enter_Login.this, Enter_Singin.class);
                startActivity(intent);
                break;
            case R.id.enter_login_btn_forgetPassword:
                /*忘记密码按钮*/
                Intent intent2 = new Intent(Enter_Login.this, Enter_ForgetPwd.class);
                startActivity(intent2);
                break;
            case R.id.enter_login_btn_Login:
                //登陆请求事件
                if (!(edit_phoneNumber.getText().toString().equals("")) && !(edit_password.getText().toString().trim().equals(""))){

                    // The checks run in order and only the first failure is reported: emptiness
                    // (password judged after trim, phone not), exactly 11 characters,
                    // PhoneFormatCheckUtils, then a password of 6 to 20 characters.
                    if (edit_phoneNumber.getText().toString().length()==11){
                        if (PhoneFormatCheckUtils.isPhoneLegal(edit_phoneNumber.getText().toString())){
                            // Length is measured on the untrimmed text: " abcde " has 7 characters
                            // and passes, yet readUserInfo sends the trimmed "abcde" of 5.
                            if (edit_password.getText().toString().length()>=6 && edit_password.getText().toString().length()<=20 ){
                                readUserInfo();
                            }else {
                                Toast.makeText(Enter_Login.this, "密码长度：6-20位", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(Enter_Login.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        Toast.makeText(Enter_Login.this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
                    }

                }else {
                    Toast.makeText(Enter_Login.this, "手机号或密码不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //获取输入的登陆框信息
    private void readUserInfo() {

        // Stays disabled until one of login's callbacks re-enables it, so a second tap cannot
        // start a parallel request.
        btn_signIn.setEnabled(false);//防止重复点击
        String account = edit_phoneNumber.getText().toString();
        String password = edit_password.getText().toString().trim();

        login(account,password);

    }

    //登陆接口请求
    private void login(String account, String password) {
        // Sends the phone as username, the password passed through md5utils.md5, role_type "5" and
        // an empty jpush_reg_id.
        RequestParams params = new RequestParams();
        // Kept in the static fields so the success callback can store exactly what was submitted.
        phoneNumber = account;
        phonepassword = password;
        params.put("username",account);
        params.put("password",md5utils.md5(password));
        params.put("role_type","5");
        params.put("jpush_reg_id","");

        LoginApi.postLoginApi(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                btn_signIn.setEnabled(true);
                LoginInfo loginInfo = (LoginInfo) responseObj;
                // The response is accepted only when its role_type equals the "5" sent in the
                // request; any other value shows the non-parent toast and stores nothing.
                if (!loginInfo.getRole_type().equals("5")){

                    Toast.makeText(Enter_Login.this, "非家长用户", Toast.LENGTH_SHORT).show();
                }else {
                        //登陆成功以后判断是否要记住密码，来添加是否存储手机号密码进SharedPreferencesUtil
                        if (box_rememBerpsw.isChecked()){

                            // A ticked box saves the flag, the phone and the password as typed; an
                            // unticked box clears all three, so the next launch shows empty
                            // fields.
                            SharedPreferencesUtil.setBoolean(MainApplication.getmContext(),"remember_password",true);
                            SharedPreferencesUtil.setString(MainApplication.getmContext(), "Account", phoneNumber);
                            SharedPreferencesUtil.setString(MainApplication.getmContext(), "Password", phonepassword);
                        }else {
                            SharedPreferencesUtil.setBoolean(MainApplication.getmContext(),"remember_password",false);
                            SharedPreferencesUtil.setString(MainApplication.getmContext(), "Account", "");
                            SharedPreferencesUtil.setString(MainApplication.getmContext(), "Password", "");
                        }

                        // Must come before getUserInfo, whose success callback reads has_child
                        // through MainApplication.getLoginInfo().
                        MainApplication.setLoginInfo(loginInfo);
                        getUserInfo(loginInfo.getUser_id());

                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                btn_signIn.setEnabled(true);
                // Error code -5 relaunches this screen and finishes the current instance; the
                // toast below is still shown afterwards.
                if(failuer.getEcode() == -5){
                    //重新加载界面
                    Intent intent = new Intent(Enter_Login.this,Enter_Login.class); //本页
                    Enter_Login.this.startActivity(intent);
                    //结束当前Activity
                    Enter_Login.this.finish();
                }
                // Chooses the Chinese or the English server message from
                // MainApplication.isIsChinese().
                if (MainApplication.isIsChinese()){
                    Toast.makeText(Enter_Login.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(Enter_Login.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败="+failuer.getEmsg() );
            }
        });
    }

    private void getUserInfo(String userId) {

        // Shows a toast when the id is null or is not exactly 5 characters long.
        if((userId == null)||(userId.length()!=5)){

            Toast.makeText(Enter_Login.this, "用户账号信息不全", Toast.LENGTH_SHORT).show();
        }

        RequestParams params = new RequestParams();
        params.put("user_id",userId.toString());

        LoginApi.postGetUserInfoApi(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                PersonalInfo personalInfo = (PersonalInfo) responseObj;
                MainApplication.setPersonalInfo(personalInfo);
                // "0" opens Enter_Code with judge "0" and keeps this screen in the back stack; any
                // other value opens MainActivity and finishes this one.
                if (MainApplication.getLoginInfo().getHas_child().equals("0")){
                    //跳转至绑定页面
                    Intent intent = new Intent(Enter_Login.this,Enter_Code.class);
                    intent.putExtra("judge","0");
                    startActivity(intent);

                }else {
                    Intent intent = new Intent(Enter_Login.this,MainActivity.class);
                    startActivity(intent);
                    Enter_Login.this.finish();

                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {

                // Handles failure the same way as login's callback, but leaves the sign-in button
                // alone because login's success callback has already re-enabled it.
                if(failuer.getEcode() == -5){
                    //重新加载界面
                    Intent intent = new Intent(Enter_Login.this,Enter_Login.class); //本页
                    Enter_Login.this.startActivity(intent);
                    //结束当前Activity
                    Enter_Login.this.finish();
                }
                if (MainApplication.isIsChinese()){
                    Toast.makeText(Enter_Login.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(Enter_Login.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败="+failuer.getEmsg() );
            }
        });
    }


    private void FindView() {
        edit_phoneNumber = (EditText) findViewById(R.id.enter_login_et_phoneNumber);
        edit_password = (EditText) findViewById(R.id.enter_login_et_password);

        btn_signIn = (Button) findViewById(R.id.enter_login_btn_Login);
        btn_signIn.setOnClickListener(this);
        btn_signUp = (Button) findViewById(R.id.enter_login_btn_signUp);
        btn_signUp.setOnClickListener(this);
        btn_fpwd = (Button) findViewById(R.id.enter_login_btn_forgetPassword);
        btn_fpwd.setOnClickListener(this);

        imageView = (ImageView) findViewById(R.id.enter_login_iv_eyes);
        imageView.setOnClickListener(this);
        // The closed-eye image shown at start matches isShow starting as true.
        imageView.setImageResource(R.drawable.enter_login_notlookpwd);

        // The checkbox gets no listener; its state is read only when a login succeeds.
        box_rememBerpsw = (CheckBox) findViewById(R.id.enter_login_cb_autoLogin);

    }

}
