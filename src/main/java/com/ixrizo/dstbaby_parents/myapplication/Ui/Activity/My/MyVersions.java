/*
 * Shows the version screen. onCreate applies the app language and inflates the layout, then
 * initialize routes clicks on the back icon, the agreement text, the privacy text and the
 * function-introduction row into onClick. onClick either closes the screen or starts user_tcp,
 * user_policy or MyVersionsDetails. Version sends a LoginApi.getVersion request and reports the
 * outcome as a toast; on error code -5 it sends the user to Enter_Login.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.LoginApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Login.Version;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;
import com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy.user_policy;
import com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy.user_tcp;

public class MyVersions extends AppCompatActivity implements View.OnClickListener
{
    private ImageView finish;
    private TextView Agreement;
    private TextView Privacy;
    private RelativeLayout version_updating;
    private RelativeLayout function_Introduction;
    private static final String apkName="dstbaby_parents";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so any locale change it makes is already in place when the
        // layout's resources are resolved.
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.activity_my_versions);
        // Must follow setContentView, since findViewById finds nothing until the layout is
        // inflated.
        initialize();
    }

    @Override
    public void onClick(View view)
    {
        Intent intent;
        // Only the four views registered in initialize reach this switch; any other id falls
        // through to default and does nothing.
        switch (view.getId())
        {
            //返回
            case R.id.finish:
            {
                finish();
                break;
            }
            //协议
            case R.id.enter_singin_tv_tcp:
            {
                intent = new Intent(MyVersions.this,user_tcp.class);
                startActivity(intent);
                break;
            }
            //政策
            case R.id.enter_singin_tv_privacy:
            {
                intent = new Intent(MyVersions.this,user_policy.class);
                startActivity(intent);
                break;
            }
            // The function-introduction row opens the version history list.
            case R.id.function_Introduction:
            {
                intent = new Intent(MyVersions.this,MyVersionsDetails.class);
                startActivity(intent);
                break;
            }
            default:
            {
                break;
            }
        }
    }

    private void initialize()
    {
        finish = findViewById(R.id.finish);
        finish.setOnClickListener(this);
        Agreement = findViewById(R.id.enter_singin_tv_tcp);
        Agreement.setOnClickListener(this);
        Privacy = findViewById(R.id.enter_singin_tv_privacy);
        Privacy.setOnClickListener(this);
        function_Introduction = findViewById(R.id.function_Introduction);
        function_Introduction.setOnClickListener(this);
    }

    private void Version()
    {
        RequestParams requestParams = new RequestParams();
        // The request carries type "3" as a string, and onSuccess casts the response to Version.
        requestParams.put("type", "3");
        LoginApi.getVersion(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Version result = (Version)responseObj;
                // A matching version code always reports up to date. Otherwise isNeedUpdate
                // decides: 0 shows the up-to-date toast, 1 asks the user to upgrade from the app
                // store, and any other value shows nothing. For example, local code 12 with
                // lastVersion "13" and isNeedUpdate 1 gives the upgrade toast. A non-numeric
                // lastVersion makes Integer.valueOf throw NumberFormatException out of this
                // callback.
                if(MainApplication.getVersionCode()== Integer.valueOf(result.getLastVersion())){
                    Toast.makeText(MyVersions.this, "已是最新版本: "+MainApplication.getVersion()+"，无需更新",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if(result.getIsNeedUpdate()==0)
                        Toast.makeText(MyVersions.this, "已是最新版本: "+MainApplication.getVersion()+"，无需更新",Toast.LENGTH_SHORT).show();
                    else if(result.getIsNeedUpdate()==1)
                        Toast.makeText(MyVersions.this, "有新版本，请至应用商店升级",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(OkHttpException failureEvent) {
                // Code -5 opens Enter_Login and closes this screen, but the error toast below is
                // still shown.
                if (failureEvent.getEcode() == -5) {
                    Intent intent = new Intent(MyVersions.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                // The toast language follows MainApplication.isIsChinese: getEmsg for Chinese,
                // getEmsg_en otherwise. The log line always uses getEmsg.
                if (MainApplication.isIsChinese())
                    Toast.makeText(MyVersions.this, failureEvent.getEmsg(), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(MyVersions.this, failureEvent.getEmsg_en(), Toast.LENGTH_SHORT).show();
                Log.e("TAG", "请求失败=" + failureEvent.getEmsg());
                if(failureEvent.getEcode()==500)
                {

                }
            }
        });
    }
}
