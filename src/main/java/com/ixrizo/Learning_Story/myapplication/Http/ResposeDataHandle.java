/*
 * Pairs a ResponseCallback with an optional target class; CommonJsonCallback reads both fields,
 * and a null class means raw JSON.
 */
package com.ixrizo.Learning_Story.myapplication.Http;

/**
 * 返回数据监听
 */

public class ResposeDataHandle {
    public ResponseCallback mListener = null;
    public Class<?> mClass = null;

    public ResposeDataHandle(ResponseCallback listener) {

        this.mListener = listener;
    }

    public ResposeDataHandle(ResponseCallback listener, Class<?> clazz) {
        this.mListener = listener;
        this.mClass = clazz;
    }



}
