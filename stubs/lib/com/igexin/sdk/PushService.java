// Plain stand-in for the Getui push SDK (com.igexin.sdk), not served by Maven Central: the service
// the real SDK keeps its cloud connection in. With no push cloud behind the stand-in it does
// nothing and cannot be bound.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
