/*
 * Static request methods for notices and menus: notice list and detail, and cook list and detail.
 * Every method asks for a typed result (NotifyListReqVO, NotifyEntity, CookList, CookDetail) and
 * posts the caller's params to a fixed path through RequestMode.postRequest.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api;

import com.ixrizo.dstbaby_parents.myapplication.Http.RequestMode;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Notify.CookDetail;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Notify.CookList;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Notify.NotifyEntity;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Notify.NotifyListReqVO;

/**
 * 通知
 */
public class NotifyApi {


    public static void getNotifyForParents(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/notify/getNotifyForParents";
        RequestMode.postRequest(url, params, responseCallBack, NotifyListReqVO.class);
    }


    public static void getNotifyDetail(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/notify/getNotifyDetail";
        // Detail is typed as NotifyEntity, a different class from the list result.
        RequestMode.postRequest(url, params, responseCallBack, NotifyEntity.class);
    }


    public static void getCookList(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/notify/getCookList";
        // Menu requests live under the notify path rather than a separate module.
        RequestMode.postRequest(url, params, responseCallBack, CookList.class);
    }


    public static void getCookDetail(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/notify/getCookDetail";
        // Detail is typed as CookDetail, separate from the CookList list type.
        RequestMode.postRequest(url, params, responseCallBack, CookDetail.class);
    }

}
