/*
 * Lets a parent write a titled observation for one of their children, attach up to nine photos and
 * publish it through ObserveApi. Publishing starts from the navigation bar's right text. If no
 * photo is selected, parentAddPost is called at once with an empty image value. Otherwise
 * getQiniuToken fetches and stores an upload token, then updateAvatarInServer uploads each photo.
 * The last completion callback orders the returned file URLs by photo position and posts them as a
 * JSON array. The selected child comes from MainApplication's personal info and is tracked in
 * childId by both FindView and the bottom menu.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.Apply;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.ObserveApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.SevenCowApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Vo.SevenCow.SevenCowFileInfo;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.ImageAdapter.PhotoAdapter;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.ImageAdapter.RecyclerItemClickListener;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.SevenCow.QiniuCallback;
import com.ixrizo.Learning_Story.myapplication.SevenCow.QiniuException;
import com.ixrizo.Learning_Story.myapplication.SevenCow.QiniuUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Dialog.bottomMenu.BottomMenuFragment;
import com.ixrizo.Learning_Story.myapplication.Tool.Dialog.bottomMenu.MenuItem;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.LimitNumEditText;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.Learning_Story.myapplication.Tool.photopicker.PhotoPicker;
import com.ixrizo.Learning_Story.myapplication.Tool.photopicker.PhotoPreview;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/****
 * 申请观察添加
 */
public class ApplyObserveAdd extends AppCompatActivity implements View.OnClickListener {
    private EditText tv_title;

    private LimitNumEditText limitNumEditText;
    private RelativeLayout relativeLayout;
    private TextView tv_SureRelation;
    /**
     * User id of the child the post is for; it is sent wrapped in brackets as the student_id
     * parameter.
     */
    private String childId;
    /**
     * Its menu items are added in the same order as the son user list, so a tapped item's index is
     * also that child's position in the list.
     */
    private BottomMenuFragment bottomMenuFragment;

