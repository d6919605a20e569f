/*
 * Static wrappers for reports: a list for parents, mapped to ReportListReqVO, and a report URL
 * lookup, mapped to ReportUrlVO.
 */
package com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api;

import com.ixrizo.Learning_Story.myapplication.Http.RequestMode;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Report.ReportListReqVO;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Report.ReportUrlVO;

public class ReportApi {

    //getReportListForParents
    public static void getReportListForParents(RequestParams params, ResponseCallback responseCallback) {

        RequestMode.postRequest("/nursery/report/getReportListForParents",
                params, responseCallback, ReportListReqVO.class);
    }


    /**
     * The path string is spelled getReporUrl, and any edit to it changes the route that is
     * requested.
     */
    public static void getReporUrl(RequestParams params, ResponseCallback responseCallback) {

        RequestMode.postRequest("/nursery/report/getReporUrl",
                params, responseCallback, ReportUrlVO.class);
    }

}
