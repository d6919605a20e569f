/*
 * Gives the weekly report screens two static calls. Each call forwards the caller's params and
 * callback to RequestMode.postRequest with a fixed server path and a DTO class. Nothing is kept
 * between calls, so they can be made in any order.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api;

import com.ixrizo.dstbaby_parents.myapplication.Http.RequestMode;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Report.ReportListReqVO;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Report.ReportUrlVO;

public class ReportApi {
    //获取学生周报列表
    public static void getReportListForParents(RequestParams requestParams, ResponseCallback callback){
        // ReportListReqVO is the class handed over with this path, and this line is the only place
        // the two are paired.
        RequestMode.postRequest("/nursery/report/getReportListForParents", requestParams, callback, ReportListReqVO.class);
    }

    //获取周报url
    public static void getReporUrl(RequestParams requestParams, ResponseCallback callback){
        // The path keeps the spelling getReporUrl, the same as the method name. Editing the string
        // changes the endpoint that is called, and ReportUrlVO is the class paired with it.
        RequestMode.postRequest("/nursery/report/getReporUrl", requestParams, callback, ReportUrlVO.class);
    }
}
