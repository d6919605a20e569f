/*
 * A dialog that applies the widget_dialog style and inflates its privacy-notice layout at
 * construction. It cannot be dismissed with the back key or by touching outside it.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy;

import android.app.Dialog;
import android.content.Context;

import com.ixrizo.dstbaby_parents.myapplication.R;

/**
 * 隐私政策弹窗
 * 布局在构造时就设置好，调用方在 show() 之前 findViewById 取 tv_privacy_tips / btn_exit / btn_enter
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context, R.style.widget_dialog);
        setContentView(R.layout.dialog_privacy);
        // 必须点“同意”或“不同意”才能关闭
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
