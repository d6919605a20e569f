/*
 * Shows the details of one PromptInfo in a dialog: a title built from its four name levels,
 * colored by ColorUtil from its first-level ability id, plus its adult action and adult
 * environment texts. onCreate sets the layout, binds the views and fills them, and show() fills
 * them again on each display. MainApplication.isIsChinese() picks the Chinese fields or their
 * English counterparts. Tapping the dismiss view or outside the dialog closes it.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.TagDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.PromptInfo;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Data.ColorUtil;

public class AbilityDialog extends Dialog {

    private LinearLayout dismiss;
    private TextView tag_title,tag_adult_action,tag_adult_create;
    /**
     * Every refresh reads this without a null check, so it must be non-null.
     */
    private PromptInfo promptInfo;

    public AbilityDialog(Context context, PromptInfo promptInfo) {
        super(context);
        this.promptInfo = promptInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.__dialog_tag);
        initView();
        // Must follow initView, since refreshView writes to the views that initView binds.
        refreshView();
        this.setCanceledOnTouchOutside(true);
    }
    private void refreshView(){
        if(MainApplication.isIsChinese()){
            // Names A, B, C and D give the title "A-B-C月：D".
            tag_title.setText(promptInfo.getOne_name()+"-"+promptInfo.getTwo_name()+"-"+promptInfo.getThree_name()+"月："+promptInfo.getFour_name());
            tag_title.setTextColor(ColorUtil.getColorForAbilityId(promptInfo.getAbility_class_one_id()));
            tag_adult_action.setText(promptInfo.getAdult_action());
            tag_adult_create.setText(promptInfo.getAdult_create_environment());
        }else{
            // The English names are joined with no separator, so A, B, C and D give "ABCD".
            tag_title.setText(promptInfo.getClass_english_name()+promptInfo.getClass_two_english_name()+promptInfo.getClass_three_english_name()+promptInfo.getClass_four_english_name());
            tag_title.setTextColor(ColorUtil.getColorForAbilityId(promptInfo.getAbility_class_one_id()));
            tag_adult_action.setText(promptInfo.getAdult_action_english());
            tag_adult_create.setText(promptInfo.getAdult_create_environment_english());
        }

    }

    @Override
    public void show() {
        super.show();
        // On the first show, super.show() runs onCreate, so the views are bound before this second
        // fill; later shows only refill them.
        refreshView();
    }

    private void initView() {
        dismiss = findViewById(R.id.dismiss);
        tag_title = findViewById(R.id.tag_title);
        tag_adult_action = findViewById(R.id.tag_adult_action);
        tag_adult_create = findViewById(R.id.tag_adult_create);

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
