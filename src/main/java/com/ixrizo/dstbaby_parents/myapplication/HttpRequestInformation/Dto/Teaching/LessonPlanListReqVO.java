/*
 * Plain holder for teaching plans: a total count plus LessonPlanDetailReqVO items. Both start
 * null, and total is not derived from list.size().
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Teaching;

import java.util.List;

/**
 * 描述：教学计划列表
 */
public class LessonPlanListReqVO {

    private Integer total;  // 总条数
    private List<LessonPlanDetailReqVO> list;  // 列表

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<LessonPlanDetailReqVO> getList() {
        return list;
    }

    public void setList(List<LessonPlanDetailReqVO> list) {
        this.list = list;
    }
}
