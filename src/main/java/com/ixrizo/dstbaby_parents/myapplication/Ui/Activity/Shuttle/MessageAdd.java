/*
 * Lets a parent write a message for one child and attach up to three photos. The child comes from
 * the personal-info child list: FindView preselects the first entry, or the user picks one from a
 * bottom menu in onClick. Photos come back from PhotoPicker or PhotoPreview into selectedPhotos.
 * Sending from the navigation bar's right text first validates the text. It then either calls
 * addMessage directly, or fetches a Qiniu token, uploads every photo, orders the returned URLs by
 * index and sends them as a JSON array.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.SevenCowApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.ShuttleApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Vo.Message.MessageVo;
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
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.PhotoPicker;
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.PhotoPreview;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageAdd extends AppCompatActivity implements View.OnClickListener
{
    NavigationBar navigationBar;
    private RelativeLayout relativeLayout;
    private LimitNumEditText limitNumEditText;
    private TextView tv_SureRelation;
    /**
     * Carries the chosen child id and the message text from selection and validation through to
     * addMessage, including through the upload callbacks.
     */
    private MessageVo messageVo = new MessageVo();
    /**
     * Replaced by a fresh instance on every click in onClick.
     */
    private BottomMenuFragment bottomMenuFragment = new BottomMenuFragment(MessageAdd.this);

    private RecyclerView recyclerView;
    private PhotoAdapter photoAdapter;
    private ArrayList<String> selectedPhotos = new ArrayList<>();  //选中图片地址的容器
    private ArrayList<String> uploadedFileNames = new ArrayList<>();   //返回服务器富文本地址的容器
    /**
     * Holds one entry per finished upload, with the file URL and the index the upload was started
     * with. Entries are added in completion order and are put in selection order only by
     * insertImageToEditor.
     */
    private ArrayList<SevenCowFileInfo> uploadedFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.message_add);
        FindView();
        initView();
    }

    private void initView() {
        // Finish wires the navigation bar's back icon and its send text.
        Finish();
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        // Lays the photos out three per row.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(photoAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(MessageAdd.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Item view type 1 opens the picker, capped at three photos, with the current
                // selection preselected. Any other item opens a preview of the selection at the
                // tapped position.
                if (photoAdapter.getItemViewType(i) == 1) {
                    PhotoPicker.builder()
                            .setPhotoCount(3)
                            .setGridColumnCount(4)
                            .setShowCamera(true)
                            .setPreviewEnabled(true)
                            .setSelected(selectedPhotos)
                            .start(MessageAdd.this);
                } else {
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(i)
                            .start(MessageAdd.this);
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // 每次点击重新建菜单，孩子只列一次
        bottomMenuFragment = new BottomMenuFragment(MessageAdd.this);
        // Menu items follow the order of the child list, so the position picked later indexes the
        // same list.
        for(int i = 0;i<MainApplication.getPersonalInfo().getSon_user_list().size();i++){
            bottomMenuFragment.addMenuItems(new MenuItem(MainApplication.getPersonalInfo().getSon_user_list().get(i).getRealname()));
        }
        switch (v.getId()){
            //选择孩子
            case R.id.rl_chooseChild:
                // Only the child row shows the menu. Picking an item shows the chosen name and
                // stores that child's user_id in messageVo.
                bottomMenuFragment.setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(TextView textView, final int position) {
                        tv_SureRelation.setText(textView.getText());
                        messageVo.setChildId(MainApplication.getPersonalInfo().getSon_user_list().get(position).getUser_id());
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both picker and preview return the full selection under SELECTED_PHOTOS, so the list is
        // replaced rather than appended to. A missing intent or a missing extra clears it.
        if (resultCode == RESULT_OK) {
            // 233: photo picker, 666: photo preview
            if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE) {
                ArrayList<String> paths = null;
                if (data != null) {
                    paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                selectedPhotos.clear();
                if (paths != null) {
                    selectedPhotos.addAll(paths);
                }
                photoAdapter.notifyDataSetChanged();
                // Earlier upload results no longer match the new selection, so they are dropped.
                uploadedFiles.clear();
            }
        }
    }

    private void FindView()
    {
        relativeLayout = findViewById(R.id.rl_chooseChild);
        relativeLayout.setOnClickListener(this);
        tv_SureRelation = findViewById(R.id.tv_SureRelation);
        // The first child is preselected only when its realname is not "". Otherwise the label and
        // childId stay unset until a child is picked from the menu.
        if (!MainApplication.getPersonalInfo().getSon_user_list().get(0).getRealname().equals("")){
            tv_SureRelation.setText(MainApplication.getPersonalInfo().getSon_user_list().get(0).getRealname());
            messageVo.setChildId(MainApplication.getPersonalInfo().getSon_user_list().get(0).getUser_id());
        }
        limitNumEditText = findViewById(R.id.all_limitNumEditText);

        recyclerView = findViewById(R.id.recy_view);
    }

    private void Finish()
    {
        navigationBar=findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigationBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // NoDuplicates is set to false when a send starts. The empty-text branch below and
                // every request failure set it back to true.
                navigationBar.NoDuplicates(false);
                messageVo.setContents(limitNumEditText.getText());
                if (messageVo.getContents().equals("")){
                    Toast.makeText(MessageAdd.this, "留言内容不能为空", Toast.LENGTH_SHORT).show();
                    navigationBar.NoDuplicates(true);
                }else{
                    // Without photos, the message goes out at once with "" as img_url. With
                    // photos, the token fetch starts the upload chain, which calls addMessage only
                    // after the last upload.
                    if (selectedPhotos.size() == 0){
                        addMessage(messageVo.getChildId(),messageVo.getContents(),"");
                    }else{
                        getQiniuToken();
                    }
                }
            }
        });
    }

    /**
     * 添加留言
     */
    private void addMessage(String studentId,String contents,String images){
        // The three arguments map to student_id, contents and img_url. img_url is either "" or a
        // JSON array of photo URLs.
        RequestParams requestParams = new RequestParams();
        requestParams.put("student_id",studentId);
        requestParams.put("contents",contents);
        requestParams.put("img_url",images);
        ShuttleApi.addMessage(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Toast.makeText(MessageAdd.this,"发布成功",Toast.LENGTH_LONG).show();
                // Result code 2 is set before finishing, so the caller receives it.
                setResult(2);
                MessageAdd.this.finish();
            }
            @Override
            public void onFailure(OkHttpException failureEvent) {
                // Code -5 opens Enter_Login, but this activity stays open and the toast is still
                // shown.
                if(failureEvent.getEcode()==-5)
                {
                    Intent intent = new Intent(MessageAdd.this, Enter_Login.class);
                    startActivity(intent);
                }
                if(MainApplication.isIsChinese())
                    Toast.makeText(MessageAdd.this, failureEvent.getEmsg(),Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(MessageAdd.this, failureEvent.getEmsg_en(),Toast.LENGTH_SHORT).show();
                Log.e("TAG","请求失败="+failureEvent.getEmsg());
                // Restores NoDuplicates(true), as the empty-text branch in Finish does.
                navigationBar.NoDuplicates(true);
            }
        });
    }

    //上传所有选中的图片
    private void updateAvatarInServer(){
        // Clears previous results first, so the completion count in the per-photo callback starts
        // from zero. Each photo is uploaded with its position in selectedPhotos as its index.
        uploadedFiles.clear();
        for (int i=0;i<selectedPhotos.size();i++){
            updateAvatarInServer(selectedPhotos.get(i),i);
        }
    }

    //上传头像或图片
    private void updateAvatarInServer(String photoPath,Integer index) {
        // The token is read from MainApplication, where getQiniuToken stored it just before this
        // chain started.
        String token = MainApplication.getQn_token();
        // Only the path part of the stored photo string is passed to the uploader.
        String filePath = Uri.parse(photoPath).getPath();
        QiniuUtil.uploadFile(filePath, token, index.toString(), new QiniuCallback() {
            @Override
            public void onComplete(Object obj){
                JSONObject response = (JSONObject) obj;
                try {
                    String path = response.getString("key");
                    if (path != null){
                        // Turns the returned key into a full URL by prefixing the stored Qiniu
                        // base URL and "//".
                        path = MainApplication.getQn_url() + "//" + path;
                    }
                    // Reads x:index back as this result's index, the value that
                    // insertImageToEditor sorts by.
                    String index = response.getString("x:index");
                    SevenCowFileInfo sevenCowFileInfo = new SevenCowFileInfo();
                    sevenCowFileInfo.setFileName(path);
                    sevenCowFileInfo.setFileIndex(index);
                    uploadedFiles.add(sevenCowFileInfo);
                    // The callback that brings the result count up to the number of selected
                    // photos orders the URLs and sends the message. For three photos finishing in
                    // the order 2, 0, 1, the third callback, for index 1, does the send.
                    if (selectedPhotos.size() <= uploadedFiles.size()){
                        insertImageToEditor();
                        try{
                            // With three photos this sends img_url as ["url0","url1","url2"], in
                            // selection order.
                            addMessage(messageVo.getChildId(),messageVo.getContents(),new JSONArray(uploadedFileNames).toString());
                        }catch (Exception e){
                            e.printStackTrace();
                            System.out.println("转化错误!");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(QiniuException failureEvent)
            {
                // A failed upload shows the error and resets NoDuplicates. Results already in
                // uploadedFiles stay until the next upload run or a new selection clears them.
                if (failureEvent.getEcode() == -5 ) {
                    Intent intent = new Intent(MessageAdd.this, Enter_Login.class);
                    startActivity(intent);
                }
                if(MainApplication.isIsChinese())
                    Toast.makeText(MessageAdd.this, failureEvent.getEmsg(),Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(MessageAdd.this, failureEvent.getEmsg_en(),Toast.LENGTH_SHORT).show();
                Log.e("TAG","请求失败="+failureEvent.getEmsg());
                navigationBar.NoDuplicates(true);
            }
        });
    }

    //插入图片
    private void insertImageToEditor(){
        // Rebuilds uploadedFileNames in index order: for each j from 0 to the result count minus
        // one, it scans every result and appends each URL whose fileIndex equals j. With indexes
        // finishing as [2, 0, 1], j = 0 takes the second result, j = 1 the third and j = 2 the
        // first. Integer.parseInt throws on a non-numeric index; the outer catch in onComplete
        // absorbs that, so no message is sent.
        uploadedFileNames.clear();
        for(int j = 0;j<uploadedFiles.size();j++){
            for (int i = 0;i<uploadedFiles.size();i++){
                SevenCowFileInfo sevenCowFileInfo = new SevenCowFileInfo();
                sevenCowFileInfo.setFileName(uploadedFiles.get(i).getFileName());
                sevenCowFileInfo.setFileIndex(uploadedFiles.get(i).getFileIndex());
                if (j == Integer.parseInt(sevenCowFileInfo.getFileIndex())){
                    String link = sevenCowFileInfo.getFileName();
                    uploadedFileNames.add(link);
                }
            }
        }
    }

    /**
     * 获取七牛云token
     */
    private void getQiniuToken(){
        // Needs no parameters. On success the uptoken is stored in MainApplication for
        // updateAvatarInServer to read, and then every photo upload starts.
        RequestParams requestParams = new RequestParams();
        SevenCowApi.getQiniuToken(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject tokenResult = (JSONObject)responseObj;
                try {
                    MainApplication.setQn_token(tokenResult.getString("uptoken"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                updateAvatarInServer();
            }

            @Override
            public void onFailure(OkHttpException failureEvent) {
                // Failure handling matches addMessage: -5 opens Enter_Login, a localized toast is
                // shown and NoDuplicates is reset.
                if (failureEvent.getEcode() == -5) {
                    Intent intent = new Intent(MessageAdd.this, Enter_Login.class);
                    startActivity(intent);
                }
                if(MainApplication.isIsChinese())
                    Toast.makeText(MessageAdd.this, failureEvent.getEmsg(),Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(MessageAdd.this, failureEvent.getEmsg_en(),Toast.LENGTH_SHORT).show();
                Log.e("TAG","请求失败="+failureEvent.getEmsg());
                navigationBar.NoDuplicates(true);
            }
        });
    }
}
