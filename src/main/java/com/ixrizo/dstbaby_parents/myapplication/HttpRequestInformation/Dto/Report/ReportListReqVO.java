/*
 * Plain holder for growth reports: a total count and the ReportInfoReqVO items. Both are null
 * until set, and total is not computed from the list.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Report;

import java.util.List;

/**
 * 描述：成长报告列表
 */
public class ReportListReqVO {

    private Integer total;  // 总条数
    private List<ReportInfoReqVO> list;  // 列表

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<ReportInfoReqVO> getList() {
        return list;
    }

    public void setList(List<ReportInfoReqVO> list) {
        this.list = list;
    }
}
