/*
 * Holds the single address of a report's PDF, null until set.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Report;

/**
 * 描述：成长报告地址
 */
public class ReportUrlVO {

    private String url;  // 报告PDF地址

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
