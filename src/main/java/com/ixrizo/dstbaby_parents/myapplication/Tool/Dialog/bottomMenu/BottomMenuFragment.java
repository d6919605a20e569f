/*
 * Collects menu labels in the order they are added, then builds a new bottom-anchored Dialog on
 * every show() call, with one TextView per item plus a cancel row. A tap on an item closes the
 * dialog and then reports that item's TextView and index. The adders and the listener setter
 * return this so calls can be chained.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.bottomMenu;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出菜单：按加入顺序列出各项，点击回调该项的 TextView 和序号，最下面是取消
 * 用 Dialog 实现；可能在 Activity 的 onCreate 之前创建，所以构造时不碰 Context，show() 时才建对话框
 */
public class BottomMenuFragment {

    public interface OnItemClickListener {
        void onItemClick(TextView textView, int position);
    }

    private Activity activity;
    /**
     * Kept across shows: items added later appear from the next show() on, and items are never
     * removed.
     */
    private List<MenuItem> menuItems = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public BottomMenuFragment(Activity activity) {
        this.activity = activity;
    }

    public BottomMenuFragment addMenuItems(MenuItem menuItem) {
        menuItems.add(menuItem);
        return this;
    }

    public BottomMenuFragment addMenuItems(List<MenuItem> items) {
        menuItems.addAll(items);
        return this;
    }

    public BottomMenuFragment setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity, R.style.widget_dialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.bottom_menu, null);
        LinearLayout llItems = view.findViewById(R.id.bottom_menu_ll_items);
        for (int i = 0; i < menuItems.size(); i++) {
            // position is the index in menuItems and follows the order of adding, so the third
            // item added reports 2.
            final int position = i;
            // Inflated against llItems without attaching it, so its layout params suit a
            // LinearLayout before addView.
            final TextView tvItem = (TextView) inflater.inflate(R.layout.bottom_menu_item, llItems, false);
            tvItem.setText(menuItems.get(i).getText());
            tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closed before the callback runs, so a listener that opens another dialog or
                    // screen starts with the menu already gone.
                    dialog.dismiss();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(tvItem, position);
                    }
                }
            });
            llItems.addView(tvItem);
        }
        view.findViewById(R.id.bottom_menu_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the listener is not called.
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // 贴底、占满宽度
        Window window = dialog.getWindow();
        // Set before show() so the first layout already uses bottom gravity and full width.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        dialog.show();
    }
}
