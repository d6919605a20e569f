/*
 * Shows and edits the signed-in user's profile. The name and avatar come from the user info held
 * in MainApplication. A tap on the name row opens MyEditName for a result, and a tap on the avatar
 * row opens PhotoPicker for one photo. A picked photo then passes through three callbacks in a
 * fixed order: getQiniuToken stores an upload token in MainApplication, updateAvatarInServer
 * uploads the local file with that token, and editHeadImg sends the resulting URL to the app
 * server. The photos field carries the picked path across these asynchronous steps, and the avatar
 * view and cached URL change only after the server accepts.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.My;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.MyApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.SevenCowApi;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.SevenCow.QiniuCallback;
import com.ixrizo.Learning_Story.myapplication.SevenCow.QiniuException;
import com.ixrizo.Learning_Story.myapplication.SevenCow.QiniuUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.Learning_Story.myapplication.Tool.photopicker.PhotoPicker;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Login;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *个人中心
 */

public class MyPersonal extends AppCompatActivity implements View.OnClickListener {

    /**
     * relativeLayout is the name row and my_headPortrait the avatar row; both send their taps to
     * onClick.
     */
    private RelativeLayout relativeLayout,my_headPortrait;
    private CircleImageView imageView;
    private TextView textView;
    /**
     * Paths returned by PhotoPicker; null until a photo is picked, and only the first entry is
     * read.
     */
    private List<String> photos = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.my_personal);
        // FindView and Finish both look views up by id, so they must run after setContentView.
        FindView();
        Finish();
    }

    @Override
    @SuppressLint("SdCardPath")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**修改成功后，传回来的名字
         */
        if (requestCode == 1 && resultCode == 2) {
            // Request code 1 pairs with the MyEditName launch in onClick, and result code 2 is
            // taken as a saved edit; the new name is read from the user info in MainApplication,
            // not from the returned Intent.
            textView.setText(MainApplication.getPersonalInfo().getUser_info().getRealname());
        }

        /**选择或拍摄头像后，先获取七牛Token再上传
         */
        if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            // Request codes 233 and 666 are both accepted as picker results; if data is null,
            // photos keeps its earlier value and the token request still starts.
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // Starts the upload chain; the token has to be fetched first because
            // updateAvatarInServer reads it from MainApplication.
            getQiniuToken();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.my_name:
                //编辑用户名
                Intent intent = new Intent(MyPersonal.this, MyEditName.class);
                // The name currently shown goes along as the "username" extra.
                intent.putExtra("username",textView.getText());
                startActivityForResult(intent,1);
                break;

            // A count of 1 is why the upload chain reads only photos.get(0); the picker's result
            // returns through onActivityResult.
            case R.id.my_headPortrait:
                //修改头像
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setGridColumnCount(4)
                        .setShowCamera(true)
                        .setPreviewEnabled(true)
                        .start(MyPersonal.this);
        }
    }

    public void FindView() {
        relativeLayout = (RelativeLayout) findViewById(R.id.my_name);
        relativeLayout.setOnClickListener(this);

        my_headPortrait = (RelativeLayout) findViewById(R.id.my_headPortrait);
        my_headPortrait.setOnClickListener(this);

        imageView = (CircleImageView) findViewById(R.id.my_showHeadPortrait);

        // An empty head image URL means no avatar is set, so the bundled drawable is shown instead
        // of a Glide load.
        if (MainApplication.getPersonalInfo().getUser_info().getHeadimgurl().equals("")){
            imageView.setImageResource(R.drawable.fragment_my_circleimage);
        }else {
            Glide.with(this).load(MainApplication.getPersonalInfo().getUser_info().getHeadimgurl()).into(imageView);
        }

        textView = (TextView) findViewById(R.id.displayName);
        textView.setText(MainApplication.getPersonalInfo().getUser_info().getRealname());
    }

    //返回键的监听
    private void Finish() {
        // The navigation bar's left icon closes this screen.
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //上传七牛云以后,获得图片的URL再上传服务器
    private void editHeadImg(final String img_url) {
        RequestParams params = new RequestParams();
        params.put("head_imgurl", img_url);
        MyApi.editHeadImg(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The view shows the locally picked file rather than loading img_url from the
                // network.
                if (photos!=null){
                    Glide.with(MyPersonal.this).load(photos.get(0)).into(imageView);
                }
                // Updating the cached user info lets FindView load the new URL the next time this
                // activity is created.
                MainApplication.getPersonalInfo().getUser_info().setHeadimgurl(img_url);
                Toast.makeText(MyPersonal.this, "上传成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Error code -5 opens the login screen; the error toast still follows, in Chinese
                // or English according to MainApplication.isIsChinese().
                if (failuer.getEcode() == -5) {
                    //需要登录
                    Intent intent = new Intent(MyPersonal.this, Enter_Login.class);
                    startActivity(intent);
                }

                if (MainApplication.isIsChinese()) {
                    Toast.makeText(MyPersonal.this, failuer.getEmsg(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MyPersonal.this, failuer.getEmsg_en(), Toast.LENGTH_LONG).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    //上传头像到七牛云，成功以后再上传到服务器
    @SuppressLint("SdCardPath")
    private void updateAvatarInServer(String image)
    {
        // The token that getQiniuToken's success callback stored; if "uptoken" could not be read
        // there, this is whatever was stored before.
        String qiNiuUploadToken = MainApplication.getQn_token();

        //本地图片地址的Uri
        Uri UriTempFile = Uri.parse(image);

        QiniuUtil.uploadFileInfo(UriTempFile.getPath(), qiNiuUploadToken, new QiniuCallback() {
            @Override
            public void onComplete(Object responseObj) {
                JSONObject object = (JSONObject) responseObj;
                try {
                    // The upload reply's "key" names the stored file; the public URL is
                    // getQn_url() plus "//" plus the key, so base B and key abc.jpg give
                    // B//abc.jpg.
                    String filename = object.getString("key");
                    if (filename != null) {
                        filename = MainApplication.getQn_url() + "//" + filename;
                    }
                    try {
                        editHeadImg(filename);
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("转化错误!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(QiniuException failuer) {
                // Same login redirect and language-dependent toast as the server request failures.
                if (failuer.getEcode() == -5) {
                    //需要登录
                    Intent intent = new Intent(MyPersonal.this, Enter_Login.class);
                    startActivity(intent);
                }

                if (MainApplication.isIsChinese()) {
                    Toast.makeText(MyPersonal.this, failuer.getEmsg(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MyPersonal.this, failuer.getEmsg_en(), Toast.LENGTH_LONG).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    //获取七牛Token再上传图片
    private void getQiniuToken() {
        RequestParams params = new RequestParams();
        SevenCowApi.getQiniuToken(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject object = (JSONObject) responseObj;

                try {
                    // Kept in MainApplication so that updateAvatarInServer can read it in the next
                    // step.
                    String uploadToken = object.getString("uptoken");
                    MainApplication.setQn_token(uploadToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Sits outside the try block, so the upload still runs with the previously stored
                // token when "uptoken" is absent.
                updateAvatarInServer(photos.get(0));

            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5) {
                    //需要登录
                    Intent intent = new Intent(MyPersonal.this, Enter_Login.class);
                    startActivity(intent);
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(MyPersonal.this, failuer.getEmsg(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MyPersonal.this, failuer.getEmsg_en(), Toast.LENGTH_LONG).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }
}
