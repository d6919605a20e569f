/*
 * Lets the user choose one child from the son list in MainApplication's personal info, write a
 * message, attach up to three photos and post it through MailboxApi. Startup binds the views,
 * builds the child menu and sets up the photo grid, and picker or preview results refill
 * selectedPhotos. On confirm, a message without photos is posted at once. Otherwise a Qiniu token
 * is fetched, each photo is uploaded and its result is added to uploadedFiles, and once every
 * photo has answered the URLs are sorted by upload index and posted as a JSON array. The confirm
 * button stays disabled while this runs, and any failure enables it again.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.MailboxApi;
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
import com.ixrizo.dstbaby_parents.myapplication.Tool.Image.Config;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.LimitNumEditText;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.PhotoPicker;
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.PhotoPreview;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplymailBox extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout relativeLayout;
    private BottomMenuFragment bottomMenuFragment;
    private TextView tv_SureRelation;
    private Button button;
    private LimitNumEditText limitNumEditText;
    private RecyclerView recyclerView;

    private PhotoAdapter photoAdapter;
    /**
     * Local photo paths from the picker, in the order the grid shows them; the list is cleared and
     * refilled on every picker or preview result, and its size is how many upload results the send
     * waits for.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Remote URLs sorted by upload index, rebuilt by insertImageToEditor and sent as the img_url
     * JSON array.
     */
    private ArrayList<String> uploadedFileNames = new ArrayList<>();
    /**
     * Upload results in arrival order; cleared before each send and whenever the selection
     * changes, so that stale results never count toward completion.
     */
    private ArrayList<SevenCowFileInfo> uploadedFiles = new ArrayList<>();
    /**
     * The user_id of the chosen child; starts from the first child in FindView (empty when that
     * child's realname is empty) and is replaced by each menu choice.
     */
    private String childId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before setContentView so that the inflated layout and its
        // strings use it.
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.apply_mailbox);
        // FindView must run before initView, because initView uses recyclerView, which is bound
        // only in FindView.
        FindView();
        initView();
        getDeviceDensity();
    }

    private void initView() {
        Finish();

        //添加孩子选择的数据
        bottomMenuFragment = new BottomMenuFragment(this);
        // Adds one menu item per child in list order, so menu index i matches son list index i,
        // which onClick relies on to find the user_id; the label is the real name in Chinese mode
        // and the English name otherwise.
        for (int i = 0; i < MainApplication.getPersonalInfo().getSon_user_list().size(); i++) {
            if (MainApplication.isIsChinese()) {
                bottomMenuFragment.addMenuItems(new MenuItem(MainApplication.getPersonalInfo().getSon_user_list().get(i).getRealname()));
            } else {
                bottomMenuFragment.addMenuItems(new MenuItem(MainApplication.getPersonalInfo().getSon_user_list().get(i).getEnglish_name()));
            }
        }
        //配置图片选择器的数据
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        // Shows the photo grid in three vertical columns.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(photoAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // view type 1 is the "add photo" cell
                if (photoAdapter.getItemViewType(position) == 1) {
                    // The picker is capped at three photos and starts with the current selection
                    // checked; its result comes back through onActivityResult.
                    PhotoPicker.builder()
                            .setPhotoCount(3)
                            .setGridColumnCount(4)
                            .setShowCamera(true)
                            .setPreviewEnabled(true)
                            .setSelected(selectedPhotos)
                            .start(ApplymailBox.this);
                } else {
                    // The preview opens at the tapped position, which serves as the index into
                    // selectedPhotos.
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(position)
                            .start(ApplymailBox.this);
                }
            }
        }));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_chooseChild:
                // The listener is set again before each show; the tapped index selects both the
                // shown name and the child id.
                bottomMenuFragment.setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(TextView v, int index) {
                        tv_SureRelation.setText(v.getText());
                        childId = MainApplication.getPersonalInfo().getSon_user_list().get(index).getUser_id();
                    }
                }).show();
                break;
            case R.id.btn_confirm:
                // The checks run in order (empty text, empty child id, no photos); with no photos
                // the message is posted directly with an empty img_url.
                if (limitNumEditText.getText().equals("")) {
                    Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                } else if (childId.equals("")) {
                    Toast.makeText(this, "孩子信息有误", Toast.LENGTH_SHORT).show();
                } else if (selectedPhotos.size() == 0){
                    addMessageToDirector(childId,limitNumEditText.getText(),"");
                }else {
                    // Disabling the button blocks repeat sends until a failure enables it again or
                    // success closes the screen.
                    button.setEnabled(false);
                    // Clearing the results first makes the completion count start from zero for
                    // this send.
                    uploadedFiles.clear();
                    getQiniuToken();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 233: photo picker result, 666: photo preview result
        if (resultCode == Activity.RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            ArrayList<String> photos = null;
            if (data != null) {
                // Reads the chosen paths from the "SELECTED_PHOTOS" extra; if the data or the
                // extra is missing, the selection ends up empty.
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            selectedPhotos.clear();

            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
            // The selection has changed, so earlier upload results no longer match it.
            uploadedFiles.clear();

        }
    }


    private void FindView() {
        relativeLayout = findViewById(R.id.rl_chooseChild);
        relativeLayout.setOnClickListener(this);
        tv_SureRelation = findViewById(R.id.tv_SureRelation);
        // Expects the son list to hold at least one entry; when the first child's realname is
        // empty, the apply_null text is shown and childId is empty, which the confirm check
        // rejects.
        if (MainApplication.getPersonalInfo().getSon_user_list().get(0).getRealname().equals("")) {
            tv_SureRelation.setText(getResources().getString(R.string.apply_null));
            childId = "";
        } else {
            tv_SureRelation.setText(MainApplication.getPersonalInfo().getSon_user_list().get(0).getRealname());
            childId = MainApplication.getPersonalInfo().getSon_user_list().get(0).getUser_id();
        }
        button = findViewById(R.id.btn_confirm);
        button.setOnClickListener(this);
        limitNumEditText = findViewById(R.id.all_limitNumEditText);
        recyclerView = findViewById(R.id.recy_view);
    }

    private void Finish() {
        NavigationBar mailBox = findViewById(R.id.all_NavigationBar);
        mailBox.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mailBox.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right-hand text of the bar opens ApplymailBoxItem on top of this screen.
                Intent intent = new Intent(ApplymailBox.this, ApplymailBoxItem.class);
                startActivity(intent);
            }
        });

    }
    //发布邮箱

    private void addMessageToDirector(String stuid,String contents,String img_url){
        // img_url is either an empty string or the JSON array of URLs built from
        // uploadedFileNames.
        RequestParams requestParams = new RequestParams();
        requestParams.put("student_id",stuid);
        requestParams.put("contents",contents);
        requestParams.put("img_url",img_url);
        MailboxApi.addMessageToDirector(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Toast.makeText(ApplymailBox.this, "发布成功",Toast.LENGTH_LONG).show();
                // On success the screen closes, so the button is not enabled again.
                finish();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                button.setEnabled(true);
                // An error code of -5 opens the login screen and closes this one; no return
                // follows, so the error toast below still shows.
                if (failuer.getEcode() ==-5){
                    Intent intent =new Intent(ApplymailBox.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()){
                    Toast.makeText(ApplymailBox.this, failuer.getEmsg(),Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(ApplymailBox.this, failuer.getEmsg_en(),Toast.LENGTH_LONG).show();
                }
                Log.e("TAG","请求失败="+failuer.getEmsg());
            }
        });
    }


    //七牛上传图片
    private void updateAvatarInServer() {
        // Starts one upload per photo in a single pass and passes each photo's index i as the key,
        // so completion is detected by counting results rather than by their order.
        for (int i = 0; i < selectedPhotos.size(); i++) {
            updateAvatarInServer(selectedPhotos.get(i), i);
        }
    }

    private void updateAvatarInServer(String uri, Integer key) {
        //上传到服务器
        String avatarImagePath = Uri.parse(uri).getPath();
        // Uses the token that getQiniuToken stored just before this upload round.
        String token = MainApplication.getQn_token();
        QiniuUtil.uploadFile(avatarImagePath, token, key.toString(), new QiniuCallback() {
            @Override
            public void onComplete(Object responseObj) {
                JSONObject jsonObject = (JSONObject) responseObj;
                try {
                    String fileName = jsonObject.getString("key");
                    if (fileName != null) {
                        // The stored name is the base URL, then "//", then the returned key; for
                        // example base "B" and key "0" give "B//0".
                        fileName = MainApplication.getQn_url() + "//" + fileName;
                    }
                    // "x:index" carries the photo's position, which insertImageToEditor uses for
                    // ordering.
                    String fileIndex = jsonObject.getString("x:index");
                    SevenCowFileInfo info = new SevenCowFileInfo();
                    info.setFileName(fileName);
                    info.setFileIndex(fileIndex);
                    //将图片的名字和图片标记添加到集合中,用到标记
                    uploadedFiles.add(info);
                    // Sends once the number of results reaches the number of photos; with three
                    // photos, the third onComplete triggers it. A failed upload adds no result, so
                    // the message is not sent.
                    if (selectedPhotos.size() <= uploadedFiles.size()) {
                        insertImageToEditor();
                        try {
                            //根据标记来将图片名称依次上传
                            addMessageToDirector(childId,limitNumEditText.getText(),new JSONArray(uploadedFileNames).toString());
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
            public void onFailure(QiniuException failuer) {
                button.setEnabled(true);
                if (failuer.getEcode() ==-5){
                    Intent intent =new Intent(ApplymailBox.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()){
                    Toast.makeText(ApplymailBox.this, failuer.getEmsg(),Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(ApplymailBox.this, failuer.getEmsg_en(),Toast.LENGTH_LONG).show();
                }
                Log.e("TAG","请求失败="+failuer.getEmsg());
            }
        });
    }

    /**
     * 按上传标记的顺序整理图片地址
     */
    private void insertImageToEditor() {
        // For each index i from 0 to n-1, scans every result and appends the URL whose fileIndex
        // equals i; results that arrive with indices 2, 0, 1 yield URLs in the order 0, 1, 2.
        uploadedFileNames.clear();
        for (int i = 0; i < uploadedFiles.size(); i++) {
            for (int j = 0; j < uploadedFiles.size(); j++) {
                SevenCowFileInfo info = new SevenCowFileInfo();
                info.setFileName(uploadedFiles.get(j).getFileName());
                info.setFileIndex(uploadedFiles.get(j).getFileIndex());
                // A fileIndex that is not numeric throws here; the exception is caught by the
                // outer catch in onComplete, so the message is not sent.
                if (i == Integer.parseInt(info.getFileIndex())) {
                    String url = info.getFileName();
                    uploadedFileNames.add(url);
                }
            }
        }
    }
    //获取七牛上传token

    private void getQiniuToken() {
        RequestParams requestParams = new RequestParams();
        SevenCowApi.getQiniuToken(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jsonObject = (JSONObject) responseObj;
                try {
                    // If "uptoken" is missing, the JSONException is only printed, and the uploads
                    // go ahead with whatever token MainApplication already held.
                    MainApplication.setQn_token(jsonObject.getString("uptoken"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Uploads start only after the token has been stored, because updateAvatarInServer
                // reads it from MainApplication.
                updateAvatarInServer();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                button.setEnabled(true);
                if (failuer.getEcode() ==-5){
                    Intent intent =new Intent(ApplymailBox.this,Enter_Login.class);
                    startActivity(intent);
                    finish();
                }

                if (MainApplication.isIsChinese()){
                    Toast.makeText(ApplymailBox.this, failuer.getEmsg(),Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(ApplymailBox.this, failuer.getEmsg_en(),Toast.LENGTH_LONG).show();
                }
                Log.e("TAG","请求失败="+failuer.getEmsg());

            }
        });
    }


    /**
     * Writes the display's pixel height and width into the static fields of Config.
     */
    protected void getDeviceDensity() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Config.EXACT_SCREEN_HEIGHT = metrics.heightPixels;
        Config.EXACT_SCREEN_WIDTH = metrics.widthPixels;
    }


}
