/*
 * Carries one message as plain values: its text contents, an is_deal flag, an add time and a list
 * of attachments, each with a getter and setter.
 */
package com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.shuttle;

import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.AttachInfo;

import java.util.List;

public class MessageDetail {
    private String contents;
    private Integer is_deal;
    private Long addtime;
    private List<AttachInfo> attach_list;

    /**
     * Arguments come in the order add time, is_deal, contents, attachments, unlike the field
     * order; the attachment list is stored by reference.
     */
    public MessageDetail(Long addtime,Integer is_deal, String contents, List<AttachInfo> attach_list) {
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
