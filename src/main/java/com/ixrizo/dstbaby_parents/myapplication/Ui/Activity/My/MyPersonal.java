/*
 * Shows the signed-in user's display name and avatar from the cached personal info in
 * MainApplication, and lets the user rename the account or replace the avatar. Tapping the name
 * opens MyEditName for a result, and tapping the avatar opens a one-photo picker. A picked photo
 * goes through a fixed chain of callbacks: getQiniuToken stores an upload token in
 * MainApplication, updateAvatarInServer reads that token and uploads the local file with
 * QiniuUtil, and editHeadImg sends the resulting URL to the server. The on-screen image and the
 * cached head image URL change only after that last call succeeds, and each failure callback sends
 * error code -5 to the login screen.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My;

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
import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.MyApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.SevenCowApi;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.SevenCow.QiniuCallback;
import com.ixrizo.dstbaby_parents.myapplication.SevenCow.QiniuException;
import com.ixrizo.dstbaby_parents.myapplication.SevenCow.QiniuUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.PhotoPicker;
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.PhotoPreview;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPersonal extends AppCompatActivity implements View.OnClickListener{

    /**
     * 个人信息
     * */
        private RelativeLayout relativeLayout,my_headPortrait;
        private TextView textView;
        private CircleImageView imageView;
        /**
         * Holds the paths from the last picker or preview result; the upload chain and the success
         * handler both read only element 0.
         */
        private List<String> photos = null;//仅作单图上传版本

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Runs before setContentView, so the layout is inflated after the language change.
            LanguageUtil.changeAppLanguage(this);
            setContentView(R.layout.my_personal);
            FindView();
            Finish();
        }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the MyEditName launch from onClick. Result code 2 from that screen
        // makes the label re-read the real name from MainApplication's cached info, and the
        // returned Intent is not read.
        if (requestCode == 1 && resultCode == 2) {
            textView.setText(MainApplication.getPersonalInfo().getUser_info().getRealname());
        }

        // 233: photo picker, 666: photo preview
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            if (data != null) {
                // When data is null, photos keeps its earlier value and the upload below starts
                // either way.
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            //上传
            getQiniuToken();
        }

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.my_name:
                    Intent intent = new Intent(this, MyEditName.class);
                    intent.putExtra("username", textView.getText());
                    startActivityForResult(intent, 1);
                    break;

                case R.id.my_headPortrait:
                    // Limits the picker to one photo, matching the single-image handling that
                    // reads only photos.get(0). Camera and preview are enabled, and the result
                    // comes back through onActivityResult with the picker or preview request code.
                    PhotoPicker.builder().setPhotoCount(1).setGridColumnCount(4).setShowCamera(true).setPreviewEnabled(true).start(this);
                    break;

            }
        }

        public void FindView() {
            relativeLayout = findViewById(R.id.my_name);
            relativeLayout.setOnClickListener(this);

            my_headPortrait=findViewById(R.id.my_headPortrait);
            my_headPortrait.setOnClickListener(this);

            imageView = findViewById(R.id.my_showHeadPortrait);
            // An empty head image URL in the cached profile shows the bundled placeholder; any
            // other value is loaded by Glide into the circle view.
            if (MainApplication.getPersonalInfo().getUser_info().getHeadimgurl().equals(""))
                imageView.setImageResource(R.drawable.fragment_my_circleimage);
            else
                Glide.with(this).load(MainApplication.getPersonalInfo().getUser_info().getHeadimgurl()).into(imageView);

            textView = findViewById(R.id.displayName);
            textView.setText(MainApplication.getPersonalInfo().getUser_info().getRealname());
        }

    private void Finish(){
        NavigationBar navigationBar = findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Last step of the avatar chain: posts the uploaded file's URL as head_imgurl. On success the
     * circle view shows the locally picked file instead of reloading the remote URL. The cached
     * profile also takes the new URL, so FindView shows it the next time this screen opens.
     */
    private void editHeadImg(final String img_url) {
        final RequestParams requestParams = new RequestParams();
        requestParams.put("head_imgurl",img_url);
        MyApi.editHeadImg(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {

                if (photos != null) {
                    //加载图片
                    Glide.with(MyPersonal.this)
                            .load(photos.get(0))
                            .into(imageView);
                    }
                MainApplication.getPersonalInfo().getUser_info().setHeadimgurl(img_url);
                Toast.makeText(MyPersonal.this,"上传成功",Toast.LENGTH_LONG).show();


            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Error code -5 opens the login screen. The toast then shows the Chinese or
                // English message according to the app's language flag, and the Chinese message is
                // logged.
                if(failuer.getEcode()==-5){
                    //重新登录
                    Intent intentLogin=new Intent(MyPersonal.this,Enter_Login.class);
                    startActivity(intentLogin);
                }
                if (MainApplication.isIsChinese()){
                    Toast.makeText(MyPersonal.this,failuer.getEmsg(),Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(MyPersonal.this,failuer.getEmsg_en(),Toast.LENGTH_LONG).show();
                }
                Log.e("TAG","请求失败="+failuer.getEmsg());
            }

        });
    }

    private void updateAvatarInServer(final String avatarUrl) {
        String token=MainApplication.getQn_token();
        String pic_path= Uri.parse(avatarUrl).getPath();
        QiniuUtil.uploadFileInfo(pic_path, token, new QiniuCallback() {

            @Override
            public void onComplete(Object responseObj) {
                JSONObject jsonObject=(JSONObject) responseObj;
                try {
                    String key=jsonObject.getString("key");
                    // The public URL is the configured upload base URL, then two slashes, then the
                    // returned key; a key of a.jpg becomes base + "//a.jpg". JSONObject.getString
                    // throws when "key" is absent, the outer catch only prints the exception, and
                    // editHeadImg is then not called.
                    String url= (key!=null ? MainApplication.getQn_url()+"//"+key : key);
                    try {
                        editHeadImg(url);

                    }catch (Exception e){
                        e.printStackTrace();
                        System.out.println("转化错误!");
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(QiniuException errorCodeEnum) {
                if(errorCodeEnum.getEcode()==-5){
                    //重新登录
                    Intent intentLogin=new Intent(MyPersonal.this,Enter_Login.class);
                    startActivity(intentLogin);
                }
                if (MainApplication.isIsChinese()){
                    Toast.makeText(MyPersonal.this,errorCodeEnum.getEmsg(),Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(MyPersonal.this,errorCodeEnum.getEmsg_en(),Toast.LENGTH_LONG).show();
                }
                Log.e("TAG","请求失败="+errorCodeEnum.getEmsg());
            }
        });

    }

    /**
     * First step of the avatar chain, started from onActivityResult. The token is not passed
     * along; it is stored in MainApplication, and updateAvatarInServer reads it from there.
     */
    private void getQiniuToken(){
        final RequestParams requestParams = new RequestParams();

         SevenCowApi.getQiniuToken(requestParams, new ResponseCallback() {

             @Override
             public void onSuccess(Object responseObj) {
                 JSONObject jsonObject=(JSONObject) responseObj;
                 try {
                     // If uptoken cannot be read, the exception is only printed and the upload
                     // below still runs with whatever token MainApplication already held.
                     MainApplication.setQn_token(jsonObject.getString("uptoken"));

                 }catch (JSONException e){
                     e.printStackTrace();
                 }

                //更新头像
                 updateAvatarInServer(photos.get(0));

             }

             @Override
             public void onFailure(OkHttpException failuer) {
                 if(failuer.getEcode()==-5){
                     //重新登录
                     Intent intentLogin=new Intent(MyPersonal.this,Enter_Login.class);
                     startActivity(intentLogin);
                 }
                 if (MainApplication.isIsChinese()){
                     Toast.makeText(MyPersonal.this,failuer.getEmsg(),Toast.LENGTH_LONG).show();
                 }else {
                     Toast.makeText(MyPersonal.this,failuer.getEmsg_en(),Toast.LENGTH_LONG).show();
                 }
                 Log.e("TAG","请求失败="+failuer.getEmsg());


             }

         });


    }
}
