/*
 * Compound view that inflates an input field and a send button into itself. It exposes the text, a
 * call that clears it and the button's click listener.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixrizo.dstbaby_parents.myapplication.R;

/**
 * 评论输入栏：输入框 + 发送按钮
 */
public class InputBoxEditText extends LinearLayout {

    private EditText etContent;
    private Button btnSend;

    /**
     * Only the two-argument XML constructor exists, so the view is created from layouts or with an
     * AttributeSet.
     */
    public InputBoxEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.input_box_edit_text, this);
        etContent = findViewById(R.id.input_box_et_content);
        btnSend = findViewById(R.id.input_box_btn_send);
    }

    public void setSendOnClickListener(OnClickListener listener) {
        // Replaces any earlier click listener.
        btnSend.setOnClickListener(listener);
    }

    /**
     * 输入的内容
     */
    public String getContent() {
        // Returned exactly as typed, so input made only of spaces is not empty.
        return etContent.getText().toString();
    }

    /**
     * 清空输入框
     */
    public void EmptyContent() {
        etContent.setText("");
    }
}
