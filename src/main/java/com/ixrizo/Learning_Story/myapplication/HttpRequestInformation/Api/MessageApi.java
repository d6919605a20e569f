/*
 * Static wrappers for push message endpoints: fetching the message list, mapped to MessageList,
 * and confirming a message as read, with no result class.
 */
package com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api;

import com.ixrizo.Learning_Story.myapplication.Http.RequestMode;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.News.MessageList;

public class MessageApi {
//    获取极光消息列表
public static void getJpushMessageList(RequestParams params, ResponseCallback responseCallback) {

    RequestMode.postRequest("/nursery/jpush/getJpushMessageList",
            params, responseCallback, MessageList.class);
}

    //确认阅读信息
    public static void confirmMessage(RequestParams params, ResponseCallback responseCallback) {

        // Passes null as the result class, so no typed object is requested for the confirmation
        // reply.
        RequestMode.postRequest("/nursery/jpush/confirmMessage",
                params, responseCallback, null);
    }
}
