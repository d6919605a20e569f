/*
 * Vertical compound view made of an input capped at MAX_NUM characters and a counter label, which
 * a TextWatcher keeps in step with the input.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.R;

/**
 * 限制字数的多行输入框，右下角显示 已输入/最多 字数
 */
public class LimitNumEditText extends LinearLayout {

    // 最多字数
    private final static int MAX_NUM = 200;

    private EditText etContent;
    private TextView tvNum;

    public LimitNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in code after super, so it overrides any orientation given in the XML attributes.
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.limit_num_edit_text, this);
        etContent = findViewById(R.id.limit_num_et_content);
        tvNum = findViewById(R.id.limit_num_tv_num);
        // LengthFilter cuts off typed or pasted text beyond 200 chars, so the counter never goes
        // past "200/200".
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_NUM)});
        // Shows "0/200" before any text arrives, because the watcher fires only on a change.
        showNum(0);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts UTF-16 chars and also updates on setText; "abc" shows "3/200".
                showNum(s.length());
            }
        });
    }

    private void showNum(int num) {
        tvNum.setText(num + "/" + MAX_NUM);
    }

    /**
     * 输入的内容
     */
    public String getText() {
        // Returned as typed, with no trimming.
        return etContent.getText().toString();
    }
}
