/*
 * One-row model for the child list; the name is fixed by the constructor and has no setter.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.childManage;

/**
 * 孩子管理列表的一行：只有显示的名字
 */
public class ChildManageDetail {

    private String name;

    public ChildManageDetail(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
