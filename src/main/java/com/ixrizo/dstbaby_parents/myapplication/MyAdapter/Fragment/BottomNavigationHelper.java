/*
 * Makes a BottomNavigationView show every item's label and stop items shifting sideways when one
 * is selected.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.Fragment;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

/**
 * 底部导航栏：关闭位移动画，所有标签都显示
 */
public class BottomNavigationHelper {

    public static void disableShiftMode(BottomNavigationView view) {
        // design 28.0.0 直接提供这两个设置，不再需要反射 mShiftingMode
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
