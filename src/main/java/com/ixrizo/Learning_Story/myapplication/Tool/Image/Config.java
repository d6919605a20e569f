/*
 * Shared screen size that ShowImagesDialog reads to size its window.
 */
package com.ixrizo.Learning_Story.myapplication.Tool.Image;

public class Config {

    //照片显示界面
    public static int EXACT_SCREEN_HEIGHT = 0;
    public static int EXACT_SCREEN_WIDTH = 0;
}
