/*
 * Lets the user change their real name: the field starts with the "username" intent extra, and
 * tapping the confirm button sends the trimmed text to the server. On success the new name goes
 * back to the calling screen with result code 2 and is written into the cached user info in
 * MainApplication. On failure an error toast is shown.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.MyApi;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;

/**
 * 修改用户真实姓名
 */

public class MyEditName extends Activity implements View.OnClickListener {
    private EditText editText;
    private Button button;
    /**
     * Kept as a field so the success callback puts the same trimmed value into both the result and
     * the cache.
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
    public void onClick(View view) {
        // Only the confirm button is registered with this listener, so bt_sure is the one handled
        // id.
        switch (view.getId()) {
            case R.id.bt_sure:
                newName = editText.getText().toString().trim();
                setEditRealname(newName);
                break;
        }
    }

    private void setEditRealname(String realName) {
        RequestParams params = new RequestParams();
        params.put("real_name", realName);
        // The role type is sent as the fixed string "5" with every request.
        params.put("role_type", "5");
        MyApi.getEditRealname(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Intent intent = new Intent();
                // The result intent carries the name under "newName" with result code 2. The cache
                // is updated as well, so screens that read MainApplication see the new name.
                intent.putExtra("newName", newName);
                MainApplication.getPersonalInfo().getUser_info().setRealname(newName);
                setResult(2, intent);
                Toast.makeText(MyEditName.this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Error code -5 opens the login screen; the localized toast and the log follow in
                // every failure case.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(MyEditName.this, Enter_Login.class);
                    startActivity(intent);
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(MyEditName.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyEditName.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    private void FindView() {
        editText = findViewById(R.id.edit_text);
        editText.setText(getIntent().getStringExtra("username"));
        button = findViewById(R.id.bt_sure);
        // This activity handles the button's clicks itself through onClick.
        button.setOnClickListener(this);

    }

    private void Finish() {
        NavigationBar navigationBar = findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
