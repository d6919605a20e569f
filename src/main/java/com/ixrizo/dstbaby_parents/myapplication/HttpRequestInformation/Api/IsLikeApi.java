/*
 * Static request methods for praise and comments on posts. Adding or removing praise and adding a
 * comment pass null as the result class and request no typed result. Fetching comments asks for a
 * CommentList. Each method only chooses the path and the class and delegates to
 * RequestMode.postRequest.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api;

import com.ixrizo.dstbaby_parents.myapplication.Http.RequestMode;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Comment.CommentList;

/**
 * 点赞,评论
 */
public class IsLikeApi {


    public static void addPraise(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/post/addPraise";
        // Null result class: no typed result is requested for praise.
        RequestMode.postRequest(url, params, responseCallBack, null);
    }

    public static void delPraise(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/post/delPraise";
        RequestMode.postRequest(url, params, responseCallBack, null);
    }

    public static void addComments(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/post/addComments";
        RequestMode.postRequest(url, params, responseCallBack, null);
    }

    public static void getCommentsForParents(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/post/getCommentsForParents";
        // The only call in this class with a typed result.
        RequestMode.postRequest(url, params, responseCallBack, CommentList.class);
    }
}
