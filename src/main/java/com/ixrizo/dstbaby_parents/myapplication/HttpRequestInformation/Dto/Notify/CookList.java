/*
 * Plain holder for recipe entries: a total count plus the CookAbstract items. Both stay null until
 * set, and the two are set independently of each other.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Notify;

import java.util.List;

/**
 * 描述：食谱列表
 */
public class CookList {

    private Integer total;  // 总条数
    private List<CookAbstract> list;  // 列表

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<CookAbstract> getList() {
        return list;
    }

    public void setList(List<CookAbstract> list) {
        this.list = list;
    }
}
