/*
 * Holds one attachment, with plain getters and setters: an id, an Integer attach_type, a path_url,
 * a video_cover string and a Long addtime. Both PostAbstract and PostDetail keep lists of these.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe;

public class AttachInfo {

    private String post_attach_id;//字符串类型
    private Integer attach_type;
    private String path_url;
    /**
     * video_cover is stored independently of attach_type; nothing here clears or requires it for
     * any type value.
     */
    private String video_cover;
    private Long addtime;

    public String getPost_attach_id() {
        return post_attach_id;
    }

    public void setPost_attach_id(String post_attach_id) {
        this.post_attach_id = post_attach_id;
    }

    public Integer getAttach_type() {
        return attach_type;
    }

    public void setAttach_type(Integer attach_type) {
        this.attach_type = attach_type;
    }

    public String getPath_url() {
        return path_url;
    }

    public void setPath_url(String path_url) {
        this.path_url = path_url;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public Long getAddtime() {
        return addtime;
    }

    public void setAddtime(Long addtime) {
        this.addtime = addtime;
    }
}
