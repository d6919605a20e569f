/*
 * Thin wrapper over one private SharedPreferences file: every getter and setter opens it by
 * FILE_NAME, and the language flag is read as three states.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Basis;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存：账号、密码、记住密码、session和语言设置
 */
public class SharedPreferencesUtil {

    /**
     * One preferences file for all keys.
     */
    public static final String FILE_NAME = "dstbaby_parents";

    // 语言是否为中文
    private static final String LANGUAGE_IS_CHINESE = "language_is_chinese";

    private static SharedPreferences getSp(Context context) {
        // Called on every access; MODE_PRIVATE lets only this app read the file.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null until the language has been set once.
     */
    public static Boolean getLanuageIsChinese(Context context) {
        SharedPreferences sp = getSp(context);
        // The contains check tells a never-set key apart from false, so the default true below is
        // never returned for a missing key.
        if (!sp.contains(LANGUAGE_IS_CHINESE)) {
            return null;
        }
        return sp.getBoolean(LANGUAGE_IS_CHINESE, true);
    }

    public static void setLanuageIsChinese(Context context, boolean isChinese) {
        // apply() updates memory at once and writes to disk in the background, so a get right
        // after this sees the new value.
        getSp(context).edit().putBoolean(LANGUAGE_IS_CHINESE, isChinese).apply();
    }

    /**
     * "" when the key was never saved.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        // defValue is returned only when the key is missing.
        return getSp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }
}
