/*
 * Stores and reads single values in one private SharedPreferences file, choosing the typed put or
 * get by the runtime class of the value or of the default.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.PrivacyPolicy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 隐私政策的本地保存：值按自身类型保存，读取时按默认值的类型返回
 */
public class SPUtil {

    /**
     * All keys share this one preferences file.
     */
    private static final String FILE_NAME = "privacy_policy";

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, including null, is stored as its String.valueOf text, so it can only
            // be read back with a String default.
            editor.putString(key, String.valueOf(object));
        }
        // apply commits to memory at once and writes to disk in the background, so a following get
        // already sees the value.
        editor.apply();
    }

    /**
     * The result has the type of defaultObject, e.g. get(ctx, "sp_version_code", 0L) gives a Long.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default must match the type the key was stored with; a different typed getter makes
        // SharedPreferences throw ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A default of any other type, or null, gives null without reading the file.
        return null;
    }
}
