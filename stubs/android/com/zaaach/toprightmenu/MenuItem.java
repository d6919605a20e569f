// Stand-in for the TopRightMenu library (com.zaaach.toprightmenu.MenuItem).
// Only the members this app calls are present.
package com.zaaach.toprightmenu;

public class MenuItem {
    final int icon;
    final String text;

    public MenuItem(int iconRes, String text) {
        this.icon = iconRes;
        this.text = text;
    }
}
