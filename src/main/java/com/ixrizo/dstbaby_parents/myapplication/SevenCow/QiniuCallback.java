/*
 * Receives an upload result: the response object on success, otherwise a QiniuException.
 */
package com.ixrizo.dstbaby_parents.myapplication.SevenCow;

public interface QiniuCallback {
    void onComplete(Object info);

    void onFailure(QiniuException e);
}
