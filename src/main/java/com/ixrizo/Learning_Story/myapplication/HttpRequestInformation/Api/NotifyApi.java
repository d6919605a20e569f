/*
 * Static wrappers for notices and menus, with a list call and a detail call for each. All of them
 * post through RequestMode.postRequest with a fixed path and a result class.
 */
package com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api;

import com.ixrizo.Learning_Story.myapplication.Http.RequestMode;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Notify.CookDetail;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Notify.CookList;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Notify.NotifyEntity;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Notify.NotifyListReqVO;

public class NotifyApi {


    //getNotifyForParents
    public static void getNotifyForParents(RequestParams params, ResponseCallback responseCallback) {

        // Notice list replies map to NotifyListReqVO, and a single notice, below, maps to
        // NotifyEntity.
        RequestMode.postRequest("/nursery/notify/getNotifyForParents",
                params, responseCallback, NotifyListReqVO.class);
    }

    //getNotifyDetail
    public static void getNotifyDetail(RequestParams params, ResponseCallback responseCallback) {

        RequestMode.postRequest("/nursery/notify/getNotifyDetail",
                params, responseCallback, NotifyEntity.class);
    }

    //getCookList
    public static void getCookList(RequestParams params, ResponseCallback responseCallback) {

        // Menus live under the notify path too; the list maps to CookList and a single menu,
        // below, to CookDetail.
        RequestMode.postRequest("/nursery/notify/getCookList",
                params, responseCallback, CookList.class);
    }

    //getCookDetail
    public static void getCookDetail(RequestParams params, ResponseCallback responseCallback) {

        // Every method in this class passes a result class, unlike the praise and login calls that
        // pass null.
        RequestMode.postRequest("/nursery/notify/getCookDetail",
                params, responseCallback, CookDetail.class);
    }


}
