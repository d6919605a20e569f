/*
 * Holds app-wide state in static fields: the context, login and personal info from the server, a
 * language flag, and a media base URL and token. Each field is read and written through a paired
 * static getter and setter. Because the fields are static, every caller shares one copy. This
 * class fills none of them on startup, so each getter returns its default (null, false or the
 * initial string) until some setter runs.
 */
package com.ixrizo.Learning_Story.myapplication.Constant;

import android.app.Application;
import android.content.Context;

import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.UesrInfo.LoginInfo;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.UesrInfo.PersonalInfo;

public class MainApplication extends Application {
    private static boolean isChinese = false;


    private static Context mContext;
    private static LoginInfo loginInfo;
    private static PersonalInfo personalInfo;

    private static String qn_url = "http://media.example";
    /**
     * Starts empty, so setQn_token must run before a caller relies on a real token.
     */
    private static String qn_token = "";


    public static PersonalInfo getPersonalInfo() {
        return personalInfo;
    }

    public static void setPersonalInfo(PersonalInfo personalInfo) {
        MainApplication.personalInfo = personalInfo;
    }


    public static Context getmContext() {
        return mContext;
    }

    public static void setmContext(Context mContext) {
        MainApplication.mContext = mContext;
    }

    public static LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public static void setLoginInfo(LoginInfo loginInfo) {
        MainApplication.loginInfo = loginInfo;
    }


    public static boolean isIsChinese() {
        return isChinese;
    }

    public static void setIsChinese(boolean isChinese) {
        MainApplication.isChinese = isChinese;
    }

    public static String getQn_url() {
        return qn_url;
    }

    public static void setQn_url(String qn_url) {
        MainApplication.qn_url = qn_url;
    }

    public static String getQn_token() {
        return qn_token;
    }

    public static void setQn_token(String qn_token) {
        MainApplication.qn_token = qn_token;
    }
}
