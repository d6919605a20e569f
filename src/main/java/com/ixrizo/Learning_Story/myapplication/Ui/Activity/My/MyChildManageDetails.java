/*
 * Shows one child from the shared personal-info child list, picked by the integer "id" intent
 * extra used as a list index, and lets the parent change their relation to the child or unbind the
 * child. FindView fills every field from that list entry in onCreate. Remove then wires the unbind
 * button and the relation row, and Finish wires the back icon. Both server calls go through MyApi
 * with a RequestParams map. On success they update the same shared list in place, and on failure
 * they show the server message in the app's language.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.My;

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
import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.Http.OkHttpException;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api.MyApi;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.Time;
import com.ixrizo.Learning_Story.myapplication.Tool.Data.RelationType;
import com.ixrizo.Learning_Story.myapplication.Tool.Dialog.MiddleDialog.All_Dialog;
import com.ixrizo.Learning_Story.myapplication.Tool.Dialog.bottomMenu.BottomMenuFragment;
import com.ixrizo.Learning_Story.myapplication.Tool.Dialog.bottomMenu.MenuItem;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Login;
import com.ixrizo.Learning_Story.myapplication.Ui.MainActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyChildManageDetails extends AppCompatActivity {
    private NavigationBar navigationBar;
    private CircleImageView circleImageView;
    private TextView mHead,mEnglishName,mbirthday,mSex,mClass,mGroup,mKeyPerson,mRelation;
    /**
     * Holds the relation index picked in the bottom menu, and maps indices 0 to 6 to Chinese
     * labels through getType or English labels through getTypeEn.
     */
    private RelationType relationType=new RelationType();
    /**
     * Both views are looked up in FindView and given listeners in Remove, so FindView has to run
     * first or the setOnClickListener calls would hit null fields.
     */
    private RelativeLayout setRelation;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so any locale change it makes is in place when the layout
        // is inflated and its strings are read.
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.my_child_manage_details);
        // This order matters: FindView binds the button and relation row that Remove attaches
        // listeners to.
        FindView();
        Remove();
        Finish();
    }

    private void Remove() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the list index and a message naming the child by real name. The
                // index is read from the intent each time and falls back to 0 when the extra is
                // absent.
                final All_Dialog allDialog=new All_Dialog(MyChildManageDetails.this, getIntent().getIntExtra("id",0), "确定与"+MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id",0)).getRealname()+"\n解绑后将不能再看到她的相关信息");
                allDialog.show();
                allDialog.setClicklistener(new All_Dialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // Unbinds by the child's user_id and closes the dialog at once without
                        // waiting for the reply, which DelSon handles.
                        DelSon(MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id",0)).getUser_id());
                        allDialog.dismiss();
                    }
                    @Override
                    public void doCancel() {
                        allDialog.dismiss();
                    }
                });
            }
        });
        setRelation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers the seven relation labels, 0 to 6, in the current app language, so a menu
                // position lines up with a relation index.
                new BottomMenuFragment(MyChildManageDetails.this)
                        .addMenuItems(new MenuItem(MainApplication.isIsChinese() ? relationType.getType(0):relationType.getTypeEn(0)))
                        .addMenuItems(new MenuItem(MainApplication.isIsChinese() ? relationType.getType(1):relationType.getTypeEn(1)))
                        .addMenuItems(new MenuItem(MainApplication.isIsChinese() ? relationType.getType(2):relationType.getTypeEn(2)))
                        .addMenuItems(new MenuItem(MainApplication.isIsChinese() ? relationType.getType(3):relationType.getTypeEn(3)))
                        .addMenuItems(new MenuItem(MainApplication.isIsChinese() ? relationType.getType(4):relationType.getTypeEn(4)))
                        .addMenuItems(new MenuItem(MainApplication.isIsChinese() ? relationType.getType(5):relationType.getTypeEn(5)))
                        .addMenuItems(new MenuItem(MainApplication.isIsChinese() ? relationType.getType(6):relationType.getTypeEn(6)))
                        .setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                            @Override
                            public void onItemClick(TextView MenuText, int itemPosition) {
                                // Copies the tapped position into relationType. A position outside
                                // 0 to 6 leaves whatever value relationType already held.
                                if (itemPosition==0){
                                    relationType.setRelationType(0);
                                }else if (itemPosition==1){
                                    relationType.setRelationType(1);
                                }else if (itemPosition==2){
                                    relationType.setRelationType(2);
                                }else if (itemPosition==3){
                                    relationType.setRelationType(3);
                                }else if (itemPosition==4){
                                    relationType.setRelationType(4);
                                }else if (itemPosition==5){
                                    relationType.setRelationType(5);
                                }else if (itemPosition==6){
                                    relationType.setRelationType(6);
                                }
                                // Sends the change right after each pick; for example, tapping the
                                // third item sends relation "2" for this child's user_id.
                                editRelation(MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id",0)).getUser_id(),relationType.getRelationType());
                            }
                        }).show();
            }
        });
    }

    //数据填写
    private void FindView() {
        // Every view below is filled from the same son_user_list entry, selected by the "id" extra
        // as an index. The list is read again for each field rather than held in a local.
        navigationBar=(NavigationBar) findViewById(R.id.all_NavigationBar);
        navigationBar.setTitle(MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id",0)).getRealname());
        circleImageView = (CircleImageView)findViewById(R.id.my_childManage_head);
        // An empty head image URL shows the bundled default avatar, and any other value is loaded
        // by Glide into the circle view.
        if (MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id",0)).getHeadimgurl().equals("")){
            circleImageView.setImageResource(R.drawable.fragment_my_circleimage);
        }else {
            Glide.with(MyChildManageDetails.this).load(MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id",0)).getHeadimgurl()).into(circleImageView);
        }
        mHead=(TextView)findViewById(R.id.my_childManage_name);
        mHead.setText(MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id",0)).getRealname());
        mEnglishName=(TextView)findViewById(R.id.my_childManage_englishName);
        mEnglishName.setText(MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id",0)).getEnglish_name());
        mbirthday=(TextView)findViewById(R.id.my_childManage_birthday);
        // The birthday is held as a long and formatted as yyyy-MM-dd by Time.long2String.
        mbirthday.setText(Time.long2String(MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id",0)).getBirthday(),"yyyy-MM-dd"));
        mSex=(TextView)findViewById(R.id.my_childManage_sex);
        // Only sex value 1 shows the man label; every other value, including 0, shows the woman
        // label.
        if (MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id",0)).getSex()==1){
            mSex.setText(getResources().getString(R.string.general_Man));
        }else {
            mSex.setText(getResources().getString(R.string.general_Woman));
        }
        mClass=(TextView)findViewById(R.id.my_childManage_class);
        mClass.setText(MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id",0)).getClass_name());
        mGroup=(TextView)findViewById(R.id.my_childManage_group);
        mGroup.setText(MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id",0)).getGroup_name());
        mKeyPerson=(TextView)findViewById(R.id.my_childManage_keyPerson);
        mKeyPerson.setText(MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id",0)).getKey_person());
        mRelation=(TextView)findViewById(R.id.my_childManage_relation);
        // Relations 0 to 6 each get their label in the current language. Any other value matches
        // no case, so the TextView keeps its layout text.
        switch (MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id",0)).getRelation()){
            case 0:
                if (MainApplication.isIsChinese()){
                    mRelation.setText(relationType.getType(0));
                }else {
                    mRelation.setText(relationType.getTypeEn(0));
                }
                break;
            case 1:
                if (MainApplication.isIsChinese()){
                    mRelation.setText(relationType.getType(1));
                }else {
                    mRelation.setText(relationType.getTypeEn(1));
                }
                break;
            case 2:
                if (MainApplication.isIsChinese()){
                    mRelation.setText(relationType.getType(2));
                }else {
                    mRelation.setText(relationType.getTypeEn(2));
                }
                break;
            case 3:
                if (MainApplication.isIsChinese()){
                    mRelation.setText(relationType.getType(3));
                }else {
                    mRelation.setText(relationType.getTypeEn(3));
                }
                break;
            case 4:
                if (MainApplication.isIsChinese()){
                    mRelation.setText(relationType.getType(4));
                }else {
                    mRelation.setText(relationType.getTypeEn(4));
                }
                break;
            case 5:
                if (MainApplication.isIsChinese()){
                    mRelation.setText(relationType.getType(5));
                }else {
                    mRelation.setText(relationType.getTypeEn(5));
                }
                break;
            case 6:
                if (MainApplication.isIsChinese()){
                    mRelation.setText(relationType.getType(6));
                }else {
                    mRelation.setText(relationType.getTypeEn(6));
                }
                break;
        }
        // These two are looked up last but must still be bound before Remove runs, which the call
        // order in onCreate ensures.
        setRelation=(RelativeLayout)findViewById(R.id.my_child_manage_details_relation);
        button=(Button)findViewById(R.id.my_child_manage_details_remove);
    }
    private void Finish() {
        // Looks up the navigation bar again into a local instead of reusing the field; its back
        // icon just finishes this screen.
        NavigationBar navigationBar=(NavigationBar)findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyChildManageDetails.this.finish();
            }
        });
    }
    //修改关系
    private void editRelation(String student_id, final Integer relation) {
        // Posts student_id and relation, with the relation sent as its decimal string.
        RequestParams params = new RequestParams();
        params.put("student_id", student_id);
        params.put("relation",String.valueOf(relation));
        MyApi.editRelation(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                Toast.makeText(MyChildManageDetails.this, "修改成功", Toast.LENGTH_SHORT).show();
                // The cached entry is updated to the new relation before finishing, so later
                // readers of the shared list see it without a fresh fetch.
                MainApplication.getPersonalInfo().getSon_user_list().get(getIntent().getIntExtra("id",0)).setRelation(relation);
                finish();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Error code -5 opens Enter_Login. The toast and log below still run in that case,
                // and this screen stays open beneath it.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(MyChildManageDetails.this, Enter_Login.class);
                    startActivity(intent);
                }
                // The server message text is chosen by the app's language flag, while the log line
                // always uses getEmsg.
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(MyChildManageDetails.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(MyChildManageDetails.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }
    /*
    解除绑定
     */
    private void DelSon(final String student_id) {
        RequestParams params = new RequestParams();
        params.put("student_id", student_id);
        MyApi.delSon(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // List.remove gets an int here, so it removes by index. Children after it shift
                // down by one; with three children, removing index 1 moves the old index 2 to 1.
                // This runs before MainActivity starts, so that screen reads the shortened list.
                MainApplication.getPersonalInfo().getSon_user_list().remove(getIntent().getIntExtra("id",0));
                Intent intent=new Intent(MyChildManageDetails.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Same failure handling as editRelation: -5 opens Enter_Login, then a toast in the
                // app language and a log line follow.
                if (failuer.getEcode() == -5) {
                    Intent intent = new Intent(MyChildManageDetails.this, Enter_Login.class);
                    startActivity(intent);
                }
                if (MainApplication.isIsChinese()) {
                    Toast.makeText(MyChildManageDetails.this, failuer.getEmsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(MyChildManageDetails.this, failuer.getEmsg_en(), Toast.LENGTH_SHORT).show();
                }
                Log.e("TAG", "请求失败=" + failuer.getEmsg());
            }
        });
    }
}
