/*
 * Shows one school notice fetched by the id passed from the list screen, with its title, author
 * and time, body text and up to nine images. It also translates the title or body on long press.
 * onCreate sends the detail request, and the success callback stores the entity in notifyEntity
 * and fills the views through initView and addPicture. Tapping the image strip opens a viewer over
 * the stored image URLs, which needs notifyEntity to be set first. Long-pressing the title or body
 * calls getPostTran, and a second long press hides the translation. If either request fails, a
 * message is shown, and error code -5 sends the user to login.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.Apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.NotifyApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.SevenCowApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Notify.NotifyEntity;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.SevenCow.Translate;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.Time;
import com.ixrizo.Learning_Story.myapplication.Tool.Image.ShowImagesDialog;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

public class ApplyInformDetails extends AppCompatActivity implements View.OnLongClickListener, View.OnClickListener {

    /**
     * Shows the title's translation. Whether its text is empty is what onLongClick uses to decide
     * between requesting a translation and hiding it.
     */
    private TextView tV_title_Translate;
    private TextView tv_title;
    private TextView tv_Name_Time;
    private TextView tv_Count;
    /**
     * Shows the body's translation; onLongClick toggles it in the same way as the title
     * translation.
     */
    private TextView tv_Translate;
    /**
     * Strip that receives one inflated item per picture; tapping it opens the image viewer.
     */
    private LinearLayout hs_Photo;
    /**
     * Set only by a successful detail response and stays null until then, which onClick checks.
     */
    private NotifyEntity notifyEntity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.apply_inform_detail);

        FindView();
        Finish();

        // The id extra is the notice id put there by the list screen; it is sent as inform_id.
        String id = getIntent().getStringExtra("id");
        getNotifyForParents(id);
    }

    /**
     * 加载Informdata
     */
    private void initView(NotifyEntity notifyEntity) {

        // An empty title hides its view instead of leaving a blank line.
        if (notifyEntity.getTitle().equals("")) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(notifyEntity.getTitle());
        }

        // && binds tighter than ||, so the line is hidden when both names are empty or when the
        // time is missing. Only the real name is displayed, in parentheses, followed by two tabs
        // and the time formatted as yyyy-MM-dd HH:mm:ss.
        if (notifyEntity.getAdd_user_info().getRealname().equals("") && notifyEntity.getAdd_user_info().getEnglish_name().equals("") || notifyEntity.getAddtime() == null) {
            tv_Name_Time.setText("");
            tv_Name_Time.setVisibility(View.GONE);
        } else {
            tv_Name_Time.setVisibility(View.VISIBLE);
            tv_Name_Time.setText("(" + notifyEntity.getAdd_user_info().getRealname() + ")\t\t"
                    + Time.long2String(notifyEntity.getAddtime(), "yyyy-MM-dd HH:mm:ss"));
        }

        // Empty contents hide the body view.
        if (notifyEntity.getContents().equals("")) {
            tv_Count.setVisibility(View.GONE);
        } else {
            tv_Count.setVisibility(View.VISIBLE);
            tv_Count.setText(notifyEntity.getContents());
        }

        addPicture(notifyEntity.getPictures_list());

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_detail_ll_photo:
                // Does nothing until the detail response has set notifyEntity. Null URLs are
                // skipped so the viewer gets only real entries.
                if (notifyEntity == null) {
                    break;
                }
                List<String> urls = new ArrayList<>();
                for(int i = 0;i<notifyEntity.getPictures_list().size();i++){
                    if(notifyEntity.getPictures_list().get(i) != null){
                        urls.add(notifyEntity.getPictures_list().get(i));
                    }
                }
                // The viewer receives the filtered list, so its indexes can differ from those of
                // pictures_list when null entries were skipped.
                ShowImagesDialog showImagesDialog = new ShowImagesDialog(ApplyInformDetails.this, urls);
                showImagesDialog.show();
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.all_detail_tv_title:
                // Each long press toggles. An empty translation view sends a request, while a
                // filled one is hidden and emptied so the next press requests again.
                if (tV_title_Translate.getText().toString().equals("")) {
                    getPostTran(0, tv_title.getText().toString());
                } else {
                    tV_title_Translate.setVisibility(View.GONE);
                    tV_title_Translate.setText("");
                }
                break;
            case R.id.all_detail_tv_content:

                if (tv_Translate.getText().toString().equals("")) {
                    getPostTran(1, tv_Count.getText().toString());
                } else {
                    tv_Translate.setVisibility(View.GONE);
                    tv_Translate.setText("");
                }
                break;
        }
        // Returning true marks the long press as handled.
        return true;
    }


    /**
     * 添加图片
     */
    public void addPicture(List<String> list) {
        // An empty list hides the strip; otherwise one inflated item is added per URL.
        if (list.size() == 0) {
            hs_Photo.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < list.size(); i++) {
                // Inflated without a parent; only its inner LinearLayout_item is added to the
                // strip.
                LinearLayout layout = (LinearLayout) LayoutInflater.from(ApplyInformDetails.this).inflate(R.layout.apply_observe_detaills_item, null);
                LinearLayout item = (LinearLayout) layout.findViewById(R.id.LinearLayout_item);
                hs_Photo.addView(item);
                // findViewById searches the whole screen and returns the first view that still
                // carries im_ChildPicture. Earlier images were renamed below to imPicture1,
                // imPicture2 and so on, so they no longer match. For the third picture, for
                // example, the first two already carry imPicture1 and imPicture2.
                ImageView ChildPicture = (ImageView) findViewById(R.id.im_ChildPicture);
                switch (i) {
                    case 0:
                        ChildPicture.setId(R.id.imPicture1);
                        break;
                    case 1:
                        ChildPicture.setId(R.id.imPicture2);
                        break;
                    case 2:
                        ChildPicture.setId(R.id.imPicture3);
                        break;
                    case 3:
                        ChildPicture.setId(R.id.imPicture4);
                        break;
                    case 4:
                        ChildPicture.setId(R.id.imPicture5);
                        break;
                    case 5:
                        ChildPicture.setId(R.id.imPicture6);
                        break;
                    case 6:
                        ChildPicture.setId(R.id.imPicture7);
                        break;
                    case 7:
                        ChildPicture.setId(R.id.imPicture8);
                        break;
                    case 8:
                        ChildPicture.setId(R.id.imPicture9);
                        break;
                }
                // Glide loads a URL only for indexes 0 through 8, the same range that receives a
                // new id, so at most nine pictures are loaded.
                if (i < 9) {
                    Glide.with(ApplyInformDetails.this).load(list.get(i)).into(ChildPicture);
                    System.out.println("图片" + i + "\t" + list.get(i));
                }
            }
        }
    }


    private void FindView() {
        tv_title = (TextView) findViewById(R.id.all_detail_tv_title);
        tv_title.setOnLongClickListener(this);
        tV_title_Translate = (TextView) findViewById(R.id.all_detail_tv_titleTranslate);
        tv_Name_Time = (TextView) findViewById(R.id.all_detail_tv_time);

        tv_Count = (TextView) findViewById(R.id.all_detail_tv_content);
        tv_Count.setOnLongClickListener(this);
        tv_Translate = (TextView) findViewById(R.id.all_detail_tv_contentTranslate);

        // The strip is the click target for the image viewer.
        hs_Photo = (LinearLayout) findViewById(R.id.all_detail_ll_photo);
        hs_Photo.setOnClickListener(this);
    }

    private void Finish() {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 获取通知详情
     */
    private void getNotifyForParents(String inform_ID) {
        RequestParams params = new RequestParams();
        params.put("inform_id", inform_ID);
        NotifyApi.getNotifyDetail(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The response may arrive after the screen is closed; returning then avoids
                // filling the views of a destroyed activity.
                if (isDestroyed()) {
                    return;
                }
                notifyEntity = (NotifyEntity) responseObj;
                initView(notifyEntity);
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Code -5 opens login and finishes this screen; the toast below is still shown.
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

    /**
     * 翻译
     */
    private void getPostTran(final int Type, String ContentTranslate) {
        RequestParams params = new RequestParams();
        // The service detects the source language ("auto"). The target is English when
        // LanguageUtil.isChinese reports Chinese text, and Chinese otherwise.
        params.put("from", "auto");
        params.put("query", ContentTranslate);
        if (LanguageUtil.isChinese(ContentTranslate)) {
            params.put("to", "en");
        } else {
            params.put("to", "zh");
        }
        SevenCowApi.PostTran(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Translate translate = (Translate) responseObj;

                // Type selects the target view: 0 fills the title translation and 1 the body
                // translation. The view becomes visible only once text arrives.
                if (Type == 0) {
                    tV_title_Translate.setText(translate.getDst());
                    tV_title_Translate.setVisibility(View.VISIBLE);
                } else if (Type == 1) {
                    tv_Translate.setText(translate.getDst());
                    tv_Translate.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // On failure the translation views stay empty, so a later long press on the same
                // text sends the request again.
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
}
