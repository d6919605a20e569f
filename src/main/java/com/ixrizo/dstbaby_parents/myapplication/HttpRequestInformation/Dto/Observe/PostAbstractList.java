/*
 * Plain holder for observation and activity posts: a total count plus PostAbstract items. Both
 * start null, and the two are set independently.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe;

import java.util.List;

/**
 * 描述：观察记录、精彩活动列表
 */
public class PostAbstractList {

    private Integer total;  // 总条数
    private List<PostAbstract> list;  // 列表

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<PostAbstract> getList() {
        return list;
    }

    public void setList(List<PostAbstract> list) {
        this.list = list;
    }
}
