/*
 * Empty subclass of the support FileProvider, giving the photo picker its own provider class while
 * adding no behaviour.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.utils;

import android.support.v4.content.FileProvider;

public class PhotoFileProvider extends FileProvider {
}
