/*
 * Static request methods for messages to the director: add, list and delete. Only the list call
 * asks for a typed result, MessageListReqVO; add and delete pass null. Each method only names the
 * path and hands the call to RequestMode.postRequest.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api;

import com.ixrizo.dstbaby_parents.myapplication.Http.RequestMode;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Shuttle.Message.MessageListReqVO;

/**
 * 信箱
 */
public class MailboxApi {


    public static void addMessageToDirector(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/message/addMessageToDirector";
        RequestMode.postRequest(url, params, responseCallBack, null);
    }

    public static void getMyMessageListToDirector(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/message/getMyMessageListToDirector";
        // Typed as MessageListReqVO.
        RequestMode.postRequest(url, params, responseCallBack, MessageListReqVO.class);
    }

    public static void delMessageToDirector(RequestParams params, ResponseCallback responseCallBack) {
        final String url = "/nursery/message/delMessageToDirector";
        // The message to delete is identified only through params; this method adds nothing to
        // them.
        RequestMode.postRequest(url, params, responseCallBack, null);
    }

}
