/*
 * Static wrappers for the lesson-plan list and detail endpoints, each posting params through
 * RequestMode.postRequest with its own result class.
 */
package com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api;

import com.ixrizo.Learning_Story.myapplication.Http.RequestMode;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Teaching.LessonPlanDetailReqVO;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Teaching.LessonPlanListReqVO;

public class LessonApi {


    public static void getLessonPlanList(RequestParams params, ResponseCallback responseCallback) {

        // List replies map to LessonPlanListReqVO, and detail replies, below, map to
        // LessonPlanDetailReqVO.
        RequestMode.postRequest("/nursery/lesson/getLessonPlanList",
                params, responseCallback, LessonPlanListReqVO.class);
    }


    public static void getLessonPlanDetail(RequestParams params, ResponseCallback responseCallback) {

        // Passes params on unchanged and adds no identifier of its own, so the caller must supply
        // every field.
        RequestMode.postRequest("/nursery/lesson/getLessonPlanDetail",
                params, responseCallback, LessonPlanDetailReqVO.class);
    }


}
