// Plain stand-in for the Getui push SDK (com.igexin.sdk), not served by Maven Central: there is no
// push cloud behind it, so every call is accepted and logged (to logcat and to the debug logger),
// alias binding reports true and no client id is ever issued (getClientid stays null, as it does
// until the real SDK has registered with its cloud). The transmitted messages given to the run
// (-Dsupermanager.push.transmit=<the payload's JSON, or a JSON array of payloads>) are handed once,
// after initialize, to the app's intent service (the service the manifest declares under the push
// action), as the push service hands what its cloud transmits.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONArray;
import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class PushManager {

    private static final String TAG = "PushManager";

    private static PushManager instance;

    private static final String TRANSMIT = "supermanager.push.transmit";

    private IUserLoggerInterface logger;

    private int transmitted;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        log("initialize " + context.getPackageName());
        String given = System.getProperty(TRANSMIT, "");
        if (!given.isEmpty()) {
            System.clearProperty(TRANSMIT);
            Context app = context.getApplicationContext();
            new Handler(Looper.getMainLooper()).post(() -> transmit(app, given));
        }
    }

    private void transmit(Context context, String given) {
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
                new Intent("com.igexin.sdk.action.PUSH_INTENT_SERVICE").setPackage(context.getPackageName()), 0);
        if (services.isEmpty()) {
            log("no intent service declared for the push action");
            return;
        }
        try {
            GTIntentService service = (GTIntentService) Class.forName(services.get(0).serviceInfo.name)
                    .getDeclaredConstructor().newInstance();
            service.onReceiveServicePid(context, Process.myPid());
            JSONArray payloads = given.trim().startsWith("[") ? new JSONArray(given) : new JSONArray().put(given);
            for (int i = 0; i < payloads.length(); i++) {
                transmitted++;
                String payload = payloads.get(i).toString();
                log("transmit taskId=TASK" + transmitted + " messageId=MSG" + transmitted + " payload=" + payload);
                service.onReceiveMessageData(context, new GTTransmitMessage(context.getPackageName(),
                        "TASK" + transmitted, "MSG" + transmitted, payload.getBytes(StandardCharsets.UTF_8)));
            }
        } catch (ReflectiveOperationException | JSONException e) {
            log("transmit failed: " + e);
        }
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
