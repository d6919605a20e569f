/*
 * Shows one lesson plan's detail screen. onCreate reads the "planId" extra and asks LessonApi for
 * the plan. The success callback saves the attachment name and URL in fields, then fills the
 * title, time, content, media tiles and attachment label. Long-pressing the title or content
 * toggles a translation row, fetched through SevenCowApi. Tapping the attachment label opens
 * ApplyTeachingPfd with the saved name and URL, which exist only after the detail request
 * succeeds. Both requests handle failure the same way: code -5 sends the user to the login screen,
 * and every failure shows a toast in the app's language.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.LessonApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.SevenCowApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.AttachInfo;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.SevenCow.Translate;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Teaching.LessonPlanDetailReqVO;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.Time;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Image.Config;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Image.ShowImagesDialog;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Video.PlayVideo;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for both taps (attachment label) and long presses (title and content translation)
 * through the two interface methods below.
 */
public class ApplyTeachingDetails extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {
    private TextView tittle;//标题
    private TextView time;//时间
    private TextView content;//内容
    private LinearLayout layout;//图片
    private TextView PDF;//PDF文件名
    private LinearLayout Accessory;//附件

    /**
     * Each translation view doubles as a state flag: empty text means no translation is shown,
     * which decides what the next long press does.
     */
    private TextView tittleTranslate;//标题翻译
    private TextView contentTranslate;//内容翻译

