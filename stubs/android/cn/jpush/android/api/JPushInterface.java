// Stand-in for the JPush Android SDK (cn.jpush.android.api.JPushInterface).
// Only the members this app calls are present.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class JPushInterface {
    private static final String PREFS = "jpush_stub";
    private static final String KEY_ID = "registration_id";

    private static boolean initialized = false;

    public static void init(Context context) {
        initialized = true;
    }

    /**
     * 本机注册ID：首次调用时生成并保存，之后不变；init之前返回空串
     */
    public static String getRegistrationID(Context context) {
        if (!initialized) {
            return "";
        }
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_ID, null);
        // This stub makes the ID locally from 10 random bytes as hex and keeps it in preferences;
        // the real SDK gets the ID from the JPush server after registering.
        if (id == null) {
            byte[] bytes = new byte[10];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            id = sb.toString();
            sp.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }
}
