/*
 * Static request methods for the personal section: editing real name, head image and relation,
 * listing and reading the user's own posts, removing a child, and logging out. Post listing and
 * detail are typed as PostAbstractList and PostDetail; the rest pass null. Each call goes through
 * RequestMode.postRequest with the caller's params and callback.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api;

import com.ixrizo.dstbaby_parents.myapplication.Http.RequestMode;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.PostAbstractList;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.PostDetail;

/**
 * 我的
 */
public class MyApi {


    public static void getEditRealname(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/user/editRealname";
        // Posts to editRealname and requests no typed result.
        RequestMode.postRequest(url, params, responseCallBack, null);
    }

  
    public static void editHeadImg(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/user/editHeadImg";
        // Only the request is sent here; any image upload happens outside this method.
        RequestMode.postRequest(url, params, responseCallBack, null);
    }

    public static void getMyPostList(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/post/getMyPostList";
        RequestMode.postRequest(url, params, responseCallBack, PostAbstractList.class);
    }

    public static void getPostDetail(RequestParams params, ResponseCallback responseCallBack) {
        // Same path and result type as ObserveApi.getPostDetail.
        final String url = "/nursery/post/getPostDetail";
        RequestMode.postRequest(url, params, responseCallBack, PostDetail.class);
    }

    public static void delSon(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/user/delSon";
        RequestMode.postRequest(url, params, responseCallBack, null);
    }

    public static void editRelation(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/user/editRelation";
        RequestMode.postRequest(url, params, responseCallBack, null);
    }

    public static void loginOut(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/user/loginOut";
        // Only the request is sent; this method clears no MainApplication state.
        RequestMode.postRequest(url, params, responseCallBack, null);
    }

}
