/*
 * Receives a request's parsed result, or an OkHttpException carrying an error code.
 */
package com.ixrizo.dstbaby_parents.myapplication.Http;

/**
 * 回调
 *
 */
public interface ResponseCallback {

    void onSuccess(Object responseObj);

    void onFailure(OkHttpException exception);
}
