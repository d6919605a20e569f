/*
 * Attaches the current user to a child identified by the code extra, either by binding (judge "1")
 * or by adding with a real name, a relation and an optional avatar (judge "0"). The relation comes
 * from a bottom menu whose item index is stored in relationType, and the avatar path returns from
 * PhotoPicker into photos through onActivityResult. On the next button, the add path without a
 * photo calls addSonApi directly. With a photo it chains getQiniuToken, then updateAvatarInServer,
 * then addSonApi with the uploaded file's URL. A successful addSonApi opens MainActivity and
 * refreshes the stored PersonalInfo through getUserInfo, whose success closes this screen.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.LoginApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.SevenCowApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.UesrInfo.PersonalInfo;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.SevenCow.QiniuCallback;
import com.ixrizo.Learning_Story.myapplication.SevenCow.QiniuException;
import com.ixrizo.Learning_Story.myapplication.SevenCow.QiniuUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Data.RelationType;
import com.ixrizo.Learning_Story.myapplication.Tool.Dialog.bottomMenu.BottomMenuFragment;
import com.ixrizo.Learning_Story.myapplication.Tool.Dialog.bottomMenu.MenuItem;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.Learning_Story.myapplication.Tool.photopicker.PhotoPicker;
import com.ixrizo.Learning_Story.myapplication.Ui.MainActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Enter_relation extends AppCompatActivity implements View.OnClickListener {

    private Button button; //下一步
    private EditText ed_RealName; //姓名
    private TextView tv_SureRelation; //确认关系
    private TextView tv_ShowName; //上方显示姓名
    private RelativeLayout relativeLayout; //姓名栏位
    private CircleImageView circleImageView; //孩子头像
    //关系类
    private RelationType relationType = new RelationType();
    //选中的图片路径
    private List<String> photos = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.enter_relation);
        FindView();
        Finish();
    }

    //实现照片获得功能
    @SuppressLint("SdCardPath")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // photos stays null until the picker returns, and later it is what decides whether the add
        // path uploads an image first.
        super.onActivityResult(requestCode, resultCode, data);
            // Only a RESULT_OK with request code 233 or 666 replaces photos; any other result
            // keeps the earlier selection.
            if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
            }
            // This test sits outside the request-code check, so any later result reloads the last
            // picked image into the avatar. The picker is started with a count of 1, so the first
            // entry is the only one shown.
            if (photos!=null){
                //这里是图片链接 photos.get(0)
                Glide.with(this).load(photos.get(0))
                        .into(circleImageView);
            }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            // A fresh menu is built on every tap, and the label written to tv_SureRelation is the
            // tapped item's own text.
            case R.id.enter_relation_tv_confirmingRelations:
                // 创建对象
                BottomMenuFragment mMenuFragment = new BottomMenuFragment(Enter_relation.this);
                // 添加条目及其点击事件
                mMenuFragment.addMenuItems(new MenuItem("爸爸"))
                        .addMenuItems(new MenuItem("妈妈"))
                        .addMenuItems(new MenuItem("爷爷"))
                        .addMenuItems(new MenuItem("奶奶"))
                        .addMenuItems(new MenuItem("外公"))
                        .addMenuItems(new MenuItem("外婆"))
                        .addMenuItems(new MenuItem("其他家属"))
                        .setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                            @Override
                            public void onItemClick(TextView MenuText, int i) {
                                // The item index maps one to one onto the stored relation, in menu
                                // order. Picking the fifth item (i == 4) shows its label and
                                // stores 4, and an index outside 0–6 changes nothing.
                                if(i==0)
                                {
                                    tv_SureRelation.setText(MenuText.getText().toString());
                                    relationType.setRelationType(0); //上传值
                                }
                                else if(i==1)
                                {
                                    tv_SureRelation.setText(MenuText.getText().toString());
                                    relationType.setRelationType(1);
                                }
                                else if(i==2)
                                {
                                    tv_SureRelation.setText(MenuText.getText().toString());
                                    relationType.setRelationType(2);
                                }
                                else if(i==3)
                                {
                                    tv_SureRelation.setText(MenuText.getText().toString());
                                    relationType.setRelationType(3);
                                }
                                else if(i==4)
                                {
                                    tv_SureRelation.setText(MenuText.getText().toString());
                                    relationType.setRelationType(4);
                                }
                                else if(i==5)
                                {
                                    tv_SureRelation.setText(MenuText.getText().toString());
                                    relationType.setRelationType(5);
                                }
                                else if(i==6)
                                {
                                    tv_SureRelation.setText(MenuText.getText().toString());
                                    relationType.setRelationType(6);
                                }
                            }
                        }).show();
                break;

            case R.id.enter_relation_btn_next:
                // The judge extra must be present, since a null from getStringExtra would make
                // equals throw. On the bind path no name, photo or relation check runs, and empty
                // strings are sent for name and head image URL.
                if (getIntent().getStringExtra("judge").equals("1")) { //视为绑定请求
                    addSonApi(getIntent().getStringExtra("code"),"",relationType.getRelationType(),"");
                }
                else if (getIntent().getStringExtra("judge").equals("0")) {
                    //需要填写姓名 视为添加请求
                    if (ed_RealName.getText().toString().trim().equals("") || ed_RealName.getText().toString().trim().equals("请输入您的姓名")) {
                        // A trimmed name that is empty or equals the literal tested above is
                        // rejected before the relation is looked at.
                        Toast.makeText(this,"姓名不能为空",Toast.LENGTH_SHORT).show();
                    } else if (tv_SureRelation.getText().toString().trim().equals("")) {
                        // Only the label is checked for text; the value inside relationType is not
                        // inspected.
                        Toast.makeText(this,"请确认关系",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // With no picked photo, the child is added at once with an empty image
                        // URL. With one, getQiniuToken starts the upload chain, and addSonApi then
                        // runs only from its last callback.
                        if (photos==null)
                            addSonApi(getIntent().getStringExtra("code"),ed_RealName.getText().toString().trim(),relationType.getRelationType(),"");
                        else
                            getQiniuToken();
                    }
                }
                break;
            case R.id.enter_relation_civ_head:
                // One image at most; the chosen path comes back through onActivityResult.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setGridColumnCount(4)
                        .setShowCamera(true)
                        .setPreviewEnabled(true)
                        .start(this);
                break;
        }
    }
      //初始化数据
     private void FindView()
     {
         button = (Button)findViewById(R.id.enter_relation_btn_next);
         button.setOnClickListener(this);

         ed_RealName = (EditText)findViewById(R.id.enter_relation_et_name);
         ed_RealName.setOnClickListener(this);

         tv_SureRelation = (TextView)findViewById(R.id.enter_relation_tv_confirmingRelations);
         tv_SureRelation.setOnClickListener(this);

         tv_ShowName = (TextView)findViewById(R.id.enter_relation_into);
         // Shown on both paths, built from the realName extra.
         tv_ShowName.setText("您将成为"+ getIntent().getStringExtra("realName") + "的家长");

         relativeLayout = (RelativeLayout) findViewById(R.id.enter_relation_rl_name);
         circleImageView = (CircleImageView) findViewById(R.id.enter_relation_civ_head); //头像框
         circleImageView.setOnClickListener(this);
         // The name row and avatar appear only on the add path. A judge value other than "0" or
         // "1" leaves their layout visibility as it is.
         if (getIntent().getStringExtra("judge").equals("0")) { //显示姓名栏
             relativeLayout.setVisibility(View.VISIBLE);
             circleImageView.setVisibility(View.VISIBLE);
         }
         else if (getIntent().getStringExtra("judge").equals("1")) {
             relativeLayout.setVisibility(View.GONE);
             circleImageView.setVisibility(View.GONE);
         }
     }

      //统一处理返回响应事件
      private void Finish()
      {
          // Closes the screen from the navigation bar's left icon; like FindView, it needs
          // setContentView to have run first.
          final NavigationBar navigationBar = (NavigationBar)findViewById(R.id.all_NavigationBar);
          navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  finish();
              }
          });
      }

      //绑定孩子
     private void addSonApi(String Code, String name, Integer relation, String headImagurl)
     {
         // All four parameters are always sent, and callers pass empty strings for a name or image
         // URL that does not apply. The relation goes as decimal text, so 3 becomes "3".
         RequestParams params = new RequestParams();
         params.put("invite_code",Code);
         params.put("real_name",name);
         params.put("relation",relation.toString());
         params.put("headimgurl",headImagurl);

         LoginApi.addSonApi(params, new ResponseCallback() {
             @Override
             public void onSuccess(Object responseObj) {
                 Toast.makeText(Enter_relation.this,"绑定成功",Toast.LENGTH_SHORT).show();
                 Intent intent = new Intent(Enter_relation.this, MainActivity.class);

                 // getUserInfo runs asynchronously, so MainActivity starts before the profile
                 // arrives. This screen is finished later, by getUserInfo's success or its -5
                 // branch, and it stays open if that request fails with any other code.
                 getUserInfo(MainApplication.getLoginInfo().getUser_id());

                 startActivity(intent);
             }

             @Override
             public void onFailure(OkHttpException failuer) {
                 // Code -5 opens Enter_Login and still shows the error toast below.
                 if (failuer.getEcode() == -5) {
                     Intent intent = new Intent(Enter_relation.this, Enter_Login.class);
                     startActivity(intent);
                     finish();
                 }

                 //增加双语环境
                 if (MainApplication.isIsChinese())
                     Toast.makeText(Enter_relation.this,failuer.getEmsg(),Toast.LENGTH_SHORT).show();
                 else
                     Toast.makeText(Enter_relation.this,failuer.getEmsg_en(),Toast.LENGTH_SHORT).show();
                 Log.e("TAG","请求失败="+failuer.getEmsg());
             }
         });
     }

    // 请求用户信息
    private void getUserInfo(String userId){
        // The user id comes from MainApplication.getLoginInfo in addSonApi's callback, so that
        // login info must already be set.
        RequestParams params = new RequestParams();
        //代表查询自己的个人信息
        params.put("user_id",userId.toString());
        LoginApi.postGetUserInfoApi(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The cast expects postGetUserInfoApi to deliver a PersonalInfo. Storing it in
                // MainApplication makes the refreshed profile available to other screens before
                // this one closes.
                PersonalInfo personalInfo = (PersonalInfo) responseObj;
                MainApplication.setPersonalInfo(personalInfo);
                finish();
            }
            //请求失败
            @Override
            public void onFailure(OkHttpException failuer) {
                //处理登录凭证过期
                if (failuer.getEcode()==-5){
                    Intent intent = new Intent(Enter_relation.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }

                //增加双语环境
                if (MainApplication.isIsChinese())
                    Toast.makeText(Enter_relation.this,failuer.getEmsg(),Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(Enter_relation.this,failuer.getEmsg_en(),Toast.LENGTH_SHORT).show();
                Log.e("TAG","请求失败="+failuer.getEmsg());

            }
        });
    }

    // 上传图片至七牛云
    @SuppressLint("SdCardPath")
    private void updateAvatarInServer(String image) {
        // Reads the token that getQiniuToken's success stored just before calling this method.
        String qiNiuUploadToken = MainApplication.getQn_token();
        Uri UriTempFile = Uri.parse(image);
        QiniuUtil.uploadFileInfo(UriTempFile.getPath(), qiNiuUploadToken, new QiniuCallback() {
            @Override
            public void onComplete(Object responseObj) {
                JSONObject object = (JSONObject) responseObj;
                try {
                    String filename = object.getString("key");
                    if (filename != null) {
                        // The stored URL is qn_url, then two slashes, then the returned key. With
                        // key "abc.jpg", it is the qn_url value followed by //abc.jpg.
                        filename = MainApplication.getQn_url() + "//" + filename;
                    }
                    try {
                        // Name and relation are read again here, after the upload, so whatever the
                        // fields hold at that moment is what gets sent.
                        addSonApi(getIntent().getStringExtra("code"),ed_RealName.getText().toString().trim(),relationType.getRelationType(),filename);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("转化错误!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(QiniuException failuer) {
                // An upload failure is reported like an HTTP failure, and addSonApi is not called,
                // so no child is added.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(Enter_relation.this,Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                //增加双语环境
                if (MainApplication.isIsChinese())
                    Toast.makeText(Enter_relation.this,failuer.getEmsg(),Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(Enter_relation.this,failuer.getEmsg_en(),Toast.LENGTH_SHORT).show();
                Log.e("TAG","请求失败="+failuer.getEmsg());
                }
        });
    }

    //获取七牛token，进行上传图片
    private void getQiniuToken() {
        RequestParams params = new RequestParams();
        SevenCowApi.getQiniuToken(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject object = (JSONObject) responseObj;
                try{
                    // If uptoken is missing, the JSONException is only printed. The upload below
                    // still runs with whatever token MainApplication held before.
                    String uploadToken = object.getString("uptoken");
                    //七牛token
                    MainApplication.setQn_token(uploadToken);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                //图片上传
                updateAvatarInServer(photos.get(0));
            }
            @Override
            public void onFailure(OkHttpException failuer) {
                // Code -5 leaves for Enter_Login, and the upload never starts on any failure here.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(Enter_relation.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                //增加双语环境
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(Enter_relation.this,failuer.getEmsg(),Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Enter_relation.this,failuer.getEmsg_en(),Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG","请求失败="+failuer.getEmsg());
            }
        });
    }
}
