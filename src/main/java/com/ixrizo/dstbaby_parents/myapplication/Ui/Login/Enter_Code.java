/*
 * Collects a six-character invite code, sends it through LoginApi.RequestCodeApi, and on success
 * opens Enter_relation with the code and the returned real name, then closes itself. The incoming
 * "judge" extra is passed on unchanged, and only the values "0" and "1" add extras; any other
 * value opens Enter_relation with none. The next button validates first, so the network call runs
 * only with non-blank, six-character input. Every failure shows the server message in Chinese or
 * English according to MainApplication.isIsChinese(), and a failure with ecode -5 also opens
 * Enter_Login.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.LoginApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.UserInfo;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;

public class Enter_Code extends AppCompatActivity implements View.OnClickListener{

    private EditText requestCode;
    private Button button;
    /**
     * Bound to the same view id as requestCode, so its watcher reacts to edits of the invite code
     * field.
     */
    private EditText code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so any locale change it makes is already in place when the
        // layout is inflated.
        LanguageUtil.changeAppLanguage(Enter_Code.this);
        setContentView(R.layout.enter_code);
        //绑定控件
        FindView();
        //返回键
        Finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //下一步
            case R.id.enter_code_next:
                // The blank check trims, so all-space input is rejected here, while the length
                // check below counts the raw text, so surrounding spaces count toward the six.
                if (requestCode.getText().toString().trim().equals("")){
                    Toast.makeText(Enter_Code.this, "邀请码不能为空", Toast.LENGTH_SHORT).show();
                }else {
                    if (requestCode.getText().toString().length() != 6){
                        Toast.makeText(Enter_Code.this, "请输入6位邀请码", Toast.LENGTH_SHORT).show();
                    }else {
                        requestCode();
                    }
                }
                break;
        }
    }
    private void requestCode(){
        RequestParams params = new RequestParams();
        // The trimmed text is what is sent and forwarded, so " 12345" passes the raw six-character
        // check but sends "12345".
        params.put("invite_code",requestCode.getText().toString().trim());
        LoginApi.RequestCodeApi(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The callback's object is cast to UserInfo, so LoginApi must deliver that type
                // for this request.
                UserInfo userInfo1 = (UserInfo) responseObj;
                Intent intent = new Intent(Enter_Code.this,Enter_relation.class);
                // Both branches set the same three extras and differ only in the judge value
                // copied through; the real name comes from the server response and the code from
                // the field.
                if (getIntent().getStringExtra("judge").equals("0")){
                    intent.putExtra("judge","0");
                    intent.putExtra("code",requestCode.getText().toString().trim());
                    intent.putExtra("realName",userInfo1.getRealname().toString());
                }else if (getIntent().getStringExtra("judge").equals("1")){
                    intent.putExtra("judge","1");
                    intent.putExtra("code",requestCode.getText().toString().trim());
                    intent.putExtra("realName",userInfo1.getRealname().toString());
                }
                startActivity(intent);
                // 结束本activity
                Enter_Code.this.finish();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // After ecode -5 the activity opens the login screen and finishes, yet still falls
                // through to the error toast below.
                if (failuer.getEcode()==-5){
                    Intent intent = new Intent(Enter_Code.this,Enter_Login.class);
                    startActivity(intent);
                    // 结束本activity
                    finish();
                }
                if (MainApplication.isIsChinese()){
                    Toast.makeText(Enter_Code.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(Enter_Code.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败="+failuer.getEmsg());
            }
        });
    }
    //绑定控件
    private void FindView(){
        requestCode = findViewById(R.id.enter_code_RequestCode);
        requestCode.setOnClickListener(this);
        button = findViewById(R.id.enter_code_next);
        button.setOnClickListener(this);
        code =  findViewById(R.id.enter_code_RequestCode);
        code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the cursor while the field is empty; otherwise it refocuses the field and
                // puts the cursor at the end, e.g. after typing "123" the selection is set to 3.
                if (code.getText().length()==0){
                    code.setCursorVisible(false);
                }else {
                    code.requestFocus();
                    code.setCursorVisible(true);
                    code.setSelection(code.getText().length());
                }
            }

        });
    }
    //返回键
    private void Finish(){
        // The back icon on the shared navigation bar only finishes, returning to whichever screen
        // launched this one.
        NavigationBar navigationBar = findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
