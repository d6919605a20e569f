package com.ixrizo.Learning_Story.myapplication.Http;

/**
 * onSuccess may receive null, a raw JSONObject, or an instance of the class that was requested.
 */
public interface ResponseCallback {
    /**
     * 请求成功回调事件处理
     *
     * @param responseObj
     */
    void onSuccess(Object responseObj);

    /**
     * 请求失败回调事件处理
     *
     * @param responseObj
     */
    void onFailure(OkHttpException responseObj);
}
