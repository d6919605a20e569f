/*
 * Shows the details of one lesson plan. onCreate passes the "planId" extra to LessonApi. The
 * success callback stores the plan's file name and URL, then initView fills in the title, time,
 * content, attachments and file label. Each attachment is inflated into the photo row: images open
 * a ShowImagesDialog and videos open PlayVideo. Long-pressing the title or content toggles a
 * translation from SevenCowApi below it, and tapping the file label opens ApplyTeachingPfd with
 * the stored name and URL. When either request fails with code -5, the user is sent to the login
 * screen and this page closes.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.LessonApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.SevenCowApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.AttachInfo;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.SevenCow.Translate;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Teaching.LessonPlanDetailReqVO;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.Time;
import com.ixrizo.Learning_Story.myapplication.Tool.Image.ShowImagesDialog;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.Learning_Story.myapplication.Tool.Video.PlayVideo;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

/**
 * 教学计划详情
 */

public class ApplyTeachingDetails extends AppCompatActivity implements View.OnClickListener ,View.OnLongClickListener{
    /**
     * The two translation views also hold toggle state: an empty text means no translation is
     * showing, and onLongClick reads it to decide between fetching and hiding.
     */
    private TextView tittle,content,time,tittleTranslate,contentTranslate,PDF;
    private LinearLayout layout,Accessory;
    /**
     * Set only when the detail request succeeds; onClick needs both of these to be non-null before
     * it opens the viewer.
     */
    private String file_name;// 教案标题
    private String file_url;// 教案地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.apply_teaching_details);
        FindView();
        Finish();
        // The request is asynchronous, so the views stay empty until the success callback runs
        // initView.
        getPostList(getIntent().getStringExtra("planId"));
    }

    /**
     * Copies the plan into the views. A null time or content gives an empty text, and a null file
     * name hides the attachment row so the file label cannot be tapped.
     */
    private void initView(LessonPlanDetailReqVO list) {
        if (list.getTitle().equals("")) {
            tittle.setText("");
        } else {
            tittle.setText(list.getTitle());
        }

        if (list.getAddtime() == null) {
            time.setText("");
        } else {
            // For example, an addtime value is shown as "yyyy-MM-dd HH:mm", through
            // Time.long2String.
            time.setText(Time.long2String(list.getAddtime(), "yyyy-MM-dd HH:mm"));
        }

        if (list.getContent() == null) {
            content.setText("");
        } else {
            content.setText(list.getContent());
        }

        addPicture(list.getAttach_list());

        if (list.getFile_name()==null){
            PDF.setText("");
            Accessory.setVisibility(View.GONE);
        }else {
            PDF.setText(list.getFile_name());
        }


    }

    /**
     * Only the file label has a case. The photo row is also registered in FindView, but its clicks
     * fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pdf:
                if (file_name!=null&&file_url!=null){
                    Intent intent=new Intent(this,ApplyTeachingPfd.class);
                    intent.putExtra("title",file_name);
                    intent.putExtra("url",file_url);
                    startActivity(intent);
                }else {
                    Toast.makeText(this,"文件不存在或有误",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Each long press toggles its target. An empty translation view starts a request, and a filled
     * one is hidden and cleared so the next press fetches it again. Returning true consumes the
     * long press.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()){
            case R.id.all_detail_tv_content:
                if (contentTranslate.getText().toString().equals("")) {
                    // Type 1 tells getPostTran to put the result in the content translation view;
                    // type 0 below targets the title.
                    getPostTran(1, content.getText().toString());
                } else {
                    contentTranslate.setVisibility(View.GONE);
                    contentTranslate.setText("");
                }
                break;
            case R.id.all_detail_tv_title:
                if (tittleTranslate.getText().toString().equals("")) {
                    getPostTran(0, tittle.getText().toString());
                } else {
                    tittleTranslate.setVisibility(View.GONE);
                    tittleTranslate.setText("");
                }
                break;
        }
        return true;
    }

    private void FindView() {
        tittle = findViewById(R.id.all_detail_tv_title);
        tittle.setOnLongClickListener(this);
        tittleTranslate = findViewById(R.id.all_detail_tv_titleTranslate);
        // The title translation starts hidden and becomes visible only once a translation arrives.
        tittleTranslate.setVisibility(View.GONE);
        time = findViewById(R.id.all_detail_tv_time);
        content = findViewById(R.id.all_detail_tv_content);
        content.setOnLongClickListener(this);
        contentTranslate = findViewById(R.id.all_detail_tv_contentTranslate);
        layout=findViewById(R.id.all_detail_ll_photo);
        layout.setOnClickListener(this);
        Accessory=findViewById(R.id.Accessory);
        PDF=findViewById(R.id.tv_pdf);
        PDF.setOnClickListener(this);
    }

    /**
     * Makes the navigation bar's left icon close this screen.
     */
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
     * 请求列表
     */
    private void getPostList(String planID) {
        RequestParams params = new RequestParams();
        params.put("lesson_plan_id", planID);
        LessonApi.getLessonPlanDetail(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The response can arrive after the user has left the page, so no view work is
                // done on a destroyed activity.
                if (isDestroyed()) {
                    return;
                }
                if (responseObj!=null){
                    // The callback delivers a LessonPlanDetailReqVO; its file fields are kept for
                    // the later tap on the file label.
                    LessonPlanDetailReqVO list = (LessonPlanDetailReqVO) responseObj;
                    file_name=list.getFile_name();
                    file_url= list.getFile_url();
                    initView(list);
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Code -5 opens the login screen and finishes this page, but the toast below is
                // still shown.
                if(failuer.getEcode()==-5){//跳转重新登录
                    Intent intent=new Intent(ApplyTeachingDetails.this,Enter_Login.class);
                    startActivity(intent);
                    finish();//结束当前页
                }
                // MainApplication's language flag picks the Chinese or the English error message.
                if (MainApplication.isIsChinese()){
                    Toast.makeText(ApplyTeachingDetails.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(ApplyTeachingDetails.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    /**
     * 请求翻译
     */
    private void getPostTran(final int Type, String ContentTranslate) {

        // Asks for a translation into the other language. If LanguageUtil.isChinese reports the
        // text as Chinese, "to" is "en"; otherwise it is "zh". "from" is left as "auto".
        RequestParams params = new RequestParams();
        params.put("from", "auto");
        params.put("query", ContentTranslate);
        //是中文则翻译成英文，是英文便翻译成中文
        if (LanguageUtil.isChinese(ContentTranslate)) {
            params.put("to", "en");
        } else {
            params.put("to", "zh");
        }
        SevenCowApi.PostTran(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Translate list = (Translate) responseObj;
                // Only types 0 and 1 update a view. The filled, visible view is what the next long
                // press treats as "translation shown".
                if (Type == 0) {
                    tittleTranslate.setText(list.getDst());
                    tittleTranslate.setVisibility(View.VISIBLE);
                } else if (Type == 1) {
                    contentTranslate.setText(list.getDst());
                    contentTranslate.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if(failuer.getEcode()==-5){//跳转重新登录
                    Intent intent=new Intent(ApplyTeachingDetails.this,Enter_Login.class);
                    startActivity(intent);
                    finish();//结束当前页
                }
                if (MainApplication.isIsChinese()){
                    Toast.makeText(ApplyTeachingDetails.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(ApplyTeachingDetails.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    /**
     * 添加图片
     */
    public void addPicture(final List<AttachInfo> list){
        // The list must not be null. An empty list hides the photo row.
        if (list.size()==0){
            layout.setVisibility(View.GONE);
        }else {
            layout.setVisibility(View.VISIBLE);
            // Null entries are skipped, but i still counts them, so the ids and the nine-image
            // limit follow list position, not the number of images added.
            for (int i=0;i<list.size();i++){
                /**
                 * 1=图片  2 =视频
                 */
                if (list.get(i)!=null){
                    LayoutInflater inflater = LayoutInflater.from(this); // 1、获取LayoutInflater对象
                    // The layout is chosen by this attachment's own type; type 1 is an image and 2
                    // a video.
                    if (list.get(i).getAttach_type()!=2){
                        LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.apply_observe_detaills_item, null); // 2、获取要在Activity中动态添加的视图
                        LinearLayout linearLayout=(LinearLayout) itemView.findViewById(R.id.LinearLayout_item);
                        layout.addView(linearLayout);

                        ImageView ChildPicture= linearLayout.findViewById(R.id.im_ChildPicture);
                        // The first nine list positions get distinct ids, imPicture1 to
                        // imPicture9. For example, an image at index 2 gets imPicture3, and
                        // positions from 9 up keep the layout's own id.
                        switch (i){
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
                        // 展示照片限制
                        if (i<9){
                            // Glide loads a picture only at positions below nine; a later image
                            // entry is still added and clickable but shows no picture.
                            Glide.with(this).load(list.get(i).getPath_url()).into(ChildPicture);
                        }
                        // Tapping any image opens the dialog with the path_url of every non-null
                        // attachment, videos included. The inner loop's i is separate from the
                        // outer one.
                        ChildPicture.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<String> urls=new ArrayList<>();
                                for (int i=0;i<list.size();i++){
                                    if (list.get(i)!=null){
                                        urls.add(list.get(i).getPath_url());
                                    }
                                }
                                new ShowImagesDialog(ApplyTeachingDetails.this, urls).show();
                            }
                        });

                    }else {
                        // A video entry shows its cover in the same im_ChildPicture view, and only
                        // the start icon reacts to taps.
                        RelativeLayout itemView2 = (RelativeLayout) inflater.inflate(R.layout._play_video2, null); // 2、获取要在Activity中动态添加的视图
                        RelativeLayout linearLayout = (RelativeLayout) itemView2.findViewById(R.id.PlayVideo2);
                        layout.addView(linearLayout);

                        ImageView video= linearLayout.findViewById(R.id.im_ChildPicture);
                        Glide.with(this).load(list.get(i).getVideo_cover()).into(video);
                        // A final copy is needed so the click listener below can capture this
                        // entry's URL.
                        final String videoUrl=list.get(i).getPath_url();

                        ImageView start=linearLayout.findViewById(R.id.start);
                        start.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(ApplyTeachingDetails.this, PlayVideo.class);
                                intent.putExtra("VideoUrl",videoUrl);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        }
    }

}
