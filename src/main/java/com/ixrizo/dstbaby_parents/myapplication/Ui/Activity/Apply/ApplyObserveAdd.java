/*
 * A screen where a parent writes a titled post for one of their children and attaches either up to
 * nine photos or one recorded video. Submitting runs a chain of calls: getQiniuToken stores an
 * upload token, updateAvatarInServer uploads each attachment, each upload callback records the
 * result, and once every file has reported back, parentAddPost sends the post with the uploaded
 * addresses. The `type` field keeps photos and video from being mixed. The shared lists are filled
 * and cleared along the way, so they are only consistent while one submit is in progress.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply;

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

import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.ObserveApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.SevenCowApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Vo.SevenCow.SevenCowFileInfo;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.ImageAdapter.PhotoAdapter;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.ImageAdapter.RecyclerItemClickListener;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.SevenCow.QiniuCallback;
import com.ixrizo.dstbaby_parents.myapplication.SevenCow.QiniuException;
import com.ixrizo.dstbaby_parents.myapplication.SevenCow.QiniuUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.bottomMenu.BottomMenuFragment;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.bottomMenu.MenuItem;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.LimitNumEditText;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Video.ShootVideo;
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.PhotoPicker;
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.PhotoPreview;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the child-picker row click itself; all other clicks are wired to anonymous listeners.
 */
