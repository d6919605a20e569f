/*
 * Static request methods for observation posts: listing parent posts, prompt info, post detail and
 * adding a post. List, prompt and detail are typed as PostAbstractList, PromptInfo and PostDetail,
 * while adding a post passes null. Each method hands its path, params, callback and class to
 * RequestMode.postRequest.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api;

import com.ixrizo.dstbaby_parents.myapplication.Http.RequestMode;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.PostAbstractList;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.PostDetail;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Observe.PromptInfo;

public class ObserveApi {


    public static void getPostList(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/post/parentPostList";
        // Returns the same PostAbstractList type as MyApi.getMyPostList, so one list handler can
        // read both.
        RequestMode.postRequest(url, params, responseCallBack, PostAbstractList.class);
    }


    public static void getPromptInfo(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/post/getPromptInfo";
        // Typed as PromptInfo; no params are added here beyond what the caller passes.
        RequestMode.postRequest(url, params, responseCallBack, PromptInfo.class);
    }


    public static void getPostDetail(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/post/getPostDetail";
        RequestMode.postRequest(url, params, responseCallBack, PostDetail.class);
    }

    public static void parentAddPost(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/post/parentAddPost";
        // The post content travels entirely in params, and no result object is requested.
        RequestMode.postRequest(url, params, responseCallBack, null);
    }

}