    /**
     * Photo paths chosen in the picker; the adapter shows this same list, so changes need
     * notifyDataSetChanged.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    private RecyclerView recyclerView;
    /**
     * Full file URLs in photo-selection order, built by insertImageToEditor and serialized into
     * the img_url parameter.
     */
    private ArrayList<String> uploadedFileNames = new ArrayList<>();                      //七牛队列名称
    /**
     * Upload results in the order the callbacks arrive, each holding a URL and the photo index
     * reported back by the upload.
     */
    private ArrayList<SevenCowFileInfo> uploadedFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that the inflated layout's strings use the chosen
        // language.
        LanguageUtil.changeAppLanguage(ApplyObserveAdd.this);        //更新语言环境
        setContentView(R.layout.apply_observe_add);
        // FindView must run before initView, which uses recyclerView and the navigation bar it
        // relies on.
        FindView();                 //控件查找
        initView();
    }

    private void initView() {
        Finish();
        bottomMenuFragment = new BottomMenuFragment(this);
        // Builds one menu entry per child from real names, so menu indexes match son user list
        // positions.
        for (int i = 0; i < MainApplication.getPersonalInfo().getSon_user_list().size(); i++) {
            bottomMenuFragment.addMenuItems(new MenuItem(MainApplication.getPersonalInfo().getSon_user_list().get(i).getRealname()));
        }
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        // Three-column vertical grid of photo thumbnails.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(photoAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An item of view type 1 opens the picker with the current selection preset,
                // capped at nine photos. Any other item opens a preview of the selected photos at
                // that position.
                if (photoAdapter.getItemViewType(position) == 1)
                {
                    PhotoPicker.builder()
                            .setPhotoCount(9)
                            .setGridColumnCount(4)
                            .setShowCamera(true)
                            .setPreviewEnabled(true)
                            .setSelected(selectedPhotos)
                            .start(ApplyObserveAdd.this);
                } else
                    {
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(position)
                            .start(ApplyObserveAdd.this);
                }
            }
        }));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_chooseChild:
                // The listener is set again on every tap before show; the index i is used directly
                // on the son user list, which relies on the menu order built in initView.
                bottomMenuFragment.setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(TextView MenuText, int i) {
                        tv_SureRelation.setText(MenuText.getText());
                        childId = MainApplication.getPersonalInfo().getSon_user_list().get(i).getUser_id();

                    }
                }).show();
                break;
        }
    }

    @Override
    @SuppressLint("SdCardPath")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from either of the two photo request codes are handled, and only when the
        // user confirmed.
        if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // The extra replaces the selection rather than appending, so a confirmed result with
            // no photos empties the grid.
            selectedPhotos.clear();

            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
            // Clearing old upload results keeps URLs of photos that are no longer selected out of
            // the next post.
            uploadedFiles.clear();                    //清空已上传图片list
        }
    }

    /******控件查找*******/
    private void FindView() {
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_chooseChild);
        relativeLayout.setOnClickListener(this);
        tv_SureRelation = (TextView) findViewById(R.id.tv_SureRelation);
        // Reads the first child without checking the list size, so the son user list is expected
        // to hold at least one entry. A child whose real name is empty is left unselected and
        // childId stays null until the menu is used.
        if (!MainApplication.getPersonalInfo().getSon_user_list().get(0).getRealname().equals("")) {
            tv_SureRelation.setText(MainApplication.getPersonalInfo().getSon_user_list().get(0).getRealname());
            childId = MainApplication.getPersonalInfo().getSon_user_list().get(0).getUser_id();
        }

        tv_title = (EditText) findViewById(R.id.tv_title);
        limitNumEditText = (LimitNumEditText) findViewById(R.id.all_limitNumEditText);
        recyclerView = (RecyclerView) findViewById(R.id.recy_view);
    }

    /**
     * 导航栏
     ***/
    private void Finish() {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigationBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: title, then content, then photos; only the first failed
                // check shows a hint.
                if (tv_title.getText().toString().equals("")) {
                    Toast.makeText(ApplyObserveAdd.this, getResources().getString(R.string.shuttle_hint), Toast.LENGTH_SHORT).show();
                } else if (limitNumEditText.getText().equals("")) {
                    Toast.makeText(ApplyObserveAdd.this, getResources().getString(R.string.apply_messageContents), Toast.LENGTH_SHORT).show();
                } else if (selectedPhotos.size() == 0) {//如果没有图片,直接发布
                    // With no photos, the Qiniu token and upload steps are skipped and img_url is
                    // sent as an empty string.
                    parentAddPost("");
                } else                    //如果不为空，走七牛流程
                {
                    getQiniuToken();
                }
            }
        });

    }

    /**
     * 发布观察记录
     */
    private void parentAddPost(String img_url) {
        RequestParams params = new RequestParams();
        // For example, a childId of 12 is sent as the string [12], a one-element array.
        params.put("student_id", "[" + childId + "]");
        params.put("title", tv_title.getText().toString());
        params.put("content", limitNumEditText.getText());
        params.put("img_url", img_url);
        params.put("video", "");
        params.put("video_cover", "");
        ObserveApi.parentAddPost(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Toast.makeText(ApplyObserveAdd.this, "发布成功", Toast.LENGTH_LONG).show();
                // Result code 2 tells the calling screen that a post was published.
                setResult(2);
                finish();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Error code -5 opens the login screen and closes this one, but the error message
                // below is still shown.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyObserveAdd.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                // The message language follows the app-wide language flag, not the device locale.
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyObserveAdd.this, failuer.getEmsg(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ApplyObserveAdd.this, failuer.getEmsg_en(), Toast.LENGTH_LONG).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    /****
     * 七牛上传图片
     **/
    @SuppressLint("SdCardPath")
    private void updateAvatarInServer() {
        // 重新上传前清空上一次的结果
        uploadedFiles.clear();
        // Both lists are cleared before any upload starts, so a repeated publish does not count
        // earlier results toward the completion check.
        uploadedFileNames.clear();
        for (int i = 0; i < selectedPhotos.size(); i++) {
            // Uploads start for all photos at once, and their callbacks may arrive in any order.
            updateAvatarInServer(selectedPhotos.get(i), i);
        }
    }

    @SuppressLint("SdCardPath")
    private void updateAvatarInServer(String image, Integer j) {

        // Relies on getQiniuToken having stored the token just before this runs.
        String qiNiuUploadToken = MainApplication.getQn_token();
        Uri UriTempFile = Uri.parse(image);
        // The position j is passed to the upload as a string. The completion handler takes the
        // index from the response's x:index field, and insertImageToEditor uses it for ordering.
        QiniuUtil.uploadFile(UriTempFile.getPath(), qiNiuUploadToken, (j.toString()), new QiniuCallback() {
                    @Override
                    public void onComplete(Object responseObj) {
                        JSONObject jsonObject = (JSONObject) responseObj;
                        try {
                            String filename = jsonObject.getString("key");  //非常重要，文件名
                            if (filename != null) {
                                // The returned key is joined to the stored base URL with a double
                                // slash to form the full file URL.
                                filename = MainApplication.getQn_url() + "//" + filename;
                                System.out.println("=================图片名：[" + filename + "]===================");
                            }
                            String fileIndex = jsonObject.getString("x:index");          //比较重要，图片下标
                            //存入上传成功的队列
                            SevenCowFileInfo fileInfo = new SevenCowFileInfo();
                            fileInfo.setFileName(filename);
                            fileInfo.setFileIndex(fileIndex);
                            uploadedFiles.add(fileInfo);
                            // Acts once every selected photo has reported back. For example, with
                            // three photos the third completion brings uploadedFiles to three,
                            // which triggers ordering and the post. A failed upload never adds an
                            // entry, so the post is not sent in that case.
                            if (selectedPhotos.size() <= uploadedFiles.size()) {      //去判断有没相等，相等进行拼装JSONArray数组
                                // 添加上传成功的文件名称到集合
                                insertImageToEditor();
                                try {
                                    parentAddPost(new JSONArray(uploadedFileNames).toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    System.out.println("转化错误!");
                                }
                            }
                        } catch (Exception e) {
                            // A missing key or index field ends up here, and that photo is not
                            // counted as uploaded.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(QiniuException failuer) {
                        // Same handling as the post failure path: error code -5 leads to the login
                        // screen, and a language-specific message is shown either way.
                        if (failuer.getEcode() == -5) {
                            Intent intent = new Intent(ApplyObserveAdd.this, Enter_Login.class);
                            startActivity(intent);
                            finish();
                        }
                        if (MainApplication.isIsChinese()) {
                            Toast.makeText(ApplyObserveAdd.this, failuer.getEmsg(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(ApplyObserveAdd.this, failuer.getEmsg_en(), Toast.LENGTH_LONG).show();
                        }
                        Log.e("TAG", "请求失败=" + failuer.getEmsg());
                    }
                }

        );

    }

    /****
     * 图片文件名转化，解析图片的下标位置
     **/
    private void insertImageToEditor() {
        // For each position i in turn, every result is scanned and the one whose index equals i is
        // appended. This puts URLs in selection order whatever the completion order. For example,
        // completions reported as indexes 2, 0, 1 give URLs ordered 0, 1, 2.
        for (int i = 0; i < uploadedFiles.size(); i++) {
            for (int j = 0; j < uploadedFiles.size(); j++) {
                SevenCowFileInfo fileInfo = new SevenCowFileInfo();
                fileInfo.setFileName(uploadedFiles.get(j).getFileName());
                fileInfo.setFileIndex(uploadedFiles.get(j).getFileIndex());
                // An index that is not numeric throws here, and the exception is caught by the
                // surrounding handler in the upload callback.
                Integer fileindex = Integer.parseInt(fileInfo.getFileIndex());
                if (i == fileindex) {
                    String fileName = fileInfo.getFileName();
                    uploadedFileNames.add(fileName);
                }
            }
        }

    }

    /****
     * 七牛Token
     **/
    private void getQiniuToken() {
        RequestParams params = new RequestParams();
        SevenCowApi.getQiniuToken(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject object = (JSONObject) responseObj;
                try {
                    String uploadToken = object.getString("uptoken");  //非常重要，uploadToken
                    // The token is stored app-wide, where updateAvatarInServer reads it. If the
                    // uptoken field is missing, the error is printed and the upload still runs
                    // with whatever token was stored earlier.
                    MainApplication.setQn_token(uploadToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs inside the success callback, so uploads never start before the token
                // request has answered.
                updateAvatarInServer();                   //上传图片
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Token failure stops the flow before any upload. Error code -5 leads to the login
                // screen, and the message is shown either way.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(ApplyObserveAdd.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyObserveAdd.this, failuer.getEmsg(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ApplyObserveAdd.this, failuer.getEmsg_en(), Toast.LENGTH_LONG).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }
}
