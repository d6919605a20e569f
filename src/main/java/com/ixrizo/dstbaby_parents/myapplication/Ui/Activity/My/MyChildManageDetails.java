/*
 * Shows one child's profile from the cached son list in MainApplication and lets the parent change
 * the relation or unbind the child. The "id" intent extra is the index into that list for every
 * lookup here; MyChildrenManage sets it to the tapped row position, and it falls back to 0 when
 * absent. onCreate must run FindView before Remove, because Remove attaches listeners to the
 * button and the relation row that FindView looks up. On success, editRelation and DelSon each
 * update the shared cached list so other screens see the change, then leave this screen.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.Http.OkHttpException;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api.MyApi;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.ChildInfo;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.Time;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Data.RelationType;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.MiddleDialog.All_Dialog;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.bottomMenu.BottomMenuFragment;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.bottomMenu.MenuItem;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Login;
import com.ixrizo.dstbaby_parents.myapplication.Ui.MainActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 编辑孩子信息
 */

public class MyChildManageDetails extends AppCompatActivity {

    /**
     * Navigation bar at the top; FindView sets its title to the child's real name.
     */
    private NavigationBar navigationBar;
    /**
     * Read-only text views filled once in FindView from the cached child entry; mRelation shows
     * the relation label in the current language.
     */
    private TextView mClass, mGroup, mKeyPerson, mRelation;
    private TextView mHead, mEnglishName, mbirthday, mSex;
    /**
     * Avatar view; it gets a default drawable when the cached image URL is empty, otherwise the
     * URL is loaded by Glide.
     */
    private CircleImageView circleImageView;
    /**
     * Unbind button; its click opens a confirmation dialog before DelSon is called.
     */
    private Button button;
    /**
     * Row that opens the bottom menu for choosing a new relation.
     */
    private RelativeLayout setRelation;
    /**
     * Holds the relation picked in the menu and supplies the Chinese and English labels for
     * indices 0 to 6, used both for display and for the menu items.
     */
    private RelationType relationType = new RelationType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language change runs before setContentView, so the layout is inflated after it.
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.my_child_manage_details);
        FindView();
        Remove();
        Finish();
    }

    /**
     * Wires the two actions: unbinding through a confirm dialog and changing the relation through
     * a bottom menu. Both read the child from the cached list at the "id" index when clicked.
     */
    private void Remove() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The child's real name is joined into the confirmation text; the dialog also
                // receives the list index.
                All_Dialog dialog = new All_Dialog(MyChildManageDetails.this, getIntent().getIntExtra("id", 0), "确定与" + MainApplication
                        .getPersonalInfo()
                        .getSon_user_list()
                        .get(getIntent().getIntExtra("id", 0))
                        .getRealname() + "\n解绑后将不能再看到她的相关信息");
                dialog.show();
                dialog.setClicklistener(new All_Dialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // Only confirming sends the unbind request with the child's user_id; the
                        // dialog is dismissed right after, without waiting for the server reply.
                        DelSon(MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id", 0)).getUser_id());
                        dialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        dialog.dismiss();
                    }
                });
            }
        });
        setRelation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Menu items are added in index order 0 to 6, so a tapped position equals the
                // relation index. Labels are Chinese or English according to
                // MainApplication.isIsChinese.
                BottomMenuFragment addMenu = new BottomMenuFragment(MyChildManageDetails.this);
                addMenu.addMenuItems(new MenuItem(MainApplication.isIsChinese() ? relationType.getType(0) : relationType.getTypeEn(0)))
                        .addMenuItems(new MenuItem(MainApplication.isIsChinese() ? relationType.getType(1) : relationType.getTypeEn(1)))
                        .addMenuItems(new MenuItem(MainApplication.isIsChinese() ? relationType.getType(2) : relationType.getTypeEn(2)))
                        .addMenuItems(new MenuItem(MainApplication.isIsChinese() ? relationType.getType(3) : relationType.getTypeEn(3)))
                        .addMenuItems(new MenuItem(MainApplication.isIsChinese() ? relationType.getType(4) : relationType.getTypeEn(4)))
                        .addMenuItems(new MenuItem(MainApplication.isIsChinese() ? relationType.getType(5) : relationType.getTypeEn(5)))
                        .addMenuItems(new MenuItem(MainApplication.isIsChinese() ? relationType.getType(6) : relationType.getTypeEn(6)))
                        .setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                            @Override
                            public void onItemClick(TextView textView, int position) {
                                // Each position from 0 to 6 is stored as the same relation value;
                                // for example, tapping the fourth item (position 3) stores 3 and
                                // sends 3 to the server.
                                if (position == 0) {
                                    relationType.setRelationType(0);
                                } else if (position == 1) {
                                    relationType.setRelationType(1);
                                } else if (position == 2) {
                                    relationType.setRelationType(2);
                                } else if (position == 3) {
                                    relationType.setRelationType(3);
                                } else if (position == 4) {
                                    relationType.setRelationType(4);
                                } else if (position == 5) {
                                    relationType.setRelationType(5);
                                } else if (position == 6) {
                                    relationType.setRelationType(6);
                                }
                                // Sends the request at once with the child's user_id; the new
                                // value only reaches the cache when the server reports success.
                                editRelation(MainApplication.
                                                getPersonalInfo()
                                                .getSon_user_list()
                                                .get(getIntent().getIntExtra("id", 0))
                                                .getUser_id(),
                                        relationType.getRelationType());

                            }
                        }).show();
            }
        });
    }

    /**
     * Looks up every view and fills it from the cached child entry; it must run before Remove
     * because setRelation and button are assigned at its end.
     */
    private void FindView() {
        navigationBar = findViewById(R.id.all_NavigationBar);
        navigationBar.setTitle(MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id", 0)).getRealname());
        circleImageView = findViewById(R.id.my_childManage_head);
        // An empty URL string selects the bundled default picture; any other value is handed to
        // Glide.
        if (MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id", 0)).getHeadimgurl().equals("")) {
            circleImageView.setImageResource(R.drawable.fragment_my_circleimage);

        } else {
            Glide.with(this)
                    .load(MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id", 0)).getHeadimgurl())
                    .into(circleImageView);
        }
        mHead = findViewById(R.id.my_childManage_name);
        mHead.setText(MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id", 0)).getRealname());

        mEnglishName = findViewById(R.id.my_childManage_englishName);
        mEnglishName.setText(MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id", 0)).getEnglish_name());

        mbirthday = findViewById(R.id.my_childManage_birthday);
        mbirthday.setText(Time.long2String(MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id", 0)).getBirthday(), "yyyy-MM-dd"));

        mSex = findViewById(R.id.my_childManage_sex);
        // Only sex value 1 shows the man label; every other value shows the woman label.
        if (MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id", 0)).getSex() == 1) {
            mSex.setText(getResources().getString(R.string.general_Man));
        } else {
            mSex.setText(getResources().getString(R.string.general_Woman));

        }

        mClass = findViewById(R.id.my_childManage_class);
        mClass.setText(MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id", 0)).getClass_name());

        mGroup = findViewById(R.id.my_childManage_group);
        mGroup.setText(MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id", 0)).getGroup_name());

        mKeyPerson = findViewById(R.id.my_childManage_keyPerson);
        mKeyPerson.setText(MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id", 0)).getKey_person());

        mRelation = findViewById(R.id.my_childManage_relation);
        // Relation values 0 to 6 get the matching label in the current language; any other value
        // leaves the text view as the layout defines it.
        switch (MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id", 0)).getRelation()) {
            case 0:
                if (MainApplication.isIsChinese()) {
                    mRelation.setText(relationType.getType(0));
                } else {
                    mRelation.setText(relationType.getTypeEn(0));
                }
                break;
            case 1:
                if (MainApplication.isIsChinese()) {
                    mRelation.setText(relationType.getType(1));
                } else {
                    mRelation.setText(relationType.getTypeEn(1));

                }
                break;
            case 2:
                if (MainApplication.isIsChinese()) {
                    mRelation.setText(relationType.getType(2));
                } else {
                    mRelation.setText(relationType.getTypeEn(2));

                }
                break;
            case 3:
                if (MainApplication.isIsChinese()) {
                    mRelation.setText(relationType.getType(3));
                } else {
                    mRelation.setText(relationType.getTypeEn(3));

                }
                break;
            case 4:
                if (MainApplication.isIsChinese()) {
                    mRelation.setText(relationType.getType(4));
                } else {
                    mRelation.setText(relationType.getTypeEn(4));

                }
                break;
            case 5:
                if (MainApplication.isIsChinese()) {
                    mRelation.setText(relationType.getType(5));
                } else {
                    mRelation.setText(relationType.getTypeEn(5));

                }
                break;
            case 6:
                if (MainApplication.isIsChinese()) {
                    mRelation.setText(relationType.getType(6));
                } else {
                    mRelation.setText(relationType.getTypeEn(6));

                }
                break;
        }
        setRelation = findViewById(R.id.my_child_manage_details_relation);
        button = findViewById(R.id.my_child_manage_details_remove);


    }

    /**
     * Makes the navigation bar's left icon close this screen; it finds the bar again by id instead
     * of using the field.
     */
    private void Finish() {
        NavigationBar navigationBar = findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sends student_id and the relation number as a string; for example, relation 2 becomes "2".
     */
    private void editRelation(String student_id, Integer relation) {
        RequestParams params = new RequestParams();
        params.put("student_id", student_id);
        params.put("relation", String.valueOf(relation));
        MyApi.editRelation(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Toast.makeText(MyChildManageDetails.this, "修改成功", Toast.LENGTH_SHORT).show();
                // Writes the new relation into the cached child so the value shown elsewhere
                // matches the server, then closes the screen.
                MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id", 0)).setRelation(relation);
                finish();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Error code -5 opens the login screen; the error toast and the log still follow.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(MyChildManageDetails.this, Enter_Login.class);
                    startActivity(intent);
                }
                // The server's message is shown in Chinese or English to match the app language.
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(MyChildManageDetails.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyChildManageDetails.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }

    /**
     * Unbinds the child on the server; on success it removes the child from the cached list and
     * returns to the home screen.
     */
    private void DelSon(String student_id) {
        RequestParams params = new RequestParams();
        params.put("student_id", student_id);
        MyApi.delSon(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // getIntExtra returns an int, so List.remove(int) removes the entry at that index
                // rather than a matching object; later list positions shift down by one.
                MainApplication.getPersonalInfo().getSon_user_list().remove(getIntent().getIntExtra("id", 0));
                // Starts MainActivity and then finishes this screen.
                Intent intent = new Intent(MyChildManageDetails.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(MyChildManageDetails.this, Enter_Login.class);
                    startActivity(intent);
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(MyChildManageDetails.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyChildManageDetails.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }
}
