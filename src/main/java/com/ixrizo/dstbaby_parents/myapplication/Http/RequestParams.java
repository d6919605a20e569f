/*
 * Collects form fields for RequestMode.postRequest, which reads urlParams directly.
 */
package com.ixrizo.dstbaby_parents.myapplication.Http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，按加入的顺序作为表单字段发送
 */
public class RequestParams {

    /**
     * A null value is kept here and left out of the form when the request is built.
     */
    public Map<String, String> urlParams = new LinkedHashMap<>();

    public RequestParams() {
    }

    /**
     * A null key is silently ignored. Putting an existing key replaces its value but keeps its
     * first position, as LinkedHashMap does.
     */
    public void put(String key, String value) {
        if (key != null) {
            urlParams.put(key, value);
        }
    }
}
