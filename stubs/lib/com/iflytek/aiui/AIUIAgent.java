// Plain stand-in for the iFlytek AIUI SDK (com.iflytek.aiui), not served by Maven Central.
// The voice cloud is not part of this build: the agent keeps the AIUI state machine and the recorder
// state and reports their changes to the listener, but never produces a recognition, NLP or TTS result.
package com.iflytek.aiui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

public class AIUIAgent {
    // AIUIMessage.msgType values the agent answers; all others (write, set params, TTS ...) need the
    // cloud and are accepted without an answer.
    private static final int CMD_START = 5;
    private static final int CMD_STOP = 6;
    private static final int CMD_WAKEUP = 7;
    private static final int CMD_RESET_WAKEUP = 8;
    private static final int CMD_START_RECORD = 22;
    private static final int CMD_STOP_RECORD = 23;

    // AIUIEvent.eventType values
    private static final int EVENT_ERROR = 2;
    private static final int EVENT_STATE = 3;
    private static final int EVENT_WAKEUP = 4;
    private static final int EVENT_START_RECORD = 11;
    private static final int EVENT_STOP_RECORD = 12;

    // states carried in arg1 of EVENT_STATE
    private static final int STATE_IDLE = 1;
    private static final int STATE_READY = 2;
    private static final int STATE_WORKING = 3;

    /** EVENT_ERROR code: the recorder could not be opened (no record permission). */
    private static final int ERROR_RECORD_PERMISSION = 20006;

    private final Context context;
    private final AIUIListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int state = STATE_IDLE;
    private boolean recording;
    private boolean destroyed;

    private AIUIAgent(Context context, AIUIListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** Creates an agent; it starts at once and reports STATE_READY. */
    public static AIUIAgent createAgent(Context context, String params, AIUIListener listener) {
        AIUIAgent agent = new AIUIAgent(context, listener);
        agent.setState(STATE_READY);
        return agent;
    }

    public void sendMessage(AIUIMessage message) {
        if (destroyed) {
            return;
        }
        switch (message.msgType) {
            case CMD_START:
                if (state == STATE_IDLE) {
                    setState(STATE_READY);
                }
                break;
            case CMD_STOP:
                stopRecord();
                setState(STATE_IDLE);
                break;
            case CMD_WAKEUP:
                post(new AIUIEvent(EVENT_WAKEUP, 0, 0, "", null));
                setState(STATE_WORKING);
                break;
            case CMD_RESET_WAKEUP:
                if (state == STATE_WORKING) {
                    setState(STATE_READY);
                }
                break;
            case CMD_START_RECORD:
                if (!recording) {
                    if (context.checkPermission(Manifest.permission.RECORD_AUDIO, Process.myPid(), Process.myUid())
                            != PackageManager.PERMISSION_GRANTED) {
                        post(new AIUIEvent(EVENT_ERROR, ERROR_RECORD_PERMISSION, 0, "no record permission", null));
                    } else {
                        recording = true;
                        post(new AIUIEvent(EVENT_START_RECORD, 0, 0, "", null));
                    }
                }
                break;
            case CMD_STOP_RECORD:
                stopRecord();
                break;
            default:
                break;
        }
    }

    /** Stops the agent; no further event is reported. */
    public void destroy() {
        destroyed = true;
        recording = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void stopRecord() {
        if (recording) {
            recording = false;
            post(new AIUIEvent(EVENT_STOP_RECORD, 0, 0, "", null));
        }
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            post(new AIUIEvent(EVENT_STATE, newState, 0, "", null));
        }
    }

    private void post(final AIUIEvent event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onEvent(event);
                }
            }
        });
    }
}
