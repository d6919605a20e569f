/*
 * Static entry points for the daily-log endpoints. Each method forwards its params and callback to
 * RequestMode.postRequest with a fixed path and the class the result should be mapped to. The
 * methods hold no state and can be called in any order.
 */
package com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api;

import com.ixrizo.Learning_Story.myapplication.Http.RequestMode;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Daily.DailyAbstract;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Daily.DailyCalender;

public class DailyApi {

    //getDailyListForParents（家长端日志Api）
    public static void getDailyListForParents(RequestParams params, ResponseCallback responseCallback) {

        // Maps the list reply to DailyCalender, unlike the three detail calls, which all use
        // DailyAbstract.
        RequestMode.postRequest("/nursery/daily/getDailyListForParents",
                params, responseCallback, DailyCalender.class);
    }


    //getDailyDetailForParents (家长端日志点入Api)
    public static void getDailyDetailForParents(RequestParams params, ResponseCallback responseCallback) {

        RequestMode.postRequest("/nursery/daily/getDailyDetailForParents",
                params, responseCallback, DailyAbstract.class);
    }


    //getLastDailyDetailForParents （家长端之前日志内容）
    public static void getLastDailyDetailForParents(RequestParams params, ResponseCallback responseCallback) {

        // Uses the same target type as getDailyDetailForParents and differs only in path; the
        // fields params needs are set by the server.
        RequestMode.postRequest("/nursery/daily/getLastDailyDetailForParents",
                params, responseCallback, DailyAbstract.class);
    }

    //getDailyDetailForID （按ID获取日志详情）
    public static void getDailyDetailForID(RequestParams params, ResponseCallback responseCallback) {

        RequestMode.postRequest("/nursery/daily/getDailyDetailForID",
                params, responseCallback, DailyAbstract.class);
    }


}
