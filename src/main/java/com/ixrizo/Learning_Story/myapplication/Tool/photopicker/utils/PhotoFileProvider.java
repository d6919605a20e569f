package com.ixrizo.Learning_Story.myapplication.Tool.photopicker.utils;

import android.support.v4.content.FileProvider;

/**
 * FileProvider适配
 */

public class PhotoFileProvider extends FileProvider {

}