    /**
     * Only the detail request's success callback writes these. Both stay null until then, and
     * onClick checks for that before opening the attachment.
     */
    private String file_name, file_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout is inflated with the chosen locale's resources.
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.apply_teaching_details);

        // The views must be bound before the request starts, because its callback writes into
        // them.
        FindView();
        Finish();
        getDeviceDensity();


        // Passed unchanged as lesson_plan_id; it is null if the caller left out the extra.
        String planId = getIntent().getStringExtra("planId");
        getPostList(planId);
    }

    /**
     * Copies the plan into the views. A null time, content or file name becomes empty text, while
     * the title is only compared with the empty string.
     */
    private void initView(LessonPlanDetailReqVO str) {
        if (str.getTitle().equals("")) {
            tittle.setText("");
        } else {
            tittle.setText(str.getTitle());
        }

        if (str.getAddtime() == null) {
            time.setText("");
        } else {
            // Formats the add time with the pattern year-month-day hours:minutes.
            time.setText(Time.long2String(str.getAddtime(), "yyyy-MM-dd HH:mm"));
        }

        if (str.getContent() == null) {
            content.setText("");
        } else {
            content.setText(str.getContent());
        }

        // The attach list is passed on as is, and addPicture needs it to be non-null.
        addPicture(str.getAttach_list());


        // With no file name the whole attachment row is hidden. With a name, only the label text
        // is set and the row keeps the visibility the layout gives it.
        if (str.getFile_name() == null) {
            PDF.setText("");
            Accessory.setVisibility(View.GONE);
        } else {
            PDF.setText(str.getFile_name());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pdf://查看附件
                // Covers taps made before the detail request succeeds, and plans that have no
                // attachment.
                if (file_name == null || file_url == null) {
                    Toast.makeText(this, "文件不存在或有误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The viewer uses "title" as its bar heading and "url" as the download source.
                Intent intent = new Intent(this, ApplyTeachingPfd.class);
                intent.putExtra("title", file_name);
                intent.putExtra("url", file_url);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.all_detail_tv_title://长按标题
                // Type 0 sends the result to the title translation view in getPostTran's callback.
                int titleType = 0;
                // An empty translation means none is shown, so the press requests one. Otherwise
                // the translation is hidden and cleared, so the next press requests it again.
                if (tittleTranslate.getText().toString().equals("")) {
                    getPostTran(titleType, tittle.getText().toString());
                } else {
                    tittleTranslate.setVisibility(View.GONE);
                    tittleTranslate.setText("");
                }

                break;
            case R.id.all_detail_tv_content://长按内容
                // Type 1 sends the result to the content translation view.
                int contentType = 1;
                if (contentTranslate.getText().toString().equals("")) {
                    getPostTran(contentType, content.getText().toString());
                } else {
                    contentTranslate.setVisibility(View.GONE);
                    contentTranslate.setText("");
                }

                break;
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    private void FindView() {
        tittle = findViewById(R.id.all_detail_tv_title);
        tittle.setOnLongClickListener(this);//标题长按
        tittleTranslate = findViewById(R.id.all_detail_tv_titleTranslate);
        // The title translation starts hidden. The content translation keeps whatever starting
        // visibility the layout gives it.
        tittleTranslate.setVisibility(View.GONE);
        time = findViewById(R.id.all_detail_tv_time);
        content = findViewById(R.id.all_detail_tv_content);
        content.setOnLongClickListener(this);//内容长按
        contentTranslate = findViewById(R.id.all_detail_tv_contentTranslate);
        layout = findViewById(R.id.all_detail_ll_photo);
        layout.setOnClickListener(this);

        Accessory = findViewById(R.id.Accessory);
        PDF = findViewById(R.id.tv_pdf);
        PDF.setOnClickListener(this);
    }

    private void Finish() {
        NavigationBar bar = findViewById(R.id.all_NavigationBar);
        bar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //教案详情
    private void getPostList(String id) {
        RequestParams params = new RequestParams();
        params.put("lesson_plan_id", id);
        LessonApi.getLessonPlanDetail(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The response can arrive after the screen has closed, and in that case nothing is
                // written into its views.
                if (isDestroyed()) {
                    return;
                }
                if (responseObj != null) {
                    LessonPlanDetailReqVO result = (LessonPlanDetailReqVO) responseObj;

                    file_name = result.getFile_name();
                    file_url = result.getFile_url();
                    initView(result);
                }
            }

            @Override
            public void onFailure(OkHttpException e) {

                // Code -5 opens the login screen and closes this one. The toast below is still
                // shown.
                if (e.getEcode() == -5) {
                    Intent intent = new Intent(ApplyTeachingDetails.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                // The message language follows MainApplication's flag: emsg when it is Chinese,
                // emsg_en otherwise.
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyTeachingDetails.this, e.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyTeachingDetails.this, e.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + e.getEmsg());
            }
        });
    }

    //翻译
    private void getPostTran(final int Type, String question) {
        RequestParams params = new RequestParams();
        params.put("from", "auto");
        params.put("query", question);
        // The target is the opposite of the detected language: Chinese text goes to "en", anything
        // else to "zh". The source language is left as "auto".
        if (LanguageUtil.isChinese(question)) {
            params.put("to", "en");
        } else {
            params.put("to", "zh");
        }
        SevenCowApi.PostTran(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Translate translate = (Translate) responseObj;

                // Type picks which view gets the translated text, and the view is only made
                // visible once it has text.
                if (Type == 0) {//title//
                    tittleTranslate.setText(translate.getDst());
                    tittleTranslate.setVisibility(View.VISIBLE);
                } else if (Type == 1) {//contentTranslate//
                    contentTranslate.setText(translate.getDst());
                    contentTranslate.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(OkHttpException e) {
                // Same failure handling as the detail request: -5 leads to login, and a toast
                // shows either way.
                if (e.getEcode() == -5) {
                    Intent intent = new Intent(ApplyTeachingDetails.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyTeachingDetails.this, e.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyTeachingDetails.this, e.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + e.getEmsg());
            }
        });
    }

    //添加图片
    public void addPicture(final List<AttachInfo> list) {
        // Precondition: the list is non-null. An empty list hides the whole photo container; the
        // first item's attach_type decides whether the items show as photo tiles or video tiles.
        if (list.size() == 0) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            for (int j = 0; j < list.size(); j++) {
                    LayoutInflater _LayoutInflater = LayoutInflater.from(this);
                    // Only the first item's type is checked, on every pass. A list that starts
                    // with a type-2 item shows every item as a video tile, and any other start
                    // shows them all as photo tiles.
                    if (list.get(0).getAttach_type() != 2) {
                        LinearLayout _linearLayout = (LinearLayout) _LayoutInflater.inflate(R.layout.apply_observe_detaills_item, null).findViewById(R.id.LinearLayout_item);
                        layout.addView(_linearLayout);//将图片显示出来
                        // This searches the whole activity, not the new tile. The switch below
                        // then renames the found image to imPicture1 through imPicture9 by index,
                        // so the next pass's search reaches the next tile's image instead of this
                        // one.
                        ImageView imageview = findViewById(R.id.im_ChildPicture);
                        switch (j) {
                            case 0:
                                imageview.setId(R.id.imPicture1);
                                break;
                            case 1:
                                imageview.setId(R.id.imPicture2);
                                break;
                            case 2:
                                imageview.setId(R.id.imPicture3);
                                break;
                            case 3:
                                imageview.setId(R.id.imPicture4);
                                break;
                            case 4:
                                imageview.setId(R.id.imPicture5);
                                break;
                            case 5:
                                imageview.setId(R.id.imPicture6);
                                break;
                            case 6:
                                imageview.setId(R.id.imPicture7);
                                break;
                            case 7:
                                imageview.setId(R.id.imPicture8);
                                break;
                            case 8:
                                imageview.setId(R.id.imPicture9);
                                break;
                        }
                        // Loads the image only for indexes 0 through 8, the same range the switch
                        // renames.
                        if (j < 9) {
                            Glide.with(this).load(list.get(j).getPath_url()).into(imageview);
                        }
                        imageview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each tap rebuilds the list from every non-null item's URL, so
                                // every photo tile opens the dialog with the same full list.
                                List<String> imgsStr = new ArrayList<String>();

                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i) != null) {
                                        imgsStr.add(list.get(i).getPath_url());
                                    }
                                }
                                ShowImagesDialog dialog2 = new ShowImagesDialog(ApplyTeachingDetails.this, imgsStr);
                                dialog2.show();
                            }
                        });

                    } else {
                        RelativeLayout _linearLayout = (RelativeLayout) _LayoutInflater.inflate(R.layout._play_video2, null).findViewById(R.id.PlayVideo2);
                        layout.addView(_linearLayout);//将图片显示出来
                        // Video tiles are searched inside the newly added tile itself, so no
                        // renaming is needed.
                        ImageView imageview = _linearLayout.findViewById(R.id.im_ChildPicture);
                        // The tile shows the video's cover image, while path_url is kept for
                        // playback.
                        Glide.with(this).load(list.get(j).getVideo_cover()).into(imageview);
                        ImageView imageView = _linearLayout.findViewById(R.id.start);
                        // Copied into a final local because the anonymous listener runs later and
                        // cannot capture the changing loop index.
                        final String videoUrl = list.get(j).getPath_url();
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // PlayVideo receives the clip's URL under the "VideoUrl" extra.
                                Intent intent = new Intent(ApplyTeachingDetails.this, PlayVideo.class);
                                intent.putExtra("VideoUrl", videoUrl);
                                startActivity(intent);
                            }
                        });
                    }
            }
        }
    }

    /**
     * 获取设备屏幕密度
     */
    protected void getDeviceDensity() {
        //当前手机分辨率信息
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Saves the screen size in pixels to Config's static fields for other code to read.
        // onCreate calls this once per screen creation.
        Config.EXACT_SCREEN_HEIGHT = dm.heightPixels;
        Config.EXACT_SCREEN_WIDTH = dm.widthPixels;
    }
}
