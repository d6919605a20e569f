/*
 * Static entry points for parents' daily-log requests. Each method posts the caller's params to a
 * fixed server path through RequestMode.postRequest, along with the callback and the result class.
 * The list call uses DailyCalender, and the three detail variants use DailyAbstract. The methods
 * differ only in the path and the class.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api;

import com.ixrizo.dstbaby_parents.myapplication.Http.RequestMode;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Daily.DailyAbstract;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Daily.DailyCalender;

/**
 * 日志
 */
public class DailyApi {

    public static void getDailyListForParents(RequestParams params, ResponseCallback responseCallBack) {
        // The path is relative, and no host is set in this class.
        final String url = "/nursery/daily/getDailyListForParents";
        RequestMode.postRequest(url, params, responseCallBack, DailyCalender.class);
    }

    public static void getDailyDetailForParents(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/daily/getDailyDetailForParents";
        RequestMode.postRequest(url, params, responseCallBack, DailyAbstract.class);
    }

    public static void getLastDailyDetailForParents(RequestParams params, ResponseCallback responseCallBack) {
        // Same result type as the other detail calls; only the path differs, so the server alone
        // decides which entry comes back.
        final String url = "/nursery/daily/getLastDailyDetailForParents";
        RequestMode.postRequest(url, params, responseCallBack, DailyAbstract.class);
    }

    public static void getDailyDetailForID(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/daily/getDailyDetailForID";
        // Shares DailyAbstract with the other two detail calls, so one result handler can serve
        // all three.
        RequestMode.postRequest(url, params, responseCallBack, DailyAbstract.class);
    }
}
