/*
 * Holds no state; getActivityToken returns null on every call.
 */
package com.ao.supermanager.utils;

import android.os.IBinder;

public class ClientTransaction {
    public IBinder getActivityToken() {
        return null;
    }
}
