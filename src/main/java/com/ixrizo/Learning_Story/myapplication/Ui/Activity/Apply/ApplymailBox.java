/*
 * Lets a user write a message with up to three photos for a chosen child and submit it through
 * MailboxApi. Views are bound first, the first child from MainApplication's personal info is
 * preselected, and a bottom menu lists every child in list order. On confirm, a message without
 * photos is posted at once. With photos, an upload token is fetched, each photo is uploaded with
 * its position as an index, and the results collect in uploadedFiles. When all have returned, the
 * URLs are put back into index order and posted as a JSON array string.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.MailboxApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.SevenCowApi;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.UesrInfo.ChildInfo;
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

public class ApplymailBox extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private PhotoAdapter photoAdapter;
    /**
     * Shared with PhotoAdapter and handed to the picker and the preview, so replacing its contents
     * changes what the grid shows; its size is the count that completed uploads are compared
     * against.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private BottomMenuFragment bottomMenuFragment;
    private TextView tv_SureRelation;
    private RelativeLayout relativeLayout;
    private Button button;
    /**
     * An empty string marks a missing child and blocks submission in onClick; set in FindView and
     * again by the child menu.
     */
    private String childId;
    private LimitNumEditText limitNumEditText;
    /**
     * Upload URLs in index order, rebuilt by insertImageToEditor just before they are serialized
     * into the message.
     */
    private ArrayList<String> uploadedFileNames = new ArrayList<>();
    /**
     * Upload results in completion order; cleared before each upload batch and on every new photo
     * selection.
     */
    private ArrayList<SevenCowFileInfo> uploadedFiles = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.apply_mailbox);

        // FindView must run before initView, because initView configures recyclerView, which
        // FindView looks up.
        FindView();
        initView();
    }


    private void initView(){
        Finish();
        bottomMenuFragment = new BottomMenuFragment(this);
        // Menu items are added in son_user_list order, so the item index i received in onClick
        // maps to the same list element; the label is the real name or the English name depending
        // on the language flag.
        for (int i = 0; i < MainApplication.getPersonalInfo().getSon_user_list().size(); i++) {
            bottomMenuFragment.addMenuItems(new MenuItem(MainApplication.isIsChinese()?
                    ((ChildInfo) MainApplication.getPersonalInfo().getSon_user_list().get(i)).getRealname() :
                    ((ChildInfo) MainApplication.getPersonalInfo().getSon_user_list().get(i)).getEnglish_name()));
        }

        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(photoAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A type-1 item opens the picker, capped at 3 photos and preloaded with the
                // current selection. Any other item previews the photos starting at the tapped
                // position; both report back through onActivityResult.
                if (photoAdapter.getItemViewType(position) == 1) {
                    PhotoPicker.builder()
                            .setPhotoCount(3)
                            .setGridColumnCount(4)
                            .setShowCamera(true)
                            .setPreviewEnabled(true)
                            .setSelected(selectedPhotos)
                            .start(ApplymailBox.this);
                } else {
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(position)
                            .start(ApplymailBox.this);
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Checks run in order: empty text, then an empty childId, then the photo branch;
                // each failing check shows a toast and stops.
                if(limitNumEditText.getText().equals("")){
                    Toast.makeText(ApplymailBox.this,"请输入内容",Toast.LENGTH_SHORT).show();
                    break;
                }
                if(childId.equals("")){
                    Toast.makeText(ApplymailBox.this,"孩子信息有误",Toast.LENGTH_SHORT).show();
                    break;
                }
                if(selectedPhotos.size() == 0){
                    // With no photos the image field is sent as an empty string and no upload
                    // happens.
                    addMessageToDirector(childId,limitNumEditText.getText(),"");
                    break;
                }
                // With photos, the message is sent only at the end of the chain token fetch →
                // uploads → addMessageToDirector.
                getQiniuToken();
                break;
            case R.id.rl_chooseChild:
                // The listener is re-attached each time the row is tapped, then the menu is shown;
                // picking item i updates the label and childId together.
                bottomMenuFragment.setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(TextView MenuText, int i) {
                        tv_SureRelation.setText(MenuText.getText());
                        childId = ((ChildInfo) MainApplication.getPersonalInfo().getSon_user_list().get(i)).getUser_id();
                    }
                }).show();
                break;
        }
    }

    @SuppressLint("SdCardPath")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 233: photo picker, 666: photo preview
        if (resultCode == RESULT_OK && (requestCode == 233
                || requestCode == 666)) {
            // Null data or a missing extra leaves photos null, which empties the selection instead
            // of keeping the old one.
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            selectedPhotos.clear();
            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
            // Results from an earlier batch are dropped so they can't count toward the size match
            // against the new selection.
            uploadedFiles.clear();
        }
    }

    private void FindView() {
        relativeLayout = findViewById(R.id.rl_chooseChild);
        relativeLayout.setOnClickListener(this);
        tv_SureRelation = findViewById(R.id.tv_SureRelation);
         // Only the first child's real name is checked. An empty name shows the apply_null text
         // and leaves childId empty, so confirm is refused until a child is picked from the menu.
         if(((ChildInfo) MainApplication.getPersonalInfo().getSon_user_list().get(0)).getRealname().equals("")){
             tv_SureRelation.setText(getResources().getString(R.string.apply_null));
             childId = "";
         }else {
             tv_SureRelation.setText(((ChildInfo) MainApplication.getPersonalInfo().getSon_user_list().get(0)).getRealname());
             childId = ((ChildInfo) MainApplication.getPersonalInfo().getSon_user_list().get(0)).getUser_id();
         }

        button = findViewById(R.id.btn_confirm);
        button.setOnClickListener(this);

        limitNumEditText = findViewById(R.id.all_limitNumEditText);
        recyclerView = findViewById(R.id.recy_view);
    }

    /**
     * The left icon closes this screen, and the right text opens ApplymailBoxItem on top of it.
     */
    private void Finish(){
        NavigationBar navigationBar = findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigationBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplymailBox.this,ApplymailBoxItem.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Posts the message fields; on success it shows a toast and closes the screen.
     */
    private void addMessageToDirector(String student_id, String contents, String img_url){
        RequestParams params = new RequestParams();
        params.put("student_id",student_id);
        params.put("contents",contents);
        params.put("img_url",img_url);
        MailboxApi.addMessageToDirector(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Toast.makeText(ApplymailBox.this,"发布成功",Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Error code -5 opens Enter_Login and finishes this screen, and the error toast
                // below is still shown afterwards in the current language.
                if(failuer.getEcode()==-5){
                    Intent intent = new Intent(ApplymailBox.this,Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if(MainApplication.isIsChinese()){
                    Toast.makeText(ApplymailBox.this,failuer.getEmsg(),Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(ApplymailBox.this,failuer.getEmsg_en(),Toast.LENGTH_LONG).show();
                }
                Log.e("TAG","请求失败="+failuer.getEmsg());
            }
        });
    }

    @SuppressLint("SdCardPath")
    private void updateAvatarInServer() {
        uploadedFiles.clear();
        for (int i = 0; i < selectedPhotos.size(); i++){
            updateAvatarInServer(selectedPhotos.get(i),i);
        }
    }

    @SuppressLint("SdCardPath")
    private void updateAvatarInServer(String image, Integer fileIndex) {

        // Reads the token that getQiniuToken stored just before calling the batch method.
        String qiNiuUploadToken = MainApplication.getQn_token();
        // The selected path string is parsed as a Uri, and only its path part is handed to the
        // uploader.
        Uri UriTempFile = Uri.parse(image);
        QiniuUtil.uploadFile(UriTempFile.getPath(), qiNiuUploadToken,
                fileIndex.toString(), new QiniuCallback() {
                    @Override
                    public void onComplete(Object responseObj) {
                        JSONObject jsonObject=(JSONObject)responseObj;

                        try{
                            // The returned key is joined to the storage base URL with "//" to form
                            // the stored file name.
                            String filename=jsonObject.getString("key");
                            if (filename!=null) {
                                filename=MainApplication.getQn_url()+"//"+filename;
                            }
                            // The index string passed at upload time is read back from the
                            // response's x:index field.
                            String fileIndex=jsonObject.getString("x:index");

                            SevenCowFileInfo fileInfo=new SevenCowFileInfo();
                            fileInfo.setFileName(filename);
                            fileInfo.setFileIndex(fileIndex);
                            uploadedFiles.add(fileInfo);
                            // all photos uploaded: send the message with the image URLs
                            if (selectedPhotos.size()==uploadedFiles.size()){
                                insertImageToEditor();
                                try {
                                    addMessageToDirector(childId,limitNumEditText.getText(),new JSONArray(uploadedFileNames).toString());
                                }catch (Exception e) {
                                    e.printStackTrace();
                                    System.out.println("转化错误!");
                                }

                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(QiniuException failuer) {
                        if(failuer.getEcode()==-5){
                            Intent intent = new Intent(ApplymailBox.this,Enter_Login.class);
                            startActivity(intent);
                            finish();
                        }

                        if(MainApplication.isIsChinese()){
                            Toast.makeText(ApplymailBox.this,failuer.getEmsg(),Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(ApplymailBox.this,failuer.getEmsg_en(),Toast.LENGTH_LONG).show();
                        }
                        Log.e("TAG","请求失败="+failuer.getEmsg());
                    }
                });

    }

    // Collects the uploaded file URLs in the order of their upload index
    private void insertImageToEditor() {
        // Puts results back into index order: for each i from 0 to n-1 it scans all results and
        // appends the URL whose index equals i. For example, if results arrive with indexes 2, 0,
        // 1, pass i=0 picks the second entry, i=1 the third and i=2 the first, giving URLs in
        // order 0, 1, 2.
        uploadedFileNames.clear();
        for (int i = 0; i<uploadedFiles.size();i++){
        for (int j = 0; j<uploadedFiles.size();j++){
            SevenCowFileInfo fileInfo=new SevenCowFileInfo();
            fileInfo.setFileName(uploadedFiles.get(j).getFileName());
            fileInfo.setFileIndex(uploadedFiles.get(j).getFileIndex());
            Integer fileindex = Integer.parseInt(fileInfo.getFileIndex());
            if (i==fileindex){
                String fileName=fileInfo.getFileName();
                uploadedFileNames.add(fileName);
            }
        }
        }
    }


    /**
     * Fetches an upload token with empty parameters and stores its uptoken field in
     * MainApplication, where each upload reads it.
     */
    private void getQiniuToken(){
        RequestParams params=new RequestParams();
        SevenCowApi.getQiniuToken(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject object=(JSONObject)responseObj;
                String uploadToken=null;
                try {
                    uploadToken=object.getString("uptoken");
                    MainApplication.setQn_token(uploadToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The upload batch starts after the parse attempt whether or not the uptoken field
                // was read, so a failed parse leaves whatever token was stored before.
                updateAvatarInServer();
            }
            @Override
            public void onFailure(OkHttpException failuer) {
                // The failure handling matches addMessageToDirector's: -5 opens the login screen,
                // then a localized toast is shown and the Chinese message is logged.
                if(failuer.getEcode()==-5){
                    Intent intent = new Intent(ApplymailBox.this,Enter_Login.class);
                    startActivity(intent);
                    finish();
                }

                if(MainApplication.isIsChinese()){
                    Toast.makeText(ApplymailBox.this,failuer.getEmsg(),Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(ApplymailBox.this,failuer.getEmsg_en(),Toast.LENGTH_LONG).show();
                }
                Log.e("TAG","请求失败="+failuer.getEmsg());
            }
        });
    }


}
