/*
 * Drives the login screen: it restores remembered credentials into the fields, checks the phone
 * number and password on the device, then chains two server calls. login posts the credentials
 * through LoginApi. When the role matches, it saves or clears the remembered values and stores the
 * LoginInfo in MainApplication. getUserInfo then fetches the PersonalInfo and opens Enter_Code or
 * MainActivity depending on the login's child flag. The sign-in button stays disabled for the
 * whole chain and is re-enabled on each failure or early stop, while the other buttons and links
 * only start the sign-up, forgot-password and policy screens.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.LoginApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.LoginInfo;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.PersonalInfo;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.PhoneFormatCheckUtils;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.SharedPreferencesUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.md5utils;
import com.ixrizo.dstbaby_parents.myapplication.Ui.MainActivity;
import com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy.user_policy;
import com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy.user_tcp;

public class Enter_Login extends Activity implements View.OnClickListener {

    private EditText edit_phoneNumber;
    private EditText edit_password;
    private Button btn_signUp;
    private Button btn_signIn;
    private Button btn_fpwd;
    private ImageView imageView;
    /**
     * True while the password is masked; the eye icon handler flips it, so the first tap reveals
     * the text.
     */
    private boolean isShow = true;
    private CheckBox box_rememBerpsw;
    private CheckBox checkBox;
    private TextView Agreement;
    private TextView Privacy;
    /**
     * Static, so these outlive the activity and are shared by every instance: init fills them from
     * preferences, login overwrites them with the submitted values, and the success callback
     * persists whatever they hold at that moment.
     */
    private static String phoneNumber;
    private static String phonepassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(Enter_Login.this);
        setContentView(R.layout.enter_login);
        // FindView must come first, because init writes into the views it looks up.
        FindView();
        init();
    }

    private void init() {
        edit_phoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor action unhandled, so the keyboard's default
                // action still runs.
                return false;
            }
        });
        // Reads the three keys that the login success callback writes; with nothing saved the flag
        // is false and both strings are empty, so the fields stay blank.
        boolean isRemember = SharedPreferencesUtil.getBoolean(MainApplication.getmContext(), "remember_password", false);
        phoneNumber = SharedPreferencesUtil.getString(MainApplication.getmContext(), "Account", "");
        phonepassword = SharedPreferencesUtil.getString(MainApplication.getmContext(), "Password", "");
        //判断记住密码多选框的状态
        if (isRemember) {
            //设置用户名和密码
            edit_phoneNumber.setText(phoneNumber);
            edit_password.setText(phonepassword);
            box_rememBerpsw.setChecked(isRemember);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enter_login_btn_Login:
                // The agreement box starts checked (see FindView); unchecking it stops login here,
                // and the break leaves the switch before any field check.
                if(!checkBox.isChecked() ){
                    Toast.makeText(this, "请先勾选"+getResources().getString(R.string.enter_singin_tcp)+
                            getResources().getString(R.string.enter_singin_privacy),Toast.LENGTH_SHORT).show();
                    break;
            }
            // Checks run in order and stop at the first failure: empty fields, a phone length of
            // exactly 11, phone format via PhoneFormatCheckUtils, then a password length of 6 to
            // 20. For example, a valid number with a 5-character password is rejected with the
            // length toast. Length is counted on the untrimmed text, while readUserInfo sends the
            // trimmed one.
            if ((edit_phoneNumber.getText().toString()).equals("") || (edit_password.getText().toString().trim()).equals("")) {
                Toast.makeText(this, "手机号或密码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                if ((edit_phoneNumber.getText().toString()).length()!= 11) {
                    Toast.makeText(Enter_Login.this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
                } else if (!PhoneFormatCheckUtils.isPhoneLegal(edit_phoneNumber.getText().toString())) {
                    Toast.makeText(Enter_Login.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                } else if ((edit_password.getText().toString()).length() < 6 || (edit_password.getText().toString()).length() > 20) {
                    Toast.makeText(Enter_Login.this, "密码长度：6-20位", Toast.LENGTH_SHORT).show();
                } else {
                    readUserInfo();
                }
            }
            break;
            case R.id.enter_login_btn_signUp:
                startActivity(new Intent(Enter_Login.this, Enter_Singin.class));
                break;
            case R.id.enter_login_btn_forgetPassword:
                startActivity(new Intent(Enter_Login.this, Enter_ForgetPwd.class));
                break;
            // 查看密码 图标的点击事件
            case R.id.enter_login_iv_eyes:
                // Only the display changes here; the password text itself is untouched, and the
                // icon is swapped to match the new state.
                if (isShow) {
                    //设置EditText文本为可见的
                    imageView.setImageResource(R.drawable.enter_login_lookpwd);
                    HideReturnsTransformationMethod method1 = HideReturnsTransformationMethod.getInstance();
                    edit_password.setTransformationMethod(method1);
                    isShow = false;
                } else {
                    //设置EditText文本为隐藏的
                    imageView.setImageResource(R.drawable.enter_login_notlookpwd);
                    PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
                    edit_password.setTransformationMethod(method);
                    isShow = true;
                }
                //切换后将EditText光标置于末尾
                int length = edit_password.getText().toString().length();
                // Puts the cursor after the last character, for example at 8 for an 8-character
                // password, so typing continues at the end after the switch.
                edit_password.setSelection(length);
                break;
            case R.id.enter_singin_tv_tcp:
                startActivity(new Intent(Enter_Login.this, user_tcp.class));
                break;
            case R.id.enter_singin_tv_privacy:
                startActivity(new Intent(Enter_Login.this, user_policy.class));
                break;
            default:
                break;
        }
    }

    private void readUserInfo() {
        // Disabled before the request so repeated taps cannot start a second login; the callbacks
        // re-enable it on failure, on a role mismatch, and when the user has no child.
        btn_signIn.setEnabled(false);
        final String account = edit_phoneNumber.getText().toString();
        final String password = edit_password.getText().toString().trim();
        login(account,password);
        System.out.println("String account:" + account);
    }

    private void login(String username,String pad){
        RequestParams requestParams = new RequestParams();
        // Keeps the raw, unhashed password in the static field; this is the value the success
        // callback writes to preferences when remember is checked.
        phoneNumber = username;
        phonepassword = pad;
        requestParams.put("username", username);
        // Only the output of md5utils.md5 is sent as the password, together with a fixed role_type
        // of "5" and an empty jpush_reg_id.
        requestParams.put("password", md5utils.md5(pad));
        requestParams.put("role_type", "5");
        requestParams.put("jpush_reg_id", "");
        LoginApi.postLoginApi(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Log.e("TAG", "=====开始接口========responseObj==========="+responseObj.toString());
                LoginInfo loginInfo = (LoginInfo) responseObj;
                Log.e("TAG", "=====开始接口========loginInfo.getRole_type()==========="+loginInfo.getRole_type());
                Log.e("TAG", "=====开始接口========loginInfo.getRole_type()==========="+loginInfo.getHas_child());
                Log.e("TAG", "=====开始接口========loginInfo.getRole_type()==========="+loginInfo.getUser_id());
                Log.e("TAG", "=====开始接口========loginInfo.getRole_type()==========="+loginInfo.getIs_parents());
                // The response must carry the same role_type "5" that was sent; any other role
                // shows a toast, re-enables the button and stops without saving anything.
                if  ("5".equals(loginInfo.getRole_type())){
                    Log.e("TAG", "=====本地判读保存===================");
                    // Checked saves the flag, account and password; unchecked clears all three, so
                    // an earlier saved login is removed by the next successful login made without
                    // the box.
                    if(box_rememBerpsw.isChecked()){
                        SharedPreferencesUtil.setBoolean(MainApplication.getmContext(), "remember_password", true);
                        SharedPreferencesUtil.setString(MainApplication.getmContext(),"Account",phoneNumber);
                        SharedPreferencesUtil.setString(MainApplication.getmContext(),"Password",phonepassword);
                    } else {
                        SharedPreferencesUtil.setBoolean(MainApplication.getmContext(), "remember_password", false);
                        SharedPreferencesUtil.setString(MainApplication.getmContext(),"Account","");
                        SharedPreferencesUtil.setString(MainApplication.getmContext(),"Password","");
                    }
                    Log.e("TAG", "=====赋值===================");
                    // LoginInfo must be stored before getUserInfo, because that call's success
                    // callback reads getHas_child from MainApplication.getLoginInfo().
                    MainApplication.setLoginInfo(loginInfo);
                    getUserInfo(loginInfo.getUser_id());
                } else {
                    Toast.makeText(Enter_Login.this,"非家长用户",Toast.LENGTH_SHORT).show();
                    btn_signIn.setEnabled(true);
                }
            }

            @Override
            public void onFailure(OkHttpException failuereObj) {
                // With error code -5, a fresh Enter_Login is started and this one finished; the
                // toast and button re-enable below still run on the finishing instance.
                if (failuereObj.getEcode()==-5){
                    Intent intent = new Intent(Enter_Login.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                // Message language follows MainApplication.isIsChinese: getEmsg when true,
                // getEmsg_en otherwise.
                if (MainApplication.isIsChinese()){
                    Toast.makeText(Enter_Login.this,failuereObj.getEmsg(),Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(Enter_Login.this,failuereObj.getEmsg_en(),Toast.LENGTH_SHORT).show();
                }

                Log.e("TAG", "请求失败="+failuereObj.getEmsg());
                btn_signIn.setEnabled(true);
            }
        });
    }

    private void getUserInfo(String user_id){
        // The warning toast does not end the method; the user-info request below is still sent.
        if(user_id==null||user_id.length()!= 5){
            Toast.makeText(this, "用户账号信息不全", Toast.LENGTH_SHORT).show();
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("user_id", user_id.toString());
        LoginApi.postGetUserInfoApi(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // Casts the response to PersonalInfo and stores it in MainApplication before
                // choosing the next screen.
                MainApplication.setPersonalInfo((PersonalInfo) responseObj);
                // Has_child "0" opens Enter_Code with judge "0" and keeps this screen alive with
                // the button re-enabled, so going back lands on login; any other value opens
                // MainActivity and finishes login.
                if (MainApplication.getLoginInfo().getHas_child().equals("0")) {
                    Intent intent = new Intent(Enter_Login.this, Enter_Code.class);
                    intent.putExtra("judge", "0");
                    startActivity(intent);
                    btn_signIn.setEnabled(true);
                } else { //是否有宝宝
                    Intent intent = new Intent(Enter_Login.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(OkHttpException failuereObj) {
                // Same failure handling as in login: -5 restarts this screen, then the localized
                // message is shown and the button re-enabled.
                if (failuereObj.getEcode()==-5){
                    Intent intent = new Intent(Enter_Login.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()){
                    Toast.makeText(Enter_Login.this,failuereObj.getEmsg(),Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(Enter_Login.this,failuereObj.getEmsg_en(),Toast.LENGTH_SHORT).show();
                }

                Log.e("TAG", "请求失败="+failuereObj.getEmsg());
                btn_signIn.setEnabled(true);
            }
        });

    }

    private void FindView() {
        //查找控件
        edit_phoneNumber = findViewById(R.id.enter_login_et_phoneNumber);
        edit_password = findViewById(R.id.enter_login_et_password);
        btn_signIn = findViewById(R.id.enter_login_btn_Login);
        btn_signIn.setOnClickListener(this);
        btn_signUp = findViewById(R.id.enter_login_btn_signUp);
        btn_signUp.setOnClickListener(this);
        btn_fpwd = findViewById(R.id.enter_login_btn_forgetPassword);
        btn_fpwd.setOnClickListener(this);
        imageView = findViewById(R.id.enter_login_iv_eyes);
        imageView.setOnClickListener(this);
        // Starts with the masked icon, matching isShow = true.
        imageView.setImageResource(R.drawable.enter_login_notlookpwd);
        box_rememBerpsw = findViewById(R.id.enter_login_cb_autoLogin);
        // Starts unchecked; init checks it again only when the saved remember flag is true.
        box_rememBerpsw.setChecked(false);

        checkBox = findViewById(R.id.checkBox);
        // The agreement box starts checked, so login is allowed until the user unchecks it.
        checkBox.setChecked(true);

        Agreement = findViewById(R.id.enter_singin_tv_tcp);
        Agreement.setOnClickListener(this);
        Privacy = findViewById(R.id.enter_singin_tv_privacy);
        Privacy.setOnClickListener(this);

    }
}
