/*
 * Shows a fixed version history. onCreate applies the app language and wires the back icon to
 * finish. It then builds ten Versions_Content entries in code and hands them to a listViewAdapter
 * on the versions_List ListView. Nothing is loaded from the network or from storage, so adding a
 * release means adding an entry here.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.Versions.Versions_Content;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.Versions.listViewAdapter;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class MyVersionsDetails extends AppCompatActivity
{
    private ImageView finish;
    public ListView listView;
    private List<Versions_Content> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView, so the layout is inflated after any locale change.
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.activity_my_versions_details);

        finish = findViewById(R.id.finish);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = findViewById(R.id.versions_List);

        // Entries are added oldest first, 1.0.0 through 1.4.5. Each pairs a version string with
        // its release note, and this list is the adapter's data.
        list = new ArrayList<>();
        Versions_Content versionsContent1 = new Versions_Content("1.0.0","基础应用上线");
        list.add(versionsContent1);
        Versions_Content versionsContent2 = new Versions_Content("1.1.0","解决已知bug");
        list.add(versionsContent2);
        Versions_Content versionsContent3 = new Versions_Content("1.2.0","保存图片功能上线");
        list.add(versionsContent3);
        Versions_Content versionsContent4 = new Versions_Content("1.3.0","消息推送功能上线");
        list.add(versionsContent4);
        Versions_Content versionsContent5 = new Versions_Content("1.4.0","保存视频功能上线");
        list.add(versionsContent5);
        // The tab character joins two notes inside one entry; it does not create a second row.
        Versions_Content versionsContent6 = new Versions_Content("1.4.1","添加观察记录-拍摄视频功能上线\t接送留言-可查看老师的回复");
        list.add(versionsContent6);
        Versions_Content versionsContent7 = new Versions_Content("1.4.2","添加版本提醒\t日报用餐可查看图片");
        list.add(versionsContent7);
        Versions_Content versionsContent8 = new Versions_Content("1.4.3","修复部分功能，图片不能查看的bug");
        list.add(versionsContent8);
        Versions_Content versionsContent9 = new Versions_Content("1.4.4","修复部分功能");
        list.add(versionsContent9);
        Versions_Content versionsContent10 = new Versions_Content("1.4.5","适配食谱不能看的bug");
        list.add(versionsContent10);
        // The adapter is built only after the list is complete, so no change notification is
        // needed.
        listViewAdapter myAdapter = new listViewAdapter(MyVersionsDetails.this,list);
        listView.setAdapter(myAdapter);
    }
}
