package com.galvovex.product.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * The push service given to PushManager.initialize: the SDK keeps its push connection in this
 * service's process. Messages themselves arrive at MyGetuiIntentService. It is restarted by the
 * system when killed, and binds to nothing.
 */
public class MyGetuiService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("MyGetuiService", "onStartCommand");
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
