/*
 * Decides whether an image load should go ahead by checking that the host Activity is neither
 * destroyed nor finishing; the Fragment and Context overloads reduce to that Activity check. A
 * null input, or a Context that is not an Activity, returns true.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 *function:这个类用于检查Activity或者Fragment是否已经销毁
 */
public class AndroidLifecycleUtils {
    public static boolean canLoadImage(Fragment fragment) {
        if (fragment == null)  return true;
        FragmentActivity fragmentActivity = fragment.getActivity();
        return canLoadImage(fragmentActivity);
    }

    public static boolean canLoadImage(Context context) {
        if (context == null || !(context instanceof Activity))  return true;
        return canLoadImage((Activity) context);
    }

    public static boolean canLoadImage(Activity activity) {
        if (activity == null)  return true;

        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed()) {
            return false;
        }

        return !activity.isFinishing();
    }
}
