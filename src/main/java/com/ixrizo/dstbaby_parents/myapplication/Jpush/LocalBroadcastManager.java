/*
 * Forwards receiver registration and removal to the support library's LocalBroadcastManager.
 */
package com.ixrizo.dstbaby_parents.myapplication.Jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * 应用内广播：推送消息转给前台页面。Stands in for the copy of the support library's
 * LocalBroadcastManager that the JPush sample ships; every call goes to
 * android.support.v4.content.LocalBroadcastManager, which keeps the one shared instance.
 */
public class LocalBroadcastManager {

    private final android.support.v4.content.LocalBroadcastManager mManager;

    /**
     * Each call creates a new wrapper, but every wrapper holds the support library's one shared
     * instance. A receiver registered through one wrapper can therefore be unregistered through
     * another.
     */
    public static LocalBroadcastManager getInstance(Context context) {
        return new LocalBroadcastManager(android.support.v4.content.LocalBroadcastManager.getInstance(context));
    }

    private LocalBroadcastManager(android.support.v4.content.LocalBroadcastManager manager) {
        mManager = manager;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        mManager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        mManager.unregisterReceiver(receiver);
    }
}
