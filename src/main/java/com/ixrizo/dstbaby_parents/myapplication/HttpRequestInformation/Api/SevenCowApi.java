/*
 * Wraps two POST endpoints, one for translation and one for fetching a Qiniu token. Each is a
 * one-line hand-off to RequestMode.postRequest.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Api;

import com.ixrizo.dstbaby_parents.myapplication.Http.RequestMode;
import com.ixrizo.dstbaby_parents.myapplication.Http.RequestParams;
import com.ixrizo.dstbaby_parents.myapplication.Http.ResponseCallback;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.SevenCow.Translate;

public class SevenCowApi {


    //翻译
    public static void PostTran(RequestParams requestParams, ResponseCallback callback) {
        // Translate is the class passed along with the translation path.
        RequestMode.postRequest("/nursery/tran/PostTran", requestParams, callback, Translate.class);
    }

    /**
     * 获取七牛token
     */
    public static void getQiniuToken(RequestParams requestParams, ResponseCallback callback){
        // Unlike PostTran, no DTO class is given here; null goes in as the fourth argument.
        RequestMode.postRequest("/nursery/Qiniu/getQiniuToken", requestParams, callback, null);
    }
}
