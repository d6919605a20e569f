/*
 * Holds a single blank-string test.
 */
package com.ixrizo.dstbaby_parents.myapplication.Jpush;

/**
 * 推送相关的小工具 (stands in for the helper of the JPush sample)
 */
public class ExampleUtil {

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isEmpty(String s) {
        if (null == s)
            return true;
        if (s.length() == 0)
            return true;
        // trim() removes only characters up to U+0020, so "  " counts as empty but a string of
        // full-width spaces (U+3000) does not.
        if (s.trim().length() == 0)
            return true;
        return false;
    }
}
