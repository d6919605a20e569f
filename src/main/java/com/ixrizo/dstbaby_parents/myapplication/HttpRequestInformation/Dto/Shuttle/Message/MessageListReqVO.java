/*
 * Plain holder for messages: a total count plus the MessageBoardReqVO items. Both stay null until
 * set, and total is set independently of the list.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Shuttle.Message;

import java.util.List;

/**
 * 描述：留言、园长信箱列表
 */
public class MessageListReqVO {

    private Integer total;  // 总条数
    private List<MessageBoardReqVO> list;  // 列表

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<MessageBoardReqVO> getList() {
        return list;
    }

    public void setList(List<MessageBoardReqVO> list) {
        this.list = list;
    }
}
