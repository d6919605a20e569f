/*
 * An activity that shows the user agreement layout, with LanguageUtil.changeAppLanguage run before
 * the layout is inflated.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;

/**
 * 用户协议页面：标题加可滚动的正文
 */
public class user_tcp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.activity_user_tcp);
    }
}
