/*
 * Holds the translated text of one translation result; null until set.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.SevenCow;

/**
 * 描述：翻译结果
 */
public class Translate {

    private String dst;  // 译文

    public String getDst() {
        return dst;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }
}
