/*
 * Builds a title bar by inflating a fixed layout into this RelativeLayout and setting up its
 * title, back icon, right text and right icon from the CustomTitleBar attributes. The constructor
 * looks up the child views first, then init applies the text, the icons and a bar type that hides
 * some side views. The public methods later change the title or attach click handlers to those
 * children.
 */
package com.ixrizo.Learning_Story.myapplication.Tool.Pagelet;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrizo.Learning_Story.myapplication.R;

public class NavigationBar extends RelativeLayout {

    private TextView tvTitle,tvMore;
    private ImageView ivBack,ivMore;

    public NavigationBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        //自定义布局
        initView(context, attrs);

    }

    private void initView(final Context context, AttributeSet attributeSet) {
        // Passing this as the root attaches the inflated children directly to the bar, so the
        // returned view is the bar itself.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_layout_titlebar, this);

        ivBack = (ImageView) view.findViewById(R.id.all_tittleBar_iv_back);
        tvTitle = (TextView) view.findViewById(R.id.all_tittleBar_tv_title);
        tvMore = (TextView) view.findViewById(R.id.all_tittleBar_tv_more);
        ivMore = (ImageView) view.findViewById(R.id.all_tittleBar_iv_more);
        // init must run after the lookups above, because it writes into those views.
        init(context, attributeSet);
    }

    public void init(Context context, AttributeSet attributeSet) {
        TypedArray type = context.obtainStyledAttributes(attributeSet, R.styleable.CustomTitleBar);
        String titleText = type.getString(3);
        // A missing icon attribute falls back to the default back and more drawables; a missing
        // title or right text leaves that label empty.
        int leftIconType = type.getResourceId(0, R.drawable.all_tittlebar_back);
        int rightIconType = type.getResourceId(1, R.drawable.all_tittlebar_more);
        String moreText = type.getString(2);
        // The bar type defaults to 10. Types 10 and 12 hide both icons, 11 hides the right text
        // and icon, 13 hides the back icon and right text, 14 hides only the right icon, and 15
        // hides only the right text. Any other value leaves every view visible, and the title is
        // never hidden.
        int barType = type.getInt(4, 10);
        ivBack.setImageResource(leftIconType);
        tvTitle.setText(titleText);
        tvMore.setText(moreText);
        ivMore.setImageResource(rightIconType);
        if (barType == 10) {  //显示标题
            ivBack.setVisibility(GONE);
            ivMore.setVisibility(GONE);
        }else if (barType == 11){  //显示标题、左侧返回
            tvMore.setVisibility(GONE);
            ivMore.setVisibility(GONE);
        }else if (barType == 12){  //显示标题、右侧文字
            ivBack.setVisibility(GONE);
            ivMore.setVisibility(GONE);
        }else if (barType == 13){  //显示标题、右侧图标
            ivBack.setVisibility(GONE);
            tvMore.setVisibility(GONE);
        }else if (barType == 14){  //显示标题、左侧返回、右侧文字
            ivMore.setVisibility(GONE);
        }else if (barType == 15){  //显示标题、左侧返回、右侧图标
            tvMore.setVisibility(GONE);
        }
    }

    public void setTitle(String titleText) {
        tvTitle.setText(titleText);
    }

    public void setLeftIconOnClickListener(OnClickListener onClickListener) {
        ivBack.setOnClickListener(onClickListener);
    }

    public void setRightIconOnClickListener(OnClickListener onClickListener) {
        ivMore.setOnClickListener(onClickListener);
    }

    public void setRightTextOnClickListener(OnClickListener onClickListener) {
        tvMore.setOnClickListener(onClickListener);
    }

}
