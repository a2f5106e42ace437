// Plain stand-in for the Getui push SDK (com.igexin.sdk), not served by Maven Central: there is no
// push cloud behind it, so every call is accepted and logged (to logcat and to the debug logger),
// alias binding reports true, no client id is ever issued (getClientid stays null, as it does until
// the real SDK has registered with its cloud) and no messages arrive.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {

    private static final String TAG = "PushManager";

    private static PushManager instance;

    private IUserLoggerInterface logger;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        log("initialize " + context.getPackageName());
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
        log("setDebugLogger");
    }

    public void setScenePush(Context context, boolean on) {
        log("setScenePush " + on);
    }

    public void setIndividuationPush(Context context, boolean on) {
        log("setIndividuationPush " + on);
    }

    public void setEmergencyPush(Context context, boolean on) {
        log("setEmergencyPush " + on);
    }

    public String getClientid(Context context) {
        return null;
    }

    public boolean bindAlias(Context context, String alias, String sn) {
        log("bindAlias alias=" + alias + " sn=" + sn);
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        log("unBindAlias alias=" + alias + " isSelf=" + isSelf);
        return true;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        log("sendFeedbackMessage taskId=" + taskId + " messageId=" + messageId + " actionId=" + actionId);
        return true;
    }

    private void log(String message) {
        Log.d(TAG, message);
        if (logger != null) {
            logger.log(message);
        }
    }
}
