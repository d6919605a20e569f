/*
 * Plain holder for notices: a total count plus the NotifyEntity items. Both are null until set,
 * and total need not match list.size().
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Notify;

import java.util.List;

/**
 * 描述：通知公告列表
 */
public class NotifyListReqVO {

    private Integer total;  // 总条数
    private List<NotifyEntity> list;  // 列表

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<NotifyEntity> getList() {
        return list;
    }

    public void setList(List<NotifyEntity> list) {
        this.list = list;
    }
}
