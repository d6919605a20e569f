/*
 * Reports a result as a File on success or as a message string on failure.
 */
package com.ixrizo.dstbaby_parents.myapplication.Http;

import java.io.File;

public interface ResponseByteCallback {

    void onSuccess(File file);

    void onFailure(String exception);
}
