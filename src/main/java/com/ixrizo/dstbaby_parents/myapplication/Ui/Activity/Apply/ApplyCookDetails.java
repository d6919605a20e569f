/*
 * Shows one recipe's details fetched from the server by the id passed in the launching intent.
 * onCreate starts the request, looks up views and records the screen size, and the success
 * callback hands the parsed CookDetail to updateDataToView. That method fills the title, time,
 * HTML body, optional attached file and image thumbnails. On failure, error code -5 opens the
 * login screen, and a toast shows the server message in Chinese or English.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.NotifyApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Notify.CookDetail;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.Time;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Image.Config;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Image.ShowImagesDialog;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

public class ApplyCookDetails extends AppCompatActivity  {

    /**
     * Set from the response in updateDataToView and read later by the attached-file click
     * listener, together with file_url.
     */
    private String file_name;
    private String file_url;
    private TextView PDF;
    private TextView tv_time;
    private TextView tv_title;
    private LinearLayout Accessory;
    /**
     * layout2 receives one thumbnail per image attachment.
     */
    private LinearLayout layout1, layout2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.apply_cook_detail);
        // The request is started before the views below are looked up. updateDataToView uses these
        // fields, so they must be assigned before the response is delivered.
        String cookId = getIntent().getStringExtra("cookId");
        getCookDetail(cookId);

        layout1 = findViewById(R.id.show_one);
        layout2 = findViewById(R.id.show_two);
        tv_title = findViewById(R.id.tv_title);
        tv_time = findViewById(R.id.tv_time);

        getDeviceDensity();
    }

    /**
     * 更新UI
     *
     * @param cookDetail
     */

    private void updateDataToView(final CookDetail cookDetail) {

        // Sets the fixed title and wires the back icon, since both live in the shared navigation
        // bar.
        Finish("食谱");

        // A null title or time leaves the view's visibility as set in the layout.
        if (cookDetail.getTitle() != null) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(cookDetail.getTitle());
        }

        if (cookDetail.getAddtime() != null) {
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(Time.long2String(cookDetail.getAddtime(), "yyyy-MM-dd HH:mm:ss"));
        }


        if (cookDetail.getContents() != null) {
            // The body arrives with HTML entities escaped and is unescaped here before rendering.
            String newManualHtml = translation(cookDetail.getContents());

            System.out.println("富文本内容:" + newManualHtml);
            // Wraps the fragment in a full document whose CSS forces tables and images to the page
            // width, with borders on tables and cells, so wide content fits the screen.
            String newContent = "<html> " + "\n" + "<head> " + "\n" + "<style type=\"text/css\"> " + "\n" + "table { width: 100% !important; border: 1px solid #aaaaaa !important;border-collapse: collapse !important;border-spacing: 0 !important; }table tr td{border: 1px solid #e1e1e1 !important;}img { width: 100% !important;}</style> " + "\n" + "</head> " + "\n" + "<body>"
                    + newManualHtml + "</body>" + "</html>";
            WebView wv1 = findViewById(R.id.wv1);
            wv1.getSettings().setDefaultTextEncodingName("UTF -8");
            wv1.getSettings().setDomStorageEnabled(true);    // 支持dom
            wv1.getSettings().setJavaScriptEnabled(true);  // 支持js
            wv1.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//缓存模式
            // The base URL about:blank gives the content no origin, so any relative links in it
            // resolve against nothing.
            wv1.loadDataWithBaseURL("about:blank", newContent, "text/html", "utf-8", null);

        }
        Accessory = findViewById(R.id.Accessory);
        PDF = findViewById(R.id.tv_pdf);
        file_name = cookDetail.getFile_name();
        file_url = cookDetail.getFile_url();
        PDF.setText(file_name);
        // The row is hidden only when file_name is null. file_url can still be null, which is why
        // the click handler checks both before opening the viewer.
        Accessory.setVisibility(file_name == null ? View.GONE : View.VISIBLE);
        PDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (file_name != null && file_url != null) {

                    Intent intent = new Intent(ApplyCookDetails.this, ApplyTeachingPfd.class);
                    intent.putExtra("title", file_name);
                    intent.putExtra("url", file_url);
                    startActivity(intent);
                } else {
                    Toast.makeText(ApplyCookDetails.this, "文件不存在或有误", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // getAttach_list is expected to be non-null here. An empty list leaves layout2 hidden.
        if (cookDetail.getAttach_list().size() != 0) {
            layout2.setVisibility(View.VISIBLE);
            for (int i = 0; i < cookDetail.getAttach_list().size(); i++) {
                ImageView imageView2 = new ImageView(this);
                // Glide loads each path_url asynchronously into a new ImageView that is appended
                // to layout2 in list order.
                Glide.with(this).load(cookDetail.getAttach_list().get(i).getPath_url()).into(imageView2);
                layout2.addView(imageView2);

                imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every thumbnail builds the same list of all non-null attachment URLs,
                        // whichever one was tapped.
                        List<String> urlList = new ArrayList<>();

                        for (int j = 0; j < cookDetail.getAttach_list().size(); j++) {
                            if (cookDetail.getAttach_list().get(j) != null) {
                                urlList.add(cookDetail.getAttach_list().get(j).getPath_url());
                            }
                        }

                        new ShowImagesDialog(ApplyCookDetails.this, urlList).show();
                    }
                });
            }
        }
    }


    /**
     * Unescapes only five named entities. &amp; is replaced after &lt; and &gt;, so "&lt;p&gt;"
     * becomes "<p>" while "&amp;lt;" becomes the literal text "&lt;" rather than "<".
     */
    private String translation(String data) {

        data = data.replace("&lt;", "<");
        data = data.replace("&gt;", ">");
        data = data.replace("&amp;", "&");
        data = data.replace("&quot;", "\"");
        data = data.replace("&copy;", "©");

        return data;
    }


    /**
     * 设置Title
     *
     * @param str
     */

    private void Finish(String str) {
        NavigationBar navigationBar = findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }
        });
        // An empty string keeps whatever title the navigation bar already has.
        if (!str.equals("")) {
            navigationBar.setTitle(str);
        }


    }


    /**
     * Get Data
     */

    private void getCookDetail(String cookId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("cook_id", cookId);
        NotifyApi.getCookDetail(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The response can arrive after the user has left the screen, so views are not
                // touched once the activity is destroyed.
                if (isDestroyed()) {
                    return;
                }

                // The cast relies on NotifyApi.getCookDetail delivering a CookDetail object.
                CookDetail cookDetail = (CookDetail) responseObj;
                updateDataToView(cookDetail);


            }

            @Override
            public void onFailure(OkHttpException failuireException) {
                /**    登录需要重新 Login */

                if (failuireException.getEcode() == -5) {
                    Intent intent = new Intent(ApplyCookDetails.this, Enter_Login.class);
                    startActivity(intent);
                    finish();

                }

                // Chooses emsg or emsg_en according to the app-wide language flag.
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyCookDetails.this, failuireException.getEmsg(), Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(ApplyCookDetails.this, failuireException.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }

                Log.e("TAG", "请求失败=" + failuireException.getEmsg());
            }
        });
    }


    /**
     * 获取屏幕宽高
     */
    protected void getDeviceDensity() {
        DisplayMetrics metric = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metric);

        // The height and width in pixels go into static Config fields, so they persist after this
        // activity ends.
        Config.EXACT_SCREEN_HEIGHT = metric.heightPixels;
        Config.EXACT_SCREEN_WIDTH = metric.widthPixels;
    }


}
