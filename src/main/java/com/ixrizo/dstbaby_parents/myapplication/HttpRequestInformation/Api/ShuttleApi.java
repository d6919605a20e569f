/*
 * Groups the pick-up and attendance calls: reading attendance lists and details, confirming a
 * child was collected, reading, adding and deleting pick-up messages, and recording a parent
 * leaving. Every method is static and keeps no state, forwarding its params and callback to
 * RequestMode.postRequest with a fixed path. The three read calls pass a DTO class, while the four
 * action calls pass null in its place.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api;

import com.ixrizo.dstbaby_parents.myapplication.Http.RequestMode;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Daily.DailyAbstractListReqVO;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Shuttle.AttendanceDetailReqVO;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Shuttle.Message.MessageListReqVO;

/**
 * 接送
 */
public class ShuttleApi {
	/**
	 * 获取家长考勤列表
	 */
	public static void getAttendanceListForParents(RequestParams requestParams, ResponseCallback callback){
		// The attendance list path is paired with DailyAbstractListReqVO from the Daily package
		// rather than a Shuttle type. A change to that Daily class therefore also affects what is
		// tied to this endpoint.
		RequestMode.postRequest("/nursery/attendance/getAttendanceListForParents", requestParams, callback, DailyAbstractListReqVO.class);
	}

	/**
	 * 获取考勤详情
	 */
	public static void getAttendanceDetailForParents(RequestParams requestParams, ResponseCallback callback){
		// Pairs the detail path with AttendanceDetailReqVO, which holds a total and a list of
		// Shuttle AttendanceDetail items.
		RequestMode.postRequest("/nursery/attendance/getAttendanceDetailForParents", requestParams, callback, AttendanceDetailReqVO.class);
	}

	/**
	 * 确认接走
	 */
	public static void getConfirmGetChild(RequestParams requestParams, ResponseCallback callback){
		// Despite the get prefix, this sends a pick-up confirmation. Null is passed as the class,
		// so no DTO type is tied to this endpoint.
		RequestMode.postRequest("/nursery/attendance/confirmGetChild", requestParams, callback, null);
	}

	/**
	 * 获取智能接送留言
	 */
	public static void getMessageList(RequestParams requestParams, ResponseCallback callback){
		// MessageListReqVO is the class paired with the message list path; the add and delete
		// calls below pass null instead.
		RequestMode.postRequest("/nursery/message/getMessageList", requestParams, callback, MessageListReqVO.class);
	}

	/**
	 * 添加智能接送留言
	 */
	public static void addMessage(RequestParams requestParams, ResponseCallback callback){
		RequestMode.postRequest("/nursery/message/addMessage", requestParams, callback, null);
	}

	/**
	 * 删除智能接送留言
	 */
	public static void delMessage(RequestParams requestParams, ResponseCallback callback){
		RequestMode.postRequest("/nursery/message/delMessage", requestParams, callback, null);
	}

	/**
	 * 家长离园
	 */
	public static void parentLeave(RequestParams requestParams, ResponseCallback callback){
		// Uses the attendance path family, not the message one, and like the other action calls it
		// passes null as the class.
		RequestMode.postRequest("/nursery/attendance/parentLeave", requestParams, callback, null);
	}
}
