/*
 * Static wrappers for observation posts: listing, prompt info, post detail, comments and a
 * parent's new post. Each one posts params through RequestMode.postRequest with a fixed path.
 */
package com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api;

import com.ixrizo.Learning_Story.myapplication.Http.RequestMode;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Comment.CommentList;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.PostAbstractList;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.PostDetail;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Observe.PromptInfo;

public class ObserveApi {


    //getPostList
    public static void getPostList(RequestParams params, ResponseCallback responseCallback) {

        // Posts to parentPostList and maps the reply to PostAbstractList.
        RequestMode.postRequest("/nursery/post/parentPostList",
                params, responseCallback, PostAbstractList.class);
    }

    //观察Api (端观察)
    public static void getPromptInfo(RequestParams params, ResponseCallback responseCallback) {

        // Maps the reply to PromptInfo. Like the other methods it adds nothing to params, so the
        // caller supplies every field.
        RequestMode.postRequest("/nursery/post/getPromptInfo",
                params, responseCallback, PromptInfo.class);
    }

    //观察Api（家长端观察点入Api）
    public static void getPostDetail(RequestParams params, ResponseCallback responseCallback) {

        // Detail replies map to PostDetail, a different type from the PostAbstractList of the list
        // call.
        RequestMode.postRequest("/nursery/post/getPostDetail",
                params, responseCallback, PostDetail.class);
    }


    //getCommentsForParents
    public static void getCommentsForParents(RequestParams params, ResponseCallback responseCallback) {

        // Sends the same request as IsLikeApi.getCommentsForParents, with the same path and
        // CommentList type.
        RequestMode.postRequest("/nursery/post/getCommentsForParents",
                params, responseCallback, CommentList.class);
    }


    //parentAddPost
    public static void parentAddPost(RequestParams params, ResponseCallback responseCallback) {

        // Creating a post passes null as the result class, so no typed object is requested.
        RequestMode.postRequest("/nursery/post/parentAddPost",
                params, responseCallback, null);
    }


}
