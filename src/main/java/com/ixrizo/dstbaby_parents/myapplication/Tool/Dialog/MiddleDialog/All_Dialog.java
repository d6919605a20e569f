/*
 * Centered confirm dialog: a message plus confirm and cancel text buttons, with each tap passed to
 * the ClickListenerInterface. The dialog never closes itself on a tap.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.MiddleDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.R;

/**
 * 居中的确认对话框：显示提示文字，确定 / 取消
 */
public class All_Dialog extends Dialog {

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    private String message;
    private ClickListenerInterface clickListenerInterface;

    public All_Dialog(Context context, String message) {
        super(context, R.style.widget_dialog);
        this.message = message;
    }

    /**
     * childIndex 是要解绑的孩子序号，只用于调用方，这里只显示文字
     */
    public All_Dialog(Context context, int childIndex, String message) {
        // Delegates to the two-argument constructor, so the dialog keeps no index.
        this(context, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated on the first show(). The message therefore has to be given at
        // construction, since there is no setter.
        setContentView(R.layout.dialog_all);
        TextView tvMessage = findViewById(R.id.dialog_all_tv_message);
        TextView tvConfirm = findViewById(R.id.dialog_all_tv_confirm);
        TextView tvCancel = findViewById(R.id.dialog_all_tv_cancel);
        tvMessage.setText(message);
        // 监听可能在 show() 之后才设置，所以点击时再取
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    // A tap with no listener set does nothing, and the dialog stays open until the
                    // listener dismisses it.
                    clickListenerInterface.doConfirm();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    // Cancel likewise leaves closing the dialog to the listener.
                    clickListenerInterface.doCancel();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
