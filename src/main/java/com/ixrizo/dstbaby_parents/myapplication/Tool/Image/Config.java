/*
 * Holds the screen size that ShowImagesDialog gives its window; both values are 0 until set.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Image;

/**
 * Description:设置参数
 */


public class Config {
    public static int EXACT_SCREEN_HEIGHT;
    public static int EXACT_SCREEN_WIDTH;
}
