/*
 * Builds and posts a message for one child from the logged-in account's child list, with text from
 * a length-limited field and up to three optional photos. FindView preselects the first child, and
 * the bottom menu can switch to another; the chosen child's id is kept in messageVo. Tapping the
 * navigation bar's right text posts at once when no photo is chosen. Otherwise it fetches an
 * upload token and uploads each photo with its list index. Once there are as many successful
 * results as selected photos, it orders the returned URLs by index and posts them as a JSON array
 * string.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.Shuttle;

import android.annotation.SuppressLint;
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

import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.SevenCowApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.ShuttleApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.UesrInfo.ChildInfo;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Vo.Message.MessageVo;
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

public class MessageAdd extends AppCompatActivity implements View.OnClickListener {
    /**
     * Carries the chosen child id and the text between the child picker, the send handler and the
     * upload callbacks, so the final post reads both from here.
     */
    private MessageVo messageVo = new MessageVo();

    private TextView tv_SureRelation;
    private RelativeLayout relativeLayout;
    private BottomMenuFragment bottomMenuFragment = new BottomMenuFragment(this);
    /**
     * Set once child names have been appended to the bottom menu, so later clicks do not add the
     * names again.
     */
    private boolean menuItemsAdded = false;


    private RecyclerView recyclerView;
    private PhotoAdapter photoAdapter;
    /**
     * Paths of the picked photos; the adapter is built on this same list, so it is changed in
     * place and followed by notifyDataSetChanged rather than replaced.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Upload URLs rebuilt in photo order by insertImageToEditor; this is the list sent as img_url.
     */
    private ArrayList<String> uploadedFileNames = new ArrayList<>();
    /**
     * Upload results in the order their callbacks arrive, each carrying the photo index it was
     * sent with.
     */
    private  ArrayList<SevenCowFileInfo> uploadedFiles = new ArrayList<>();

    private LimitNumEditText limitNumEditText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.message_add);
        // FindView must run before initView, because initView hands recyclerView to the adapter
        // and the send handler reads limitNumEditText.
        FindView();
        initView();
    }

    private void initView(){

        //加入点击事件和导航栏左右键监听
        Finish();
        photoAdapter = new PhotoAdapter(MessageAdd.this, selectedPhotos);
        // Photos are laid out three columns wide in a vertical staggered grid.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(photoAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //类型1为添加图片按钮
                if (photoAdapter.getItemViewType(position) == 1) {
                    // View type 1 is the add button and opens the picker capped at three photos,
                    // passing the current selection; any other position previews the selected
                    // photos starting at the tapped one.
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
                            .setCurrentItem(position)
                            .start(MessageAdd.this);
                }
            }
        }));

    }

    @Override
    public void onClick(final View v) {
        // Menu items are appended on the first click only, whichever view was clicked.
        if (!menuItemsAdded) {
            // Names are added in list order, so a menu index equals the position in
            // getSon_user_list, which the item listener below relies on.
            for(int i = 0;i<MainApplication.getPersonalInfo().getSon_user_list().size();i++){
                bottomMenuFragment.addMenuItems(new MenuItem(((ChildInfo) MainApplication.getPersonalInfo().getSon_user_list().get(i)).getRealname()));
            }
            menuItemsAdded = true;
        }
        switch (v.getId()){
            case R.id.rl_chooseChild:
                // The listener is set again on each click; it shows the chosen name and stores
                // that child's user id, looked up by the same index.
                bottomMenuFragment.setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(TextView MenuText,int index) {
                        tv_SureRelation.setText(MenuText.getText());
                        messageVo.setChildId(((ChildInfo) MainApplication.getPersonalInfo().getSon_user_list().get(index)).getUser_id());
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    @SuppressLint("SdCardPath")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either request code with RESULT_OK replaces the whole selection with the returned
        // SELECTED_PHOTOS list; null data or a missing extra leaves the selection empty.
        if (resultCode == android.app.Activity.RESULT_OK &&
                (requestCode == 233 || requestCode == 666)) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            selectedPhotos.clear();

            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
            // Earlier upload results are dropped because the selection they belonged to has
            // changed.
            uploadedFiles.clear();
        }
    }

    private void FindView(){
        relativeLayout = (RelativeLayout)findViewById(R.id.rl_chooseChild);
        relativeLayout.setOnClickListener(this);
        tv_SureRelation=(TextView)findViewById(R.id.tv_SureRelation);
        // get(0) requires at least one child on the account; when the first child's name is empty,
        // nothing is preselected and the child id stays unset until the menu is used.
        if (!((ChildInfo) MainApplication.getPersonalInfo().getSon_user_list().get(0)).getRealname().equals("")){
            tv_SureRelation.setText(((ChildInfo) MainApplication.getPersonalInfo().getSon_user_list().get(0)).getRealname());
            messageVo.setChildId(((ChildInfo) MainApplication.getPersonalInfo().getSon_user_list().get(0)).getUser_id());
        }

        limitNumEditText= (LimitNumEditText)findViewById(R.id.all_limitNumEditText);

        recyclerView = (RecyclerView)findViewById(R.id.recy_view);

    }

    private void Finish(){
        NavigationBar navigationBar = (NavigationBar)findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageAdd.this.finish();
            }
        });
        navigationBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read only at send time; an empty string stops here with a toast,
                // while the child id is not checked.
                messageVo.setContents(limitNumEditText.getText());
                if(messageVo.getContents().equals("")){
                    Toast.makeText(MessageAdd.this,"留言内容不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    // With no photos img_url is sent as an empty string; with photos the token is
                    // fetched first and the upload chain ends by calling addMessage itself.
                    if(selectedPhotos.size() == 0){
                        addMessage(messageVo.getChildId(),messageVo.getContents(),"");
                    }else {
                        getQiniuToken();
                    }
                }
            }
        });
    }

    /**
     * Posts student_id, contents and img_url; on success it returns result code 2 to the calling
     * activity and closes this one.
     */
    private void addMessage(String student_id,String contents,String img_url){
        RequestParams params = new RequestParams();
        params.put("student_id", student_id);
        params.put("contents", contents);
        params.put("img_url", img_url);
        ShuttleApi.addMessage(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Toast.makeText(MessageAdd.this,"发布成功",Toast.LENGTH_LONG).show();
                MessageAdd.this.setResult(2);
                MessageAdd.this.finish();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Error code -5 opens the login activity, and the localized error toast is still
                // shown afterwards.
                if(failuer.getEcode() == -5){
                    Intent intent = new Intent(MessageAdd.this, Enter_Login.class);
                    MessageAdd.this.startActivity(intent);
                }
                if (MainApplication.isIsChinese()){
                    Toast.makeText(MessageAdd.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(MessageAdd.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());

            }
        });
    }

    @SuppressLint("SdCardPath")
    private void updateAvatarInServer() {
        //逐个上传选中的图片到七牛，文件下标用于之后按顺序整理返回路径
        uploadedFiles.clear();
        uploadedFileNames.clear();
        // Each photo is sent with its position i as its index, so results can be put back in
        // selection order whatever order the uploads finish in.
        for(int i = 0;i<selectedPhotos.size();i++){
            String imgPath = selectedPhotos.get(i);
            updateAvatarInServer(imgPath,i);
        }
    }

    @SuppressLint("SdCardPath")
    private void updateAvatarInServer(String image,Integer fileIndex) {
        String QiniuToken = MainApplication.getQn_token();
        // Only the path part of the parsed Uri goes to the uploader, together with the token
        // stored by getQiniuToken and the index as a string.
        Uri UriTempFile = Uri.parse(image);
        QiniuUtil.uploadFile(UriTempFile.getPath(), QiniuToken, fileIndex.toString(), new QiniuCallback() {
            @Override
            public void onComplete(Object responseObj) {
                JSONObject jsonObject = (JSONObject)responseObj;
                try {
                    String filename = jsonObject.getString("key");
                    if(filename != null){
                        // The public URL is the configured base URL, then two slashes, then the
                        // returned key.
                        filename = MainApplication.getQn_url()+"//"+filename;
                    }
                    // x:index echoes the index passed to uploadFile, which is how this callback
                    // knows which photo it belongs to.
                    String fileIndex = jsonObject.getString("x:index");
                    SevenCowFileInfo fileInfo = new SevenCowFileInfo();
                    fileInfo.setFileName(filename);
                    fileInfo.setFileIndex(fileIndex);
                    uploadedFiles.add(fileInfo);
                    // Completion is decided by count alone: failed uploads add no result, so the
                    // URLs are ordered and the message posted only once every selected photo has a
                    // successful result.
                    if (selectedPhotos.size() <= uploadedFiles.size()) {
                        insertImageToEditor();
                        try {
                            // img_url receives the ordered URLs as JSON array text.
                            addMessage(messageVo.getChildId(),messageVo.getContents(),new JSONArray(uploadedFileNames).toString());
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
                // Upload failures get the same handling as request failures: code -5 opens login,
                // then a toast in the app's language.
                if(failuer.getEcode() == -5){
                    Intent intent = new Intent(MessageAdd.this, Enter_Login.class);
                    MessageAdd.this.startActivity(intent);
                }
                if (MainApplication.isIsChinese()){
                    Toast.makeText(MessageAdd.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(MessageAdd.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    /**
     * 按上传时的文件下标顺序，把七牛返回的文件路径放入 uploadedFileNames
     **/

    private void insertImageToEditor() {
        // For three uploads that finished with indices 2, 0, 1, the outer loop searches all
        // results for index 0, then 1, then 2, so names come out as photo 0, 1, 2; a duplicated
        // index adds its URL twice and a missing one is skipped, and the list is appended to,
        // relying on updateAvatarInServer to clear it first.
        for (int i = 0; i < uploadedFiles.size(); i++) {
            for (int j = 0; j < uploadedFiles.size(); j++) {
                SevenCowFileInfo  fileInfo = new SevenCowFileInfo();
                fileInfo.setFileName(uploadedFiles.get(j).getFileName());
                fileInfo.setFileIndex(uploadedFiles.get(j).getFileIndex());
                // A non-numeric index throws NumberFormatException, which reaches the outer catch
                // in onComplete, so no post is sent.
                Integer fileindex = Integer.parseInt(fileInfo.getFileIndex());
                if (i == fileindex) {
                    String fileName = fileInfo.getFileName();
                    uploadedFileNames.add(fileName);
                }
            }
        }
    }

    /**
     * Fetches an upload token each time photos are posted and stores it in MainApplication, where
     * every upload call reads it.
     */
    private void getQiniuToken(){
        RequestParams params = new RequestParams();
        SevenCowApi.getQiniuToken(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject object = (JSONObject)responseObj;
                try {
                    String uploadToken = object.getString("uptoken");
                    MainApplication.setQn_token(uploadToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Uploads start after the parse attempt whether or not uptoken was read, using
                // whatever token MainApplication then holds.
                updateAvatarInServer();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if(failuer.getEcode() == -5){
                    Intent intent = new Intent(MessageAdd.this, Enter_Login.class);
                    MessageAdd.this.startActivity(intent);
                }
                if (MainApplication.isIsChinese()){
                    Toast.makeText(MessageAdd.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(MessageAdd.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

}
