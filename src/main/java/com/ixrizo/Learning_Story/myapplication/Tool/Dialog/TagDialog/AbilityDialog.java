/*
 * Shows a dialog describing one ability prompt. The title, the adult-action text and the
 * environment text all come from the PromptInfo passed to the constructor. Chinese or English
 * fields are chosen by MainApplication's language flag. onCreate sets the layout and binds the
 * views before the first refresh, and show refreshes again, so the texts follow the current
 * language each time the dialog appears.
 */
package com.ixrizo.Learning_Story.myapplication.Tool.Dialog.TagDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.PromptInfo;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Data.ColorUtil;

public class AbilityDialog extends Dialog {

    private LinearLayout dismiss;
    private TextView tag_title;
    private TextView tag_adult_action;
    private TextView tag_adult_create;

    private PromptInfo promptInfo;


    public AbilityDialog(@NonNull Context context, PromptInfo promptInfo) {
        super(context);

        this.promptInfo = promptInfo;//xx-xx-xx x月
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView has to come after this, because findViewById only finds views once the layout
        // is set, and refreshView writes into those views.
        setContentView(R.layout.__dialog_tag);

        initView();
        refreshView();

        // Tapping outside the dialog also closes it, in addition to the dismiss view.
        setCanceledOnTouchOutside(true);

    }

    //根据传入不同的内容,刷新数据
    private void refreshView(){

        if(MainApplication.isIsChinese()){

            // The Chinese title joins the first three names with hyphens and puts the 月： marker
            // before the fourth. The colour comes from the first-level class id through ColorUtil.
            tag_title.setText(promptInfo.getOne_name()+"-"+promptInfo.getTwo_name()+"-"
                    + promptInfo.getThree_name() + "月：" + promptInfo.getFour_name());
            tag_title.setTextColor(ColorUtil.getColorForAbilityId(promptInfo.getAbility_class_one_id()));
            tag_adult_action.setText(promptInfo.getAdult_action());
            tag_adult_create.setText(promptInfo.getAdult_create_environment());
        }else {
            // The four English names are concatenated with no separator between them.
            tag_title.setText(promptInfo.getClass_english_name()+promptInfo.getClass_two_english_name()
                    +promptInfo.getClass_three_english_name()+promptInfo.getClass_four_english_name());
            tag_title.setTextColor(ColorUtil.getColorForAbilityId(promptInfo.getAbility_class_one_id()));
            tag_adult_action.setText(promptInfo.getAdult_action_english());
            tag_adult_create.setText(promptInfo.getAdult_create_environment_english());
        }

    }

    @Override
    public void show() {
        // On the first show, super.show creates the dialog and so also runs the refresh in
        // onCreate. This call keeps the texts current on later shows.
        super.show();
        refreshView();
    }

    //    初始化视图控件,并为控件添加监听事件
    private void initView(){

        dismiss = findViewById(R.id.dismiss);
        tag_title = findViewById(R.id.tag_title);
        tag_adult_action = findViewById(R.id.tag_adult_action);
        tag_adult_create = findViewById(R.id.tag_adult_create);

        //设置控件的监听事件
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

}
