/*
 * Static wrappers for the praise and comment endpoints under /nursery/post. Each one hands the
 * path, params and callback to RequestMode.postRequest.
 */
package com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api;

import com.ixrizo.Learning_Story.myapplication.Http.RequestMode;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Comment.CommentList;

public class IsLikeApi {
    //addPraise
    public static void addPraise(RequestParams params, ResponseCallback responseCallback) {

        // The add, remove and comment calls pass null as the target class, so no typed result
        // object is requested for them.
        RequestMode.postRequest("/nursery/post/addPraise",//添加点赞
                params, responseCallback, null);
    }


    //delPraise
    public static void delPraise(RequestParams params, ResponseCallback responseCallback) {

        RequestMode.postRequest("/nursery/post/delPraise",//取消点赞
                params, responseCallback, null);
    }


    //addComments
    public static void addComments(RequestParams params, ResponseCallback responseCallback) {

        RequestMode.postRequest("/nursery/post/addComments",//评论
                params, responseCallback, null);
    }


    //getCommentsForParents
    public static void getCommentsForParents(RequestParams params, ResponseCallback responseCallback) {

        // Uses the same path and CommentList type as ObserveApi.getCommentsForParents, so the two
        // send identical requests.
        RequestMode.postRequest("/nursery/post/getCommentsForParents",
                params, responseCallback, CommentList.class);
    }


}
