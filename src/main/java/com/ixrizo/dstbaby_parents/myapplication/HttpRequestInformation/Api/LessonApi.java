/*
 * Static request methods for lesson plans: a list call typed to LessonPlanListReqVO and a detail
 * call typed to LessonPlanDetailReqVO. Both are posted through RequestMode.postRequest with the
 * caller's params and callback.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api;

import com.ixrizo.dstbaby_parents.myapplication.Http.RequestMode;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Teaching.LessonPlanDetailReqVO;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Teaching.LessonPlanListReqVO;

/**
 * 教学
 */

public class LessonApi {

    public static void getLessonPlanList(RequestParams params, ResponseCallback responseCallBack) {
        // The path is relative, and no host is set in this class.
        final String url = "/nursery/lesson/getLessonPlanList";
        RequestMode.postRequest(url, params, responseCallBack, LessonPlanListReqVO.class);
    }

    public static void getLessonPlanDetail(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/lesson/getLessonPlanDetail";
        // The detail call uses a class distinct from the list call's.
        RequestMode.postRequest(url, params, responseCallBack, LessonPlanDetailReqVO.class);
    }

}
