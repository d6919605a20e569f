/*
 * Static wrappers for messages to the director (add, list and delete), each posted through
 * RequestMode.postRequest with a fixed path.
 */
package com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api;

import com.ixrizo.Learning_Story.myapplication.Http.RequestMode;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Shuttle.Message.MessageListReqVO;

public class MailboxApi {

    //addMessageToDirector
    public static void addMessageToDirector(RequestParams params, ResponseCallback responseCallback) {

        RequestMode.postRequest("/nursery/message/addMessageToDirector",
                params, responseCallback, null);
    }


    //getMyMessageListToDirector
    public static void getMyMessageListToDirector(RequestParams params, ResponseCallback responseCallback) {

        // Only the list call maps its reply, to MessageListReqVO; add and delete pass null as the
        // result class.
        RequestMode.postRequest("/nursery/message/getMyMessageListToDirector",
                params, responseCallback, MessageListReqVO.class);
    }

    //delMessageToDirector
    public static void delMessageToDirector(RequestParams params, ResponseCallback responseCallback) {

        // Takes params unchanged, so whatever fields the server needs are up to the caller.
        RequestMode.postRequest("/nursery/message/delMessageToDirector",
                params, responseCallback, null);
    }

}
