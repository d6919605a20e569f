/*
 * Handles runtime permission requests. init stores the application context in a static field that
 * every static call reads, so it must run first. permission(...) builds a request, callback(...)
 * attaches the listener, and request() keeps only the permissions not yet granted. If any remain,
 * the request is parked in the static sInstance and PermissionActivity is started in a new task;
 * that activity reads sInstance, asks the system, then clears it and hands the grant results to
 * the private onRequestPermissionsResult, which makes one onGranted or onDenied call. Only one
 * request is parked at a time, so a second request() before the answer overwrites the first.
 */
package com.ixrizo.dstbaby_parents.myapplication.ycupdatelib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：init 后用 permission(...).callback(...).request()。
 * Stands in for the PermissionUtils of the bundled ycupdatelib update library (same call shape).
 * The system dialog needs an Activity to answer to, so request() opens the transparent
 * PermissionActivity below, which asks and then reports to the callback and closes.
 */
public final class PermissionUtils {

    /**
     * Holds the application context, not an Activity, so the static reference does not pin a
     * screen. It is null until init runs, and isGranted, request and openAppSettings all use it.
     */
    private static Context sContext;
    // 正在申请的请求，由 PermissionActivity 取用
    private static PermissionUtils sInstance;

    private String[] mPermissions;
    private SimpleCallback mSimpleCallback;
    /**
     * The subset of mPermissions that is not yet granted. Each request() rebuilds it, and
     * PermissionActivity asks for exactly these and nothing else.
     */
    private List<String> mPermissionsRequest;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * 是否已获得全部权限
     */
    public static boolean isGranted(String... permissions) {
        // Stops at the first permission that is not granted. With no arguments the loop is skipped
        // and the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(sContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    /**
     * Stores the varargs array as given; callback and request act on this one instance.
     */
    private PermissionUtils(String... permissions) {
        mPermissions = permissions;
    }

    /**
     * Returns this so the calls chain. If it is never called, request() still asks, but the answer
     * is dropped.
     */
    public PermissionUtils callback(SimpleCallback callback) {
        mSimpleCallback = callback;
        return this;
    }

    /**
     * All already granted: onGranted at once. Otherwise the answer comes later, on the main
     * thread, from PermissionActivity.
     */
    public void request() {
        // Checks one permission at a time. For example, with CAMERA granted and
        // READ_EXTERNAL_STORAGE not, only READ_EXTERNAL_STORAGE ends up in the list that is asked
        // for.
        mPermissionsRequest = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!isGranted(permission)) {
                mPermissionsRequest.add(permission);
            }
        }
        // Nothing is left to ask, so the answer comes synchronously, inside request(), and no
        // activity is started.
        if (mPermissionsRequest.isEmpty()) {
            if (mSimpleCallback != null) {
                mSimpleCallback.onGranted();
            }
            return;
        }
        // Must be set before startActivity, because PermissionActivity.onCreate reads it and
        // finishes at once when it is null.
        sInstance = this;
        Intent intent = new Intent(sContext, PermissionActivity.class);
        // Needed because the activity is started from the application context rather than from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sContext.startActivity(intent);
    }

    /**
     * 打开本应用的系统设置页
     */
    public static void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI makes the details page open for this app rather than a general settings
        // list.
        intent.setData(Uri.parse("package:" + sContext.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sContext.startActivity(intent);
    }

    /**
     * An empty result (the dialog was cancelled) counts as denied.
     */
    private void onRequestPermissionsResult(int[] grantResults) {
        if (mSimpleCallback == null) {
            return;
        }
        // Starts false for an empty array, so a cancelled dialog counts as denied, and one
        // non-granted entry turns it false. For example, {GRANTED, DENIED} gives onDenied and
        // {GRANTED, GRANTED} gives onGranted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            mSimpleCallback.onGranted();
        } else {
            mSimpleCallback.onDenied();
        }
    }

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * 透明的申请页：弹出系统权限框，得到结果后回调并关闭
     */
    public static class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

        /**
         * The result handler does not compare this code, because this activity only ever makes one
         * request.
         */
        private static final int REQUEST_CODE = 1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Nothing is parked in sInstance, so there is nothing to ask; the activity closes
            // without showing anything.
            if (sInstance == null) {
                finish();
                return;
            }
            // Recreated after a configuration change: the request is already showing.
            if (savedInstanceState == null) {
                List<String> permissions = sInstance.mPermissionsRequest;
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Takes the request and clears the static field before reporting, so a callback that
            // calls request() again can park its new request without it being wiped here. finish()
            // runs first, so the activity closes whatever the callback then does.
            PermissionUtils request = sInstance;
            sInstance = null;
            finish();
            if (request != null) {
                request.onRequestPermissionsResult(grantResults);
            }
        }
    }
}
