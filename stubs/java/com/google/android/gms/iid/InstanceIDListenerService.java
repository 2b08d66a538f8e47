// Stand-in for Google Play services' InstanceIDListenerService (com.google.android.gms.iid): each start (what a run or
// test hands over, e.g. the com.google.android.gms.iid.InstanceID intent) calls a() = onTokenRefresh.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {
    /** onTokenRefresh */
    public void a() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        a();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