public class ApplyObserveAdd extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout relativeLayout;
    private BottomMenuFragment bottomMenuFragment;
    private String childId;
    private TextView tv_SureRelation;//所选孩子的姓名
    NavigationBar navigationBar;
    private EditText tv_title;
    private LimitNumEditText limitNumEditText;
    private RecyclerView recyclerView;
    private PhotoAdapter photoAdapter;
    /**
     * Local paths of the chosen photos, or the single recorded video path; the adapter renders
     * this same list instance, so it is changed in place and then notified.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Path of the recorded video's first frame, appended to selectedPhotos just before upload so
     * it is sent as the cover.
     */
    private String videoCover = "";
    /**
     * Uploaded addresses sorted by upload index, rebuilt by insertImageToEditor and sent as the
     * image list.
     */
    private ArrayList<String> uploadedFileNames = new ArrayList<>();
    /**
     * One entry per finished upload, in completion order, which may differ from selection order.
     */
    private ArrayList<SevenCowFileInfo> uploadedFiles = new ArrayList<>();

    private int type = 0;//0未选择 1图片 2 视频

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before the layout is inflated so that the views pick up the
        // chosen locale's strings.
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.apply_observe_add);
        // FindView must run first because initView uses recyclerView and the other views it looks
        // up.
        FindView();
        initView();
    }

    private void initView() {
        Finish();
        bottomMenuFragment = new BottomMenuFragment(ApplyObserveAdd.this);
        // Menu items are added in son_user_list order, so a tapped menu position is also the list
        // index used in onClick to read user_id.
        for (int i = 0; i < MainApplication.getPersonalInfo().getSon_user_list().size(); i++) {
            bottomMenuFragment.addMenuItems(new MenuItem(MainApplication.getPersonalInfo().getSon_user_list().get(i).getRealname()));
        }
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(photoAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 视图类型 1 为添加按钮
                if (photoAdapter.getItemViewType(position) == 1) {
                    List<MenuItem> menuItems = new ArrayList<>();
                    menuItems.add(new MenuItem("拍照"));
                    menuItems.add(new MenuItem("拍视频"));
                    menuItems.add(new MenuItem("从手机相册选择"));
                    BottomMenuFragment bottomMenuFragment = new BottomMenuFragment(ApplyObserveAdd.this);
                    bottomMenuFragment.addMenuItems(menuItems);
                    bottomMenuFragment.setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                        @Override
                        public void onItemClick(TextView textView, int posi) {
                            // Menu positions are 0 take photo, 1 shoot video, 2 choose from album;
                            // each refuses when the other media kind is already selected.
                            if (posi == 0) {
                                if (type == 2) {
                                    Toast.makeText(ApplyObserveAdd.this, "图片视频不能兼得", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Passing the current selection lets the picker start with
                                    // those photos checked, so its result replaces rather than
                                    // adds to the list.
                                    PhotoPicker.builder()
                                            .setPhotoCount(9)
                                            .setGridColumnCount(4)
                                            .setShowCamera(true)
                                            .setPreviewEnabled(true)
                                            .setSelected(selectedPhotos)
                                            .setShowGif(true)
                                            .start(ApplyObserveAdd.this);
                                }
                            } else if (posi == 2) {
                                if (type == 2) {
                                    Toast.makeText(ApplyObserveAdd.this, "图片视频不能兼得", Toast.LENGTH_SHORT).show();
                                } else {
                                    PhotoPicker.builder()
                                            .setPhotoCount(9)
                                            .setGridColumnCount(4)
                                            .setShowCamera(false)
                                            .setPreviewEnabled(true)
                                            .setSelected(selectedPhotos)
                                            .start(ApplyObserveAdd.this);
                                }
                            } else if (posi == 1) {
                                if (type == 1) {
                                    Toast.makeText(ApplyObserveAdd.this, "图片视频不能兼得", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The video screen's result comes back under request code 111
                                    // and is accepted only with result code 222.
                                    Intent intents = new Intent(ApplyObserveAdd.this, ShootVideo.class);
                                    startActivityForResult(intents, 111);
                                }
                            }
                        }
                    }).show();
                } else {
                    // Any other cell is an existing attachment; preview opens at the tapped
                    // position and may return an edited list through onActivityResult.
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
        if (v.getId() == R.id.rl_chooseChild) {
            bottomMenuFragment.setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                @Override
                public void onItemClick(TextView textView, int position) {
                    // Shows the chosen name and maps the same position back to the child's user_id
                    // that is sent as student_id.
                    tv_SureRelation.setText(textView.getText());
                    childId = MainApplication.getPersonalInfo().getSon_user_list().get(position).getUser_id();
                }
            }).show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 233：选择图片，666：预览图片，111/222：拍摄视频
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            // Picker and preview results both replace the whole selection; type drops back to 0
            // when the returned list is empty, so either media kind can be chosen again.
            type = 1;
            ArrayList<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // Cleared even when no list comes back, so a RESULT_OK without data empties the
            // selection.
            selectedPhotos.clear();

            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            if (selectedPhotos.size() == 0) {
                type = 0;
            }
            photoAdapter.notifyDataSetChanged();
            // Earlier upload results no longer match the new selection and are discarded.
            uploadedFiles.clear();
        } else if (requestCode == 111 && resultCode == 222) {
            // The video replaces any photos and becomes the only entry; the cover is kept apart
            // until upload.
            type = 2;
            String shootVideoForSetting = data.getStringExtra("url");
            String firstFrame = data.getStringExtra("firstFrame");
            selectedPhotos.clear();
            selectedPhotos.add(shootVideoForSetting);
            videoCover = firstFrame;
            System.out.println(firstFrame);
            photoAdapter.notifyDataSetChanged();
        }
    }

    private void FindView() {
        relativeLayout = findViewById(R.id.rl_chooseChild);
        relativeLayout.setOnClickListener(this);
        tv_SureRelation = findViewById(R.id.tv_SureRelation);
        // Requires at least one child in the list; the first child is preselected only when its
        // name is non-empty, otherwise childId stays unset until one is picked.
        if (!MainApplication.getPersonalInfo().getSon_user_list().get(0).getRealname().equals("")) {
            tv_SureRelation.setText(MainApplication.getPersonalInfo().getSon_user_list().get(0).getRealname());//默认第一个孩子
            childId = MainApplication.getPersonalInfo().getSon_user_list().get(0).getUser_id();
        }
        tv_title = findViewById(R.id.tv_title);
        limitNumEditText = findViewById(R.id.all_limitNumEditText);
        recyclerView = findViewById(R.id.recy_view);
    }

    private void Finish() {
        navigationBar = findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        navigationBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button is switched with false at the start of a submit, and switched
                // back with true on each validation failure and in each request or upload failure
                // callback.
                navigationBar.NoDuplicates(false);
                if (tv_title.getText().toString().equals("")) {
                    Toast.makeText(ApplyObserveAdd.this, getResources().getString(R.string.shuttle_hint), Toast.LENGTH_SHORT).show();
                    navigationBar.NoDuplicates(true);
                    return;
                }
                if (limitNumEditText.getText().equals("")) {
                    Toast.makeText(ApplyObserveAdd.this, getResources().getString(R.string.apply_messageContents), Toast.LENGTH_SHORT).show();
                    navigationBar.NoDuplicates(true);
                    return;
                }
                // With no attachments the post is sent at once with empty strings; otherwise the
                // token, upload and post chain starts.
                if (selectedPhotos.size() == 0) {
                    parentAddPost("", "", "");
                } else {
                    getQiniuToken();
                }
            }
        });
    }

    //传值给服务器

    private void parentAddPost(String imgUrl, String videoUrl, String videoCover1) {
        RequestParams requestParams = new RequestParams();
        // The id is wrapped in brackets to form a one-element list, for example "17" becomes
        // "[17]".
        requestParams.put("student_id", "[" + childId + "]");
        requestParams.put("title", tv_title.getText().toString());
        requestParams.put("content", limitNumEditText.getText());
        // Null arguments leave a field out of the request: the video path passes null for img_url,
        // and the image path passes null for both video fields.
        if (imgUrl != null) {
            requestParams.put("img_url", imgUrl);
        }
        if (videoCover1 != null) {
            requestParams.put("video", videoUrl);
        }
        if (videoCover1 != null) {
            requestParams.put("video_cover", videoCover1);
        }
        ObserveApi.parentAddPost(requestParams, new ResponseCallback() {

            @Override
            public void onSuccess(Object responseObj) {
                Toast.makeText(ApplyObserveAdd.this, "发布成功", Toast.LENGTH_LONG).show();
                // Result code 2 tells the calling screen that a post was published.
                setResult(2);
                finish();
            }

            @Override
            public void onFailure(OkHttpException failuereObj) {
                // Error code -5 sends the user to the login screen; the toast below is still
                // shown.
                if (failuereObj.getEcode() == -5) {
                    Intent intent = new Intent(ApplyObserveAdd.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyObserveAdd.this, failuereObj.getEmsg(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ApplyObserveAdd.this, failuereObj.getEmsg_en(), Toast.LENGTH_LONG).show();
                }
                Log.e("TAG", "请求失败=" + failuereObj.getEmsg());
                navigationBar.NoDuplicates(true);
            }
        });
    }

    /**
     * 上传所选的图片或视频（视频时连同封面）
     */
    private void updateAvatarInServer() {
        // Both result lists are reset so a retried submit doesn't count uploads from an earlier
        // attempt.
        uploadedFiles.clear();
        uploadedFileNames.clear();
        Integer type = 1;
        // A first entry ending in ".mp4" marks a video upload; the local type then shadows the
        // field.
        if (selectedPhotos.get(0).endsWith(".mp4")) {
            type = 2;
            // The cover is appended only when the list holds just the video, so retrying doesn't
            // add it twice; the video is upload 0 and the cover upload 1.
            if (selectedPhotos.size() == 1) {
                selectedPhotos.add(videoCover);
            }
        }
        // All uploads start together and finish in any order; each file's list position is sent as
        // its index so results can be matched back.
        for (int i = 0; i < selectedPhotos.size(); i++) {
            updateAvatarInServer(selectedPhotos.get(i), i, type);
        }

    }

    /**
     * 上传文件
     *
     * @param filePaths 文件路径
     */
    private void updateAvatarInServer(String filePaths, Integer position, Integer attach_type) {
        final String token = MainApplication.getQn_token();
        // Uri.parse(...).getPath() turns a file URI into a plain path; a plain path passes through
        // unchanged.
        String path = Uri.parse(filePaths).getPath();
        QiniuUtil.uploadFile(path, token, position.toString(), new QiniuCallback() {
            @Override
            public void onComplete(Object responseObj) {
                JSONObject jsonObject = (JSONObject) responseObj;

                try {
                    String file_name = jsonObject.getString("key");
                    if (file_name != null) {
                        // The stored key becomes a full address by joining the base with "//", for
                        // example base B and key k give "B//k".
                        file_name = MainApplication.getQn_url() + "//" + file_name;
                    }
                    // Index read back from the upload response; insertImageToEditor later parses
                    // it as an integer.
                    String file_index = jsonObject.getString("x:index");
                    SevenCowFileInfo fileInfo = new SevenCowFileInfo();
                    fileInfo.setFileName(file_name);
                    fileInfo.setFileIndex(file_index);
                    // For a video upload, an index ending in "0" is the video (type 2) and any
                    // other is the cover (type 1); photo uploads keep type 1.
                    if (attach_type == 2) {
                        if (file_index.endsWith("0")) {
                            fileInfo.setAttach_type(2);
                        } else {
                            fileInfo.setAttach_type(1);
                        }
                    } else {
                        fileInfo.setAttach_type(attach_type);
                    }
                    uploadedFiles.add(fileInfo);
                    // Counts finished uploads; the post is sent only when the count reaches the
                    // number of files. A failed upload never adds an entry, so the post is not
                    // sent.
                    if (selectedPhotos.size() <= uploadedFiles.size()) {
                        // The ordered address list is built before choosing a branch; only the
                        // photo branch below reads it.
                        ApplyObserveAdd.this.insertImageToEditor();
                        try {
                            // Scans the two uploads to separate the video address from the cover
                            // address by their attach type.
                            if (attach_type == 2) {
                                String url = "";
                                String video_cover = "";
                                for (int i = 0; i < uploadedFiles.size(); i++) {
                                    if (uploadedFiles.get(i).getAttach_type() == 1) {
                                        video_cover = uploadedFiles.get(i).getFileName();
                                    } else {
                                        url = uploadedFiles.get(i).getFileName();
                                    }
                                }
                                parentAddPost(null, url, video_cover);
                            } else {
                                // Photos are sent as a JSON array string of addresses in selection
                                // order.
                                parentAddPost(new JSONArray(uploadedFileNames).toString(), null, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println("转化错误!");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(QiniuException failuereObj) {
                // Mirrors the request failure handling: -5 goes to login, a localized message is
                // shown, and the submit button is switched back on.
                if (failuereObj.getEcode() == -5) {
                    Intent intent = new Intent(ApplyObserveAdd.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyObserveAdd.this, failuereObj.getEmsg(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ApplyObserveAdd.this, failuereObj.getEmsg_en(), Toast.LENGTH_LONG).show();
                }
                Log.e("TAG", "请求失败=" + failuereObj.getEmsg());
                navigationBar.NoDuplicates(true);
            }
        });
    }

    /**
     * 上传完成后按文件序号依次收集网络地址，实现序号和地址一一对应且有序
     */
    private void insertImageToEditor() {
        // For each index i, scans all uploads and appends the one whose index equals i;
        // completions arriving as 2, 0, 1 still produce addresses in order 0, 1, 2. The inner copy
        // into fileInfo only serves this lookup.
        for (int i = 0; i < uploadedFiles.size(); i++) {
            for (int j = 0; j < uploadedFiles.size(); j++) {
                SevenCowFileInfo fileInfo = new SevenCowFileInfo();
                fileInfo.setFileName(uploadedFiles.get(j).getFileName());
                fileInfo.setFileIndex(uploadedFiles.get(j).getFileIndex());
                fileInfo.setAttach_type(uploadedFiles.get(i).getAttach_type());
                // A missing index leaves a gap; the same index twice adds both addresses.
                if (i == Integer.parseInt(fileInfo.getFileIndex())) {
                    String fileurl = fileInfo.getFileName();
                    uploadedFileNames.add(fileurl);
                }
            }
        }
    }

    /**
     * 七牛获取qn_token
     */
    private void getQiniuToken() {
        RequestParams params = new RequestParams();
        SevenCowApi.getQiniuToken(params, new ResponseCallback() {

            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jsonObject = (JSONObject) responseObj;
                try {
                    // The token is stored in MainApplication because each upload reads it from
                    // there rather than from this callback.
                    String uptoken = jsonObject.getString("uptoken");
                    MainApplication.setQn_token(uptoken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Uploads start even when parsing fails, in which case they use whatever token was
                // stored before.
                ApplyObserveAdd.this.updateAvatarInServer();
            }

            @Override
            public void onFailure(OkHttpException failuereObj) {
                // Same handling as the other failures: -5 opens login, a localized message is
                // shown, and the submit button is switched back on.
                if (failuereObj.getEcode() == -5) {
                    Intent intent = new Intent(ApplyObserveAdd.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(ApplyObserveAdd.this, failuereObj.getEmsg(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ApplyObserveAdd.this, failuereObj.getEmsg_en(), Toast.LENGTH_LONG).show();
                }
                Log.e("TAG", "请求失败=" + failuereObj.getEmsg());
                navigationBar.NoDuplicates(true);
            }
        });
    }

}
