/*
 * Lists the user's children from the shared personal-info child list, plus a final "add child"
 * row, and opens the details screen or the add flow when a row is tapped. The rows are built once
 * in onCreate: FindView binds the ListView, then initView wires the back icon and loads the rows.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.childManage.ChildManageAdapter;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.childManage.ChildManageDetail;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.Learning_Story.myapplication.Ui.Login.Enter_Code;

import java.util.ArrayList;
import java.util.List;

public class MyChildrenManage extends AppCompatActivity {
    /**
     * Adapter row data: one entry per child followed by the add row, so its size is the child
     * count plus one.
     */
    private List<ChildManageDetail> mDates=new ArrayList<>();
    private ChildManageAdapter childManageAdapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.my_children_manage);
        FindView();
        initView();
    }

    private void initView() {
        Finish();
        loadDate();
    }

    private void loadDate() {
        // Rows are added in son_user_list order, so a row's position equals that child's list
        // index, which is what the details screen reads from its "id" extra. Each row shows the
        // real name in Chinese mode, otherwise the English name.
        for (int i=0;i<MainApplication.getPersonalInfo().getSon_user_list().size();i++){
            ChildManageDetail childManageDetail=new ChildManageDetail(MainApplication.isIsChinese() ? MainApplication.getPersonalInfo().getSon_user_list().get(i).getRealname():MainApplication.getPersonalInfo().getSon_user_list().get(i).getEnglish_name());
            mDates.add(childManageDetail);
        }
        // last entry opens the "add child" page
        ChildManageDetail lastChild=new ChildManageDetail(getResources().getString(R.string.my_adChild));
        mDates.add(lastChild);
        childManageAdapter=new ChildManageAdapter(MyChildrenManage.this,mDates);
        listView.setAdapter(childManageAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With two children the list has three rows. Positions 0 and 1 open
                // MyChildManageDetails with that index, and position 2, the last, opens Enter_Code
                // with judge set to "1".
                if (position==mDates.size()-1){
                    Intent intent=new Intent(MyChildrenManage.this, Enter_Code.class);
                    intent.putExtra("judge","1");
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(MyChildrenManage.this, MyChildManageDetails.class);
                    intent.putExtra("id", position);
                    startActivity(intent);
                }
            }
        });
    }

    private void FindView() {
        listView = (ListView)findViewById(R.id.list_addChild);
    }
    private void Finish() {
        NavigationBar navigationBar=(NavigationBar)findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyChildrenManage.this.finish();
            }
        });
    }
}
