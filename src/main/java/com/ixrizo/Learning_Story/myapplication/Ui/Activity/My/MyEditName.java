/*
 * Lets the user edit their real name. The field is prefilled from the "username" extra, and the
 * confirm button sends the trimmed text to the server. On success the name is stored in the shared
 * personal info and handed back to the caller as a result. The back icon closes the screen without
 * setting a result here.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.My;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.MyApi;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Login;

public class MyEditName extends Activity implements View.OnClickListener {
   private EditText editText;
   private Button button;
    /**
     * Set on each confirm tap and read later inside the success callback, so the name returned and
     * stored is the one from the most recent tap.
     */
    private String newName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.my_editname);
        FindView();
        Finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_sure:
                // Leading and trailing spaces are removed before the name is sent.
                newName=editText.getText().toString().trim();
                setEditRealname(newName);
                break;
                default:break;
        }
    }
    //数据上传到服务器，修改本地姓名
    private void setEditRealname(String real_name) {
        RequestParams params = new RequestParams();
        params.put("real_name", real_name);
        // role_type is always sent as "5" alongside the name.
        params.put("role_type","5");
        MyApi.getEditRealname(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Intent intent=new Intent();
                intent.putExtra("newName",newName);
                MainApplication.getPersonalInfo().getUser_info().setRealname(newName);
                // Returns result code 2 with the new name in the "newName" extra, after the shared
                // user_info has already been updated.
                setResult(2,intent);
                Toast.makeText(MyEditName.this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Error code -5 opens Enter_Login; the toast in the app language and the log line
                // still follow.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(MyEditName.this, Enter_Login.class);
                    startActivity(intent);
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(MyEditName.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(MyEditName.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    private void FindView() {
        editText=(EditText)findViewById(R.id.edit_text);
        editText.setText(getIntent().getStringExtra("username"));
        button=(Button)findViewById(R.id.bt_sure);
        button.setOnClickListener(this);
    }
    private void Finish() {
        NavigationBar navigationBar=(NavigationBar)findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEditName.this.finish();
            }
        });
    }
}
