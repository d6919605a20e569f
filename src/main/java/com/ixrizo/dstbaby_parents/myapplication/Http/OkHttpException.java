/*
 * Carries a request failure as a numeric code plus message text, and turns that pair into an
 * English message for display. The text is also passed to Exception, so getMessage() returns the
 * same string as getEmsg().
 */
package com.ixrizo.dstbaby_parents.myapplication.Http;

import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;

/**
 * 网络请求的异常：错误码与中文提示
 */
public class OkHttpException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * the server return code
     */
    private int ecode;

    /**
     * the server return error message
     */
    private String emsg;

    public OkHttpException(int ecode, String emsg) {
        super(emsg);
        this.ecode = ecode;
        this.emsg = emsg;
    }

    public int getEcode() {
        return ecode;
    }

    public String getEmsg() {
        return emsg;
    }

    /**
     * English text for the code. Only the Chinese text is given to the constructor, so a message
     * without Chinese in it (for example an IOException's own text) is passed on as it is.
     */
    public String getEmsg_en() {
        // The null test runs first, so a null message never reaches LanguageUtil.isChinese.
        // Examples: code -4 with a Chinese message returns "Request timed out". Code 404 with a
        // Chinese message falls to default and returns "Request failed".
        if (emsg != null && !emsg.equals("") && !LanguageUtil.isChinese(emsg)) {
            return emsg;
        }
        switch (ecode) {
            case -1:
                return "Request failed, please check the network";
            case -2:
                return "Data parsing failed";
            case -4:
                return "Request timed out";
            case -5:
                return "Login expired, please log in again";
            case 500:
                return "Internal server error";
            default:
                return "Request failed";
        }
    }
}
