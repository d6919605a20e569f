/*
 * Menu entry holding only the label that BottomMenuFragment puts on one row.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Dialog.bottomMenu;

/**
 * 底部菜单的一项：只有显示的文字
 */
public class MenuItem {

    private String text;

    public MenuItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
