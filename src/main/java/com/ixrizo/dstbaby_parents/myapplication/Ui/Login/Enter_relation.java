/*
 * Binds the signed-in parent to a child identified by the Intent's "code" extra. The "judge" extra
 * selects the mode: "1" hides the name row and avatar and binds at once with only the chosen
 * relation. In mode "0" a name and a relation are required, and the bind then either goes out
 * directly with no photo or runs a chain: fetch an upload token, upload the picked photo, and bind
 * with the resulting URL. The relation menu sets both the visible label and the numeric code in
 * relationType, which every bind reads. After a successful bind, the user profile is refreshed
 * into MainApplication and the screen closes.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.LoginApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.SevenCowApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.PersonalInfo;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.SevenCow.QiniuCallback;
import com.ixrizo.dstbaby_parents.myapplication.SevenCow.QiniuException;
import com.ixrizo.dstbaby_parents.myapplication.SevenCow.QiniuUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Data.RelationType;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.bottomMenu.BottomMenuFragment;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.bottomMenu.MenuItem;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.PhotoPicker;
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.PhotoPreview;
import com.ixrizo.dstbaby_parents.myapplication.Ui.MainActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Enter_relation extends AppCompatActivity
        implements View.OnClickListener {
    private Button button;
    private EditText ed_RealName;
    private TextView tv_ShowName, tv_SureRelation;
    private RelativeLayout relativeLayout;
    private CircleImageView circleImageView;
    /**
     * Holds the relation code chosen in the bottom menu; every addSonApi call, direct or after an
     * upload, reads it.
     */
    private RelationType relationType = new RelationType();
    /**
     * Stays null until the picker returns a result; null means the bind goes out without an
     * avatar.
     */
    private List<String> photos = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.enter_relation);
        FindView();
        Finish();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 233: photo picker, 666: photo preview
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            if (data != null) {
                // Replaces any earlier selection. The picker is limited to one photo, so only
                // index 0 is ever used.
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
        }
        // Runs for any result while a photo is held, redrawing the last chosen one into the round
        // avatar view.
        if (photos != null) {
            Glide.with(this).load(photos.get(0)).into(circleImageView);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enter_relation_btn_next:
                // Mode "1" skips every check, including whether a relation was picked, and sends
                // an empty name and avatar.
                if (getIntent().getStringExtra("judge").equals("1")) {
                    addSonApi(getIntent().getStringExtra("code"), "", relationType.getRelationType(), "");
                } else if (getIntent().getStringExtra("judge").equals("0")) {
                    // The name is rejected if it is blank after trimming or still equals the
                    // prompt text "请输入您的姓名".
                    if (ed_RealName.getText().toString().trim().equals("") || ed_RealName
                            .getText().toString().trim().equals("请输入您的姓名")) {
                        Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                    } else if (tv_SureRelation.getText().toString().trim().equals("")) {
                        Toast.makeText(this, "请确认关系", Toast.LENGTH_SHORT).show();
                    } else if (photos == null) {
                        addSonApi(getIntent().getStringExtra("code"), ed_RealName.getText().toString()
                                .trim(), relationType.getRelationType(), "");
                    } else {
                        getQiniuToken();
                    }
                }
                break;
            case R.id.enter_relation_civ_head:
// 照片选择器
                PhotoPicker.builder().setPhotoCount(1).setGridColumnCount(4)
                        .setShowCamera(true).setPreviewEnabled(true).start(this);

                break;
            case R.id.enter_relation_tv_confirmingRelations:
                // The menu order fixes the codes: positions 0 to 6 become relation 0 to 6 in the
                // listener below, so the third item, 爷爷, sends 2. Reordering the items changes
                // what the server receives.
                new BottomMenuFragment(this).addMenuItems(new
                        MenuItem("爸爸")).addMenuItems(new
                        MenuItem("妈妈")).addMenuItems(new
                        MenuItem("爷爷")).addMenuItems(new
                        MenuItem("奶奶")).addMenuItems(new
                        MenuItem("外公")).addMenuItems(new
                        MenuItem("外婆")).addMenuItems(new
                        MenuItem("其他家属")).setOnItemClickListener(new
                        BottomMenuFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(TextView text,
                                            int
                                                    position) {
                        // Every branch does the same with its own position: it copies the tapped
                        // label into tv_SureRelation and stores the position as the code. A
                        // position outside 0 to 6 changes nothing.
                        if (position == 0) {
                            tv_SureRelation.setText(text.getText
                                            ().
                                            toString());
                            relationType.setRelationType(0);
                        } else if (position == 1) {
                            tv_SureRelation.setText(text.getText()
                                    .toString());
                            relationType.setRelationType(1);
                        } else if (position == 2) {
                            tv_SureRelation.setText(text.getText()
                                    .toString());
                            relationType.setRelationType(2);
                        } else if (position == 3) {
                            tv_SureRelation.setText(text.getText()
                                    .toString());
                            relationType.setRelationType(3);
                        } else if (position == 4) {
                            tv_SureRelation.setText(text.getText().
                                    toString());
                            relationType.setRelationType(4);
                        } else if (position == 5) {
                            tv_SureRelation.setText(text.getText()
                                    .toString());
                            relationType.setRelationType(5);
                        } else if (position == 6) {
                            tv_SureRelation.setText(text.getText().
                                    toString());
                            relationType.setRelationType(6);
                        }
                    }
                })
                        .show();
                break;
        }
    }
    private void FindView() {
        button = findViewById(R.id.enter_relation_btn_next);
        button.setOnClickListener(this);
        ed_RealName = findViewById(R.id.enter_relation_et_name);
        ed_RealName.setOnClickListener(this);
        tv_SureRelation = findViewById(R.id.enter_relation_tv_confirmingRelations);
        tv_SureRelation.setOnClickListener(this);
        tv_ShowName = findViewById(R.id.enter_relation_into);
        // Puts the child's name from the realName extra into the prompt line.
        tv_ShowName.setText("您将成为" + getIntent().getStringExtra("realName") + "的家长");
        relativeLayout = findViewById(R.id.enter_relation_rl_name);
        circleImageView = findViewById(R.id.enter_relation_civ_head);
        circleImageView.setOnClickListener(this);
        // Mode "0" shows the name and avatar inputs. Mode "1" hides them, matching onClick, which
        // then sends neither.
        if (getIntent().getStringExtra("judge").equals("0")) {
            relativeLayout.setVisibility(View.VISIBLE);
            circleImageView.setVisibility(View.VISIBLE);
        } else if (getIntent().getStringExtra("judge").equals("1")) {
            relativeLayout.setVisibility(View.GONE);
            circleImageView.setVisibility(View.GONE);
        }
    }
    private void Finish() {
        NavigationBar TitleBar = findViewById(R.id.all_NavigationBar);
        TitleBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /***
     * 绑定儿童
     */
    private void addSonApi(String invite_code, String real_name, Integer relation, String headimgurl) {
        // The relation is sent as its decimal string, so 3 becomes "3". Callers pass empty strings
        // for the name and headimgurl when they have none.
        RequestParams requestParams = new RequestParams();
        requestParams.put("invite_code", invite_code);
        requestParams.put("real_name", real_name);
        requestParams.put("relation", relation.toString());
        requestParams.put("headimgurl", headimgurl);
        LoginApi.addSonApi(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Toast.makeText(Enter_relation.this, "绑定成功", Toast
                        .LENGTH_SHORT).show();
                Intent intent = new Intent(Enter_relation.this,
                        MainActivity.class);
                // The profile fetch starts before MainActivity opens. This activity is finished
                // only when that fetch succeeds, inside getUserInfo.
                getUserInfo(MainApplication.getLoginInfo().getUser_id());
                startActivity(intent);
            }
            @Override
            public void onFailure(OkHttpException failuer) {
                // Code -5 opens the login screen and closes this one; the toast in the current
                // language and the log entry follow for every failure code.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(Enter_relation.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(Enter_relation.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Enter_relation.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }
    //再获取用户信息并存入到本地
    private void getUserInfo(String user_id) {
        RequestParams paramas = new RequestParams();
        // Requests the profile for the id taken from MainApplication's login info in the bind
        // callback.
        paramas.put("user_id", user_id.toString());
        LoginApi.postGetUserInfoApi(paramas, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // The response is cast to PersonalInfo and replaces the app-wide profile before
                // this screen closes.
                MainApplication.setPersonalInfo((PersonalInfo) responseObj);
                finish();
            }
            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(Enter_relation.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(Enter_relation.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Enter_relation.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }
    private void updateAvatarInServer(String filePath) {
        // Reads the token that getQiniuToken stored just before; the picker's path string goes
        // through Uri.parse(...).getPath() to get the file path for the upload.
        String qn_token = MainApplication.getQn_token();
        String path = Uri.parse(filePath).getPath();
        QiniuUtil.uploadFileInfo(path, qn_token, new QiniuCallback() {
            @Override
            public void onComplete(Object responseObj) {
                JSONObject object = (JSONObject) responseObj;
                try {
                    // The upload response's key is prefixed with the base URL from
                    // MainApplication, and the result is sent to addSonApi as headimgurl.
                    String key = object.getString("key");
                    if (key != null) {
                        String qn_url = MainApplication.getQn_url();
                        key = qn_url + "//" + key;
                    }
                    // An exception from the bind call is caught and logged here. The outer catch
                    // covers a response that has no key field.
                    try {
                        addSonApi(getIntent().getStringExtra("code"), ed_RealName.getText().toString()
                                .trim(), relationType.getRelationType(), key);
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("转化错误!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(QiniuException failuer) {
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(Enter_relation.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(Enter_relation.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Enter_relation.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }
    /***
     * 获取token
     */
    private void getQiniuToken() {
        // The token request is sent with no parameters.
        RequestParams requestParams = new RequestParams();
        SevenCowApi.getQiniuToken(requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject object = (JSONObject) responseObj;
                try {
                    // The value of the uptoken field is stored app-wide so that
                    // updateAvatarInServer can read it.
                    String token = object.getString("uptoken");
                    MainApplication.setQn_token(token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Continues the chain with the single picked photo. photos is non-null here
                // because onClick calls getQiniuToken only when a photo is held.
                updateAvatarInServer(photos.get(0));
            }
            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(Enter_relation.this, Enter_Login.class);
                    startActivity(intent);
                    finish();
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(Enter_relation.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Enter_relation.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }
}
