/*
 * Static request methods for pushed messages: fetching the list, typed as MessageList, and
 * confirming a message, which requests no typed result. Both delegate to RequestMode.postRequest.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api;

import com.ixrizo.dstbaby_parents.myapplication.Http.RequestMode;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.News.MessageList;

/**
 * 信息
 */
public class MessageApi {

    public static void getJpushMessageList(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/jpush/getJpushMessageList";
        RequestMode.postRequest(url, params, responseCallBack, MessageList.class);
    }

    public static void confirmMessage(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/jpush/confirmMessage";
        // Null result class; params alone identify the message being confirmed.
        RequestMode.postRequest(url, params, responseCallBack, null);
    }

}
