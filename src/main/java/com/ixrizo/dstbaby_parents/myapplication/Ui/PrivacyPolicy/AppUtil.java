/*
 * Reads the installed package's versionCode from the PackageManager, widened to long. If the app's
 * own package is not found, it logs the stack trace and falls back to 0.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtil {

    /**
     * 当前版本号 (versionCode); 0 when the package can't be found
     */
    public static long getAppVersionCode(Context context) {
        long appVersionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersionCode;
    }
}
