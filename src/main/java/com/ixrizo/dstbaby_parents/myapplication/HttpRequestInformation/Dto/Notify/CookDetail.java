/*
 * Plain holder for one recipe's title, time, HTML body and attachments. Every field is null until
 * something sets it.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Notify;

import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.AttachInfo;
import java.util.List;

/**
 * 描述：食谱详情
 */
public class CookDetail {

    private String title;  // 标题
    private Long addtime;  // 添加时间
    private String contents;  // 内容（HTML）
    private List<AttachInfo> attach_list;  // 附件列表
    private String file_name;  // 附件文件名（PDF）
    private String file_url;  // 附件文件地址

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getAddtime() {
        return addtime;
    }

    public void setAddtime(Long addtime) {
        this.addtime = addtime;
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

    /**
     * file_name and file_url have getters only, so nothing in this class fills them. They stay
     * null unless some code writes the fields directly.
     */
    public String getFile_name() {
        return file_name;
    }

    public String getFile_url() {
        return file_url;
    }
}
