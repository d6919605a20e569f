/*
 * Wraps a set of attendance details: a total count and a list of AttendanceDetail items from the
 * Shuttle package.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Shuttle;

import java.util.List;

public class AttendanceDetailReqVO {
	/**
	 * total is stored apart from list and is not derived from its size.
	 */
	private Integer total;// 总条数
	/**
	 * The fully qualified name makes the element type the Shuttle package's AttendanceDetail, not
	 * the Calender one.
	 */
	private List<com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Shuttle.AttendanceDetail> list;// 考勤详情列表

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public List<com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Shuttle.AttendanceDetail> getList() {
		return list;
	}

	public void setList(List<com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Shuttle.AttendanceDetail> list) {
		this.list = list;
	}
}
