/*
 * Holds app-wide static state: the logged-in user and profile, an application Context, a language
 * flag, and Qiniu upload settings (image URL base, token, zone and HTTPS flag). Every member is
 * static, so any class reads and writes the same values without an instance, and the Application
 * subclass overrides no lifecycle method. The version helpers query PackageManager through the
 * stored Context, so setmContext must run before getVersion or getVersionCode.
 */
package com.ixrizo.dstbaby_parents.myapplication.Constant;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.LoginInfo;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.UesrInfo.PersonalInfo;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;

public class MainApplication extends Application {


    /**
     * Profile set from outside through setPersonalInfo; it stays null until then.
     */
    private static PersonalInfo personalInfo;
    //程序的Context对象
    private static Context mContext;
    //登录信息
    private static LoginInfo loginInfo;

    private static boolean isChinese;

    private static String qn_url = "http://images.example";// 七牛图片地址
    /**
     * Upload token starts empty and stays empty until setQn_token is called.
     */
    private static String qn_token = "";
    /**
     * Defaults to zone0; setQn_zone replaces it together with the HTTPS flag.
     */
    private static Zone qn_zone = FixedZone.zone0;// 七牛上传区域
    private static boolean qn_https = true;// 七牛上传是否用 https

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

    /**
     * 获取当前登录用户
     */
    public static LoginInfo getLoginInfo() {
        return loginInfo;
    }

    /**
     * 设置当前登录用户
     */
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

    public static Zone getQn_zone() {
        return qn_zone;
    }

    /** 上传区域与协议，例如 new FixedZone(new String[]{"127.0.0.1:8090"}) 与 false */
    public static void setQn_zone(Zone qn_zone, boolean qn_https) {
        // setQn_zone is the only setter that touches qn_https, so the protocol changes only
        // together with the zone.
        MainApplication.qn_zone = qn_zone;
        MainApplication.qn_https = qn_https;
    }

    public static boolean isQn_https() {
        return qn_https;
    }

    public static String getQn_token() {
        return qn_token;
    }

    public static void setQn_token(String qn_token) {
        MainApplication.qn_token = qn_token;
    }

    // 获取当前程序的版本名
    public static String getVersion() {
        //获取packagemanager的实例
        String version = "";
        try {
            // mContext must already be set; if it is null, this call throws a
            // NullPointerException, which the catch below does not handle.
            PackageManager packageManager = mContext.getPackageManager();
            //getPackageName()是当前应用的包名，0表示不附加额外标志
            PackageInfo packInfo = packageManager.getPackageInfo(
                    mContext.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the error is printed and the empty string is returned.
            e.printStackTrace();
        }
        return version;
    }

    //获取版本号
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    mContext.getPackageName(), 0);
            // The code is read from the installed package's PackageInfo at call time, not cached.
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the method falls through and returns 0.
            e.printStackTrace();
        }
        return versionCode;

    }


}
