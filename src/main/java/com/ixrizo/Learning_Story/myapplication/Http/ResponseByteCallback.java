/*
 * Callback for requests whose result is a file, failing with a message string.
 */
package com.ixrizo.Learning_Story.myapplication.Http;

import java.io.File;

public interface ResponseByteCallback {
    /**
     * 请求成功回调事件处理
     */
    void onSuccess(File obj);

    /**
     * 请求失败回调事件处理
     */
    void onFailure(String err);
}
