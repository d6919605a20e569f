/*
 * Shows one notice in full: its title, author and time, body text, and a strip of up to nine
 * pictures. onCreate sends the detail request using the "id" extra. When the reply arrives, it is
 * stored in notifyEntity and drawn by initView. Tapping the picture strip opens an image viewer
 * over the stored notice's URLs. A long press on the title or body requests a translation, and a
 * second long press hides the translation again. The screen's pixel size is also written into
 * Config when the activity is created.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.SevenCowApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Notify.NotifyEntity;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.SevenCow.Translate;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.Time;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Image.Config;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Image.ShowImagesDialog;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

public class ApplyInformDetails extends AppCompatActivity implements View.OnLongClickListener, View.OnClickListener{
    private LinearLayout hs_Photo;
    private TextView tv_title, tV_title_Translate, tv_Translate, tv_Name_Time, tv_Count;
    /**
     * Stays null until the detail reply arrives. onClick relies on this to ignore taps made before
     * the notice has loaded.
     */
    private NotifyEntity notifyEntity = null;//通知实体类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        this.setContentView(R.layout.apply_inform_detail);
        FindView();
        Finish();
        // The request runs asynchronously, so initView only runs once the reply comes back, after
        // onCreate has already finished.
        getNotifyForParents(getIntent().getStringExtra("id"));//根据通知的Id查询详情
        getDeviceDensity();
    }

    private void initView(NotifyEntity entity) {
        // An empty title hides the title view entirely instead of leaving a blank line.
        if(entity.getTitle().equals("")){
            tv_title.setVisibility(View.GONE);
        }else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(entity.getTitle());
        }

        // The author/time line is hidden when both names are null or the add time is missing.
        // Otherwise it shows the time in yyyy-MM-dd HH:mm:ss format, preceded by the name in
        // parentheses and two tabs when a name is available.
        if ((entity.getAdd_user_info().getRealname() == null && entity.getAdd_user_info().getEnglish_name() == null)||entity.getAddtime()==null){
            tv_Name_Time.setText("");
            tv_Name_Time.setVisibility(View.GONE);
        }else {
            tv_Name_Time.setVisibility(View.VISIBLE);
            if(MainApplication.isIsChinese()){
                // In Chinese mode, a null or empty real name falls back to showing the time alone.
                if(entity.getAdd_user_info().getRealname() == null||entity.getAdd_user_info().getRealname().equals("")){
                    tv_Name_Time.setText(Time.long2String(entity.getAddtime(),"yyyy-MM-dd HH:mm:ss"));
                }else {
                    tv_Name_Time.setText("(" + entity.getAdd_user_info().getRealname() + ")" + "\t\t" + Time.long2String(entity.getAddtime(),"yyyy-MM-dd HH:mm:ss"));
                }
            }else {
                // In English mode, only a null English name falls back to the time alone. An empty
                // name still produces the "()" prefix.
                if (entity.getAdd_user_info().getEnglish_name() == null){
                    tv_Name_Time.setText(Time.long2String(entity.getAddtime(),"yyyy-MM-dd HH:mm:ss"));
                }else {
                    tv_Name_Time.setText("(" + entity.getAdd_user_info().getEnglish_name() + ")" + "\t\t" + Time.long2String(entity.getAddtime(),"yyyy-MM-dd HH:mm:ss"));
                }
            }

        }

        // An empty body hides the content view, just as an empty title does.
        if(entity.getContents().equals("")){
            tv_Count.setVisibility(View.GONE);
        }else {
            tv_Count.setVisibility(View.VISIBLE);
            tv_Count.setText(entity.getContents());
        }

        addPicture(entity.getPictures_list());//增加图片
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_detail_ll_photo:
                // Does nothing until notifyEntity has been set by the detail response. Null URLs
                // are left out of the viewer list.
                if (notifyEntity == null) {
                    break;
                }
                List<String> pcs = new ArrayList<>();
                for (int i = 0; i < notifyEntity.getPictures_list().size(); i++) {
                    if(notifyEntity.getPictures_list().get(i)!=null){
                        pcs.add(notifyEntity.getPictures_list().get(i));
                    }
                }
                //弹出图片查看对话框
                ShowImagesDialog showImagesDialog = new ShowImagesDialog(ApplyInformDetails.this, pcs);
                showImagesDialog.show();
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.all_detail_tv_title:
                // An empty translation view means no translation is shown, so the long press
                // requests one. The first argument selects the title (0) or the body (1).
                if(tV_title_Translate.getText().toString().equals("")){
                    getPostTran(0, tv_title.getText().toString());
                }else {
                    // A translation already on screen is hidden and cleared, so the next long
                    // press will fetch it again.
                    tV_title_Translate.setVisibility(View.GONE);
                    tV_title_Translate.setText("");
                }
                break;
            case R.id.all_detail_tv_content:
                if(tv_Translate.getText().toString().equals("")){
                    getPostTran(1, tv_Count.getText().toString());
                }else {
                    tv_Translate.setVisibility(View.GONE);
                    tv_Translate.setText("");
                }
                break;
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }


    /**
     * 手动添加多张图片，最多显示9张
     */
    public void addPicture(List<String> paths) {
        // A null list hides the picture strip. An empty list adds nothing and leaves the strip
        // visible.
        if (paths == null) {
            hs_Photo.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < paths.size(); i++) {
                View v = LayoutInflater.from(ApplyInformDetails.this).inflate(R.layout.apply_observe_detaills_item, null);
                LinearLayout oneViewItem = v.findViewById(R.id.LinearLayout_item);
                hs_Photo.addView(oneViewItem);
                // This searches the whole activity, and the new item's image still has the id
                // im_ChildPicture. Each found image is renamed to imPicture1 through imPicture9,
                // so the next search reaches the image that was just added.
                ImageView im_ChildPicture = findViewById(R.id.im_ChildPicture);
                switch (i) {
                    case 0: im_ChildPicture.setId(R.id.imPicture1);break;
                    case 1: im_ChildPicture.setId(R.id.imPicture2);break;
                    case 2: im_ChildPicture.setId(R.id.imPicture3);break;
                    case 3: im_ChildPicture.setId(R.id.imPicture4);break;
                    case 4: im_ChildPicture.setId(R.id.imPicture5);break;
                    case 5: im_ChildPicture.setId(R.id.imPicture6);break;
                    case 6: im_ChildPicture.setId(R.id.imPicture7);break;
                    case 7: im_ChildPicture.setId(R.id.imPicture8);break;
                    case 8: im_ChildPicture.setId(R.id.imPicture9);break;
                }

                // Only indices 0 to 8 get an image loaded, which caps the strip at nine pictures.
                // Items from index 9 onward are still added to the strip, but no image is loaded
                // into them.
                if(i<9){
                    Glide.with(ApplyInformDetails.this).load(paths.get(i)).into(im_ChildPicture);
                    System.out.println("图片" + i + "\t" + paths.get(i));
                }
            }
        }

    }

    private void FindView() {
        tv_title = findViewById(R.id.all_detail_tv_title);
        // The title and body views share this activity as their long-press listener, and
        // onLongClick tells them apart by view id.
        tv_title.setOnLongClickListener(this);
        tV_title_Translate = findViewById(R.id.all_detail_tv_titleTranslate);
        tv_Name_Time = findViewById(R.id.all_detail_tv_time);
        tv_Count = findViewById(R.id.all_detail_tv_content);
        tv_Count.setOnLongClickListener(this);
        tv_Translate = findViewById(R.id.all_detail_tv_contentTranslate);
        hs_Photo = findViewById(R.id.all_detail_ll_photo);
        // The whole picture strip has one click target. Tapping anywhere on it opens the full list
        // of pictures, not a single picture.
        hs_Photo.setOnClickListener(this);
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

    /**
     * 获取通知详情
     */
    private void getNotifyForParents(String informId) {
        RequestParams params = new RequestParams();
        params.put("inform_id", informId);
        NotifyApi.getNotifyDetail(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The reply can arrive after the user has left. Returning here keeps the callback
                // from touching views of a destroyed activity.
                if (isDestroyed()) {
                    return;
                }
                // Stored so that onClick can later build the image viewer's list from the same
                // notice.
                notifyEntity = (NotifyEntity) responseObj;
                initView(notifyEntity);
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Error code -5 opens the login screen and closes this one. The toast and log
                // still follow.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyInformDetails.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyInformDetails.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyInformDetails.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "获取观察记录详情失败" + failuer.getEmsg());
            }
        });
    }

    private void getPostTran(final int type, String q) {
        RequestParams params = new RequestParams();
        // The source language is detected automatically. The target is English when the text is
        // judged Chinese and Chinese otherwise, so the translation is always the other language.
        params.put("from", "auto");
        params.put("query", q);
        if(LanguageUtil.isChinese(q)){
            params.put("to", "en");
        }else {
            params.put("to", "zh");
        }
        SevenCowApi.PostTran(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Translate translate = (Translate) responseObj;
                // type decides which translation view receives the translated text: 0 for the
                // title, 1 for the body.
                if(type == 0){
                    tV_title_Translate.setText(translate.getDst());
                    tV_title_Translate.setVisibility(View.VISIBLE);
                }else if(type == 1){
                    tv_Translate.setText(translate.getDst());
                    tv_Translate.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Failures are handled the same way as a failed detail request, including the
                // redirect to login on -5.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyInformDetails.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyInformDetails.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyInformDetails.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "获取观察记录详情失败" + failuer.getEmsg());
            }
        });
    }

    protected void getDeviceDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Writes the display's pixel height and width into static fields of Config, where any code
        // that reads them will see this activity's values.
        Config.EXACT_SCREEN_HEIGHT = dm.heightPixels;
        Config.EXACT_SCREEN_WIDTH = dm.widthPixels;
    }
}
