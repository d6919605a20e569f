/*
 * Plain data holder for one message: its posting time, handling flag, body text and attached
 * images, all set by the constructor and readable or replaceable through getters and setters.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.shuttle;

import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.AttachInfo;

import java.util.List;

public class MessageDetail {

    /**
     * 发布时间
     */
    private Long addtime;

    /**
     * 是否处理
     */
    private Integer is_deal;
    /**
     * 正文
     */
    private String contents;
    /**
     * 传图
     */
    private List<AttachInfo> attach_list;

    /**
     * Stores the given values as they are, including the attachment list reference, so later
     * changes to that list show through getAttach_list.
     */
    public MessageDetail(Long addtime, Integer is_deal, String contents, List<AttachInfo> attach_list) {
        this.addtime = addtime;
        this.is_deal = is_deal;
        this.contents = contents;
        this.attach_list = attach_list;
    }

    public Long getAddtime() {
        return addtime;
    }

    public void setAddtime(Long addtime) {
        this.addtime = addtime;
    }

    public Integer getIs_deal() {
        return is_deal;
    }

    public void setIs_deal(Integer is_deal) {
        this.is_deal = is_deal;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public List<AttachInfo> getAttach_list() {
        return attach_list;
    }

    public void setAttach_list(List<AttachInfo> attach_list) {
        this.attach_list = attach_list;
    }
}
