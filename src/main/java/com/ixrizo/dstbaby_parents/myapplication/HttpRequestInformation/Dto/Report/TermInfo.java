/*
 * Holds the Chinese and English name of one term or report type; each is null until set.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Report;

/**
 * 描述：学期、报告类型的中英文名称
 */
public class TermInfo {

    private String cn_name;  // 中文名
    private String en_name;  // 英文名

    public String getCn_name() {
        return cn_name;
    }

    public void setCn_name(String cn_name) {
        this.cn_name = cn_name;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }
}
