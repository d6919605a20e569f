/*
 * Checks whether a path names something that exists on disk, treating a null or blank path, or any
 * exception thrown while checking, as not existing.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.utils;

import java.io.File;

public class FileUtils {

    /**
     * 验证文件是否存在
     */
    public static boolean fileIsExists(String key) {

        if (key == null || key.trim().length() <= 0) {
            return false;
        }

        try {
            File f = new File(key);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }
}
