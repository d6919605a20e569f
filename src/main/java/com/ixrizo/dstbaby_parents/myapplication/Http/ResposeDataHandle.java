/*
 * Pairs a ResponseCallback with an optional target class; the one-argument constructor leaves the
 * class null, so CommonJsonCallback passes data on as a JSONObject.
 */
package com.ixrizo.dstbaby_parents.myapplication.Http;

/**
 * 统一Notify和DataHandle
 */
public class ResposeDataHandle {

    public ResponseCallback mListener = null;
    public Class<?> mClass = null;   // 解析的字节码文件


    public ResposeDataHandle(ResponseCallback listener, Class<?> cls) {
        this.mListener = listener;
        this.mClass = cls;
    }

    public ResposeDataHandle(ResponseCallback listener) {
        this.mListener = listener;
    }
}
