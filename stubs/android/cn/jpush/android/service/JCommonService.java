// Stand-in for the JPush Android SDK (cn.jpush.android.service.JCommonService).
// Only what this app needs is present: a bare Service for PushService to extend.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
