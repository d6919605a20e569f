/*
 * Static wrappers for a translation endpoint, mapped to Translate, and a media upload token
 * endpoint, called with no result class.
 */
package com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Api;

import com.ixrizo.Learning_Story.myapplication.Http.RequestMode;
import com.ixrizo.Learning_Story.myapplication.Http.RequestParams;
import com.ixrizo.Learning_Story.myapplication.Http.ResponseCallback;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.SevenCow.Translate;

public class SevenCowApi {

    //PostTran
    public static void PostTran(RequestParams params, ResponseCallback responseCallback) {

        RequestMode.postRequest("/nursery/tran/PostTran",
                params, responseCallback, Translate.class);
    }

    //getQiniuToken 获取七牛云 token
    public static void getQiniuToken(RequestParams params, ResponseCallback responseCallback) {

        // The token reply is not mapped to a type; MainApplication.setQn_token is where a token
        // can be kept.
        RequestMode.postRequest("/nursery/Qiniu/getQiniuToken",
                params, responseCallback, null);
    }


}
