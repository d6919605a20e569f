/*
 * Two-choice dialog: the constructor stores both labels, onCreate puts them on the two TextViews,
 * and each tap goes to whichever ClickListenerInterface is set at the moment of the tap.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.DateDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.R;

/**
 * 二选一对话框：第一项回调 doConfirm，第二项回调 doCancel
 */
public class All_Dialog_Type extends Dialog {

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    private String typeOne;
    private String typeTwo;
    private ClickListenerInterface clickListenerInterface;

    public All_Dialog_Type(Context context, String typeOne, String typeTwo) {
        super(context, R.style.widget_dialog);
        this.typeOne = typeOne;
        this.typeTwo = typeTwo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show(), so the labels come only from the constructor.
        setContentView(R.layout.dialog_all_type);
        TextView tvOne = findViewById(R.id.dialog_all_type_tv_one);
        TextView tvTwo = findViewById(R.id.dialog_all_type_tv_two);
        tvOne.setText(typeOne);
        tvTwo.setText(typeTwo);
        tvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when no listener is set. Neither choice closes the dialog, so
                // the listener has to call dismiss().
                if (clickListenerInterface != null) {
                    clickListenerInterface.doConfirm();
                }
            }
        });
        tvTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doCancel();
                }
            }
        });
    }

    /**
     * Can be called before or after show(), because the click handlers read the field when the tap
     * happens.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
