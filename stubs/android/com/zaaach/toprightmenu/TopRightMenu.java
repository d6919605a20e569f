// Stand-in for the TopRightMenu library (com.zaaach.toprightmenu.TopRightMenu).
// Only the members this app calls are present: a PopupWindow holding a vertical list of items.
package com.zaaach.toprightmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TopRightMenu {
    private final Activity activity;
    private final List<MenuItem> menuItems = new ArrayList<>();
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean showIcon = true;
    private boolean dimBackground = true;
    private boolean needAnimationStyle = true;
    private int animationStyle = -1;
    private OnMenuItemClickListener onMenuItemClickListener;
    private PopupWindow popup;

    public TopRightMenu(Activity activity) {
        this.activity = activity;
    }

    public TopRightMenu setHeight(int height) {
        this.height = height;
        return this;
    }

    public TopRightMenu setWidth(int width) {
        this.width = width;
        return this;
    }

    public TopRightMenu showIcon(boolean show) {
        this.showIcon = show;
        return this;
    }

    public TopRightMenu dimBackground(boolean dim) {
        this.dimBackground = dim;
        return this;
    }

    public TopRightMenu needAnimationStyle(boolean need) {
        this.needAnimationStyle = need;
        return this;
    }

    public TopRightMenu setAnimationStyle(int style) {
        this.animationStyle = style;
        return this;
    }

    public TopRightMenu addMenuList(List<MenuItem> list) {
        menuItems.addAll(list);
        return this;
    }

    public TopRightMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
        return this;
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        popup = new PopupWindow(buildList(), width, height, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(needAnimationStyle ? animationStyle : 0);
        if (dimBackground) {
            setBackgroundAlpha(0.7f);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
                }
            });
        }
        popup.showAsDropDown(anchor, xoff, yoff);
    }

    // 每一项一个TextView，点击回调位置后关闭菜单
    private View buildList() {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(12);
        for (int i = 0; i < menuItems.size(); i++) {
            MenuItem item = menuItems.get(i);
            TextView tv = new TextView(activity);
            tv.setText(item.text);
            tv.setTextColor(Color.DKGRAY);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding(pad, pad, dp(24), pad);
            if (showIcon) {
                tv.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
                tv.setCompoundDrawablePadding(pad);
            }
            final int position = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMenuItemClickListener != null) {
                        onMenuItemClickListener.onMenuItemClick(position);
                    }
                    popup.dismiss();
                }
            });
            list.addView(tv, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return list;
    }

    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }
}
