/*
 * Shows one recipe's detail, fetched by the "cookId" extra that the list screen passes in. When
 * the request succeeds, the returned HTML contents are unescaped, wrapped in a page whose CSS
 * stretches tables and images to full width, and loaded into the WebView. The attachment row is
 * hidden, but its PDF link still opens ApplyTeachingPfd when file_name and file_url are both set;
 * otherwise it shows a toast.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.Apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.NotifyApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Notify.CookDetail;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Login;

/**
 * 画面名称：食谱详情
 */

public class ApplyCookDetails extends AppCompatActivity {

    private LinearLayout Accessory;
    private TextView PDF;
    private String file_name;
    private String file_url;
    private  LinearLayout layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.apply_cook_detail);

        Intent intent=getIntent();
        // getStringExtra returns null when the extra is absent, and that value is sent as cook_id
        // unchanged.
        String cookId=intent.getStringExtra("cookId");
        getCookDetail(cookId);


    }

    /**
     * Runs only from the success callback, so the title and back button are set up once the detail
     * has arrived.
     */
    private void updateDataToView(CookDetail cookDetail) {
        Finish("食谱");
        // With null contents the WebView is left unloaded, but the attachment setup below still
        // runs.
        if (cookDetail.getContents()!=null){
            String new_content = translation(cookDetail.getContents());
            System.out.println(new_content);
            String htmlStr = "<html> \n" +
                    "<head> \n" +
                    "<style type=\"text/css\"> \n" +
                    "table { width: 100% !important; border: 1px solid #aaaaaa !important;" +
                    "border-collapse: collapse !important;" +
                    "border-spacing: 0 !important; }" +
                    "table tr td" +
                    "{border: 1px solid #e1e1e1 !important;}" +
                    "img { width: 100% !important;}" +
                    "</style> \n" +
                    "</head> \n" +
                    "<body>" +
                    new_content +
                    "</body>" +
                    "</html>";
            WebView wView = (WebView) findViewById(R.id.wv1);
            wView.getSettings().setDefaultTextEncodingName("UTF -8");
            // A null base URL means relative links and image paths in the contents do not resolve
            // against any server address.
            wView.loadDataWithBaseURL(null, htmlStr, "text/html; charset=UTF-8", "UTF-8", null);
        }
        Accessory = findViewById(R.id.Accessory);
        PDF = findViewById(R.id.tv_pdf);
        // The attachment row is hidden whatever the detail contains.
        Accessory.setVisibility(View.GONE);
        PDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values must be non-null before the viewer is launched; either one missing
                // leads to the toast instead.
                if(file_name !=null&&file_url!=null)
                {
                    Intent intent = new Intent(ApplyCookDetails.this,ApplyTeachingPfd.class);
                    intent.putExtra("title",file_name);
                    intent.putExtra("url",file_url);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(ApplyCookDetails.this,"文件不存在或有误",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Turns entity-escaped HTML from the response back into markup, so the WebView renders tags
     * instead of showing them as text. For example, "&lt;p&gt;Rice&lt;/p&gt;" becomes
     * "<p>Rice</p>".
     */
    private String translation(String content) {
        // Order matters here. &amp; is decoded after &lt; and &gt;, so "&amp;lt;" yields the text
        // "&lt;" rather than "<". Each replacement runs once, so nested escapes unwrap only one
        // level.
        String str = content.replace("&lt;","<");
        str = str.replace("&gt;",">");
        str = str.replace("&amp;","&");
        str = str.replace("&quot;","\"");
        str = str.replace("&copy;","©");
        return str;
    }

    /**
     * 导航栏返回按钮与标题
     * @param title
     */
    private void Finish(String title) {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // An empty title leaves the navigation bar's existing title in place.
        if (!title.equals(""))
            navigationBar.setTitle(title);
    }

    /**
     * 获取食谱详情
     */
    private void getCookDetail(String cook_id){
        // A single request carrying only cook_id; its result drives updateDataToView.
        RequestParams params = new RequestParams();
        params.put("cook_id", cook_id);
        NotifyApi.getCookDetail(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                CookDetail cookDetail = (CookDetail) responseObj;
                updateDataToView(cookDetail);
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Error code -5 opens the login screen and closes this one; the toast below is
                // still shown in the chosen language.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyCookDetails.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese())
                    Toast.makeText(ApplyCookDetails.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(ApplyCookDetails.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }
}
