/*
 * Builds a title bar by inflating a layout into this RelativeLayout and filling its back icon,
 * title, right text and right icon from styled attributes. An integer attribute chooses which of
 * the three side items stay visible. The remaining methods change the title, attach click
 * listeners and switch whether the right text can be clicked.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.R;

/**
 * 自定义标题栏
 */
public class NavigationBar extends RelativeLayout {

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvMore;
    private ImageView ivMore;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * The four view lookups must run before init, because init writes into those views.
     */
    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.custom_layout_titlebar, this);
        ivBack = view.findViewById(R.id.all_tittleBar_iv_back);
        tvTitle = view.findViewById(R.id.all_tittleBar_tv_title);
        tvMore = view.findViewById(R.id.all_tittleBar_tv_more);
        ivMore = view.findViewById(R.id.all_tittleBar_iv_more);
        init(context, attrs);
    }

    /**
     * 对标题栏初始化
     *
     * @param context
     * @param attrs
     */
    public void init(Context context, AttributeSet attrs) {
        // Attribute indices: 0 is the back icon, 1 the right icon, 2 the right text, 3 the title
        // and 4 the layout choice, which defaults to 10.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar);
        String title_text = array.getString(3);
        int icon_back = array.getResourceId(0, R.drawable.all_tittlebar_back);
        int icon_more = array.getResourceId(1, R.drawable.all_tittlebar_more);
        String text_more = array.getString(2);
        int right_type = array.getInt(4, 10);

        ivBack.setImageResource(icon_back);
        tvTitle.setText(title_text);
        tvMore.setText(text_more);
        ivMore.setImageResource(icon_more);
        // Views are only hidden here, never shown again: 10 and 12 both leave the title and right
        // text; 11 leaves the back icon; 13 leaves the right icon; 14 leaves the back icon and
        // right text; 15 leaves both icons; any other value shows all of them.
        if (right_type == 10) {
            ivBack.setVisibility(View.GONE);
            ivMore.setVisibility(View.GONE);
        } else if (right_type == 11) {
            tvMore.setVisibility(View.GONE);
            ivMore.setVisibility(View.GONE);
        } else if (right_type == 12) {
            ivBack.setVisibility(View.GONE);
            ivMore.setVisibility(View.GONE);
        } else if (right_type == 13) {
            ivBack.setVisibility(View.GONE);
            tvMore.setVisibility(View.GONE);
        } else if (right_type == 14) {
            ivMore.setVisibility(View.GONE);
        } else if (right_type == 15) {
            tvMore.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题栏title
     *
     * @param title
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 设置返回图标监听事件
     *
     * @param listener
     */
    public void setLeftIconOnClickListener(OnClickListener listener) {
        ivBack.setOnClickListener(listener);
    }

    /**
     * 设置ivMore图标监听事件
     *
     * @param listener
     */
    public void setRightIconOnClickListener(OnClickListener listener) {
        ivMore.setOnClickListener(listener);
    }

    /**
     * 设置tvMore图标监听事件
     *
     * @param listener
     */
    public void setRightTextOnClickListener(OnClickListener listener) {
        tvMore.setOnClickListener(listener);
    }

    /**
     * Makes the right text clickable or not and logs the state; a later
     * setRightTextOnClickListener makes it clickable again, because View.setOnClickListener does
     * that.
     */
    public void NoDuplicates(Boolean isduplicates){
        if (isduplicates){
            tvMore.setClickable(true);
            System.out.println("可点");
        }else {
            tvMore.setClickable(false);
            System.out.println("不可点");
        }
    }
}
