/*
 * Lists the parent's children from the cached son list in MainApplication, followed by one extra
 * row for adding a child. Tapping a child row opens MyChildManageDetails with the row position as
 * the "id" extra. That position works as a list index because rows are added in the same order as
 * the list. The add row opens the code entry screen.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.ChildInfo;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.childManage.ChildManageAdapter;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.childManage.ChildManageDetail;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet.NavigationBar;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Login.Enter_Code;

import java.util.ArrayList;
import java.util.List;

public class MyChildrenManage extends AppCompatActivity {

    private ListView listView;
    /**
     * Row data: one entry per cached child, then the add row as the last element.
     */
    private List<ChildManageDetail> mDates = new ArrayList<>();
    private ChildManageAdapter childManageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.my_children_manage);
        // FindView must run first because loadDate sets the adapter on listView.
        FindView();
        initView();
    }

    private void initView() {
        Finish();
        loadDate();
    }

    private void loadDate() {
        for (int i = 0; i < MainApplication.getPersonalInfo().getSon_user_list().size(); i++) {
            // Shows the real name in Chinese mode and the English name otherwise.
            ChildManageDetail childManageDetail = new
                    ChildManageDetail(MainApplication.isIsChinese() ? MainApplication.getPersonalInfo().getSon_user_list().get(i).getRealname() : MainApplication.getPersonalInfo().getSon_user_list().get(i).getEnglish_name()
            );
            mDates.add(childManageDetail);
        }

        // Appended after the loop, so with two children it sits at position 2, and with no
        // children it is the only row.
        ChildManageDetail childManageDetail = new
                ChildManageDetail(getResources().getString(R.string.my_adChild));
        mDates.add(childManageDetail);
        childManageAdapter = new ChildManageAdapter(this, mDates);
        listView.setAdapter(childManageAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last position is always the add row. For example, with three rows, position
                // 2 opens Enter_Code with "judge" set to "1", while positions 0 and 1 open the
                // details screen.
                if (position == mDates.size() - 1) {
                    Intent intent = new Intent(MyChildrenManage.this, Enter_Code.class);
                    intent.putExtra("judge", "1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MyChildrenManage.this, MyChildManageDetails.class);
                    intent.putExtra("id", position);
                    startActivity(intent);
                }
            }
        });

    }

    private void FindView() {
        listView = findViewById(R.id.list_addChild);
    }

    private void Finish() {
        NavigationBar navigationBar = findViewById(R.id.all_NavigationBar);
        navigationBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
