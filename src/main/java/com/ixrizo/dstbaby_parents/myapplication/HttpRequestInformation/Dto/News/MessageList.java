/*
 * Plain holder for push messages: a total count and the MessageInfo items. Both are null until
 * set, and total is not derived from the list's size.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.News;

import java.util.List;

/**
 * 描述：推送消息列表
 */
public class MessageList {

    private Integer total;  // 总条数
    private List<MessageInfo> list;  // 列表

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<MessageInfo> getList() {
        return list;
    }

    public void setList(List<MessageInfo> list) {
        this.list = list;
    }
}
