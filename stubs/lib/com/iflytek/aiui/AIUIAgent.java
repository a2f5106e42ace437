// Plain stand-in for the iFlytek AIUI SDK's agent (com.iflytek.aiui.AIUIAgent), not served by Maven Central; written
// from the app's callers (HomeFragment_V2) and parsers (aiui/bean/AIUIJsonAnalysisHelper), not from the SDK.
// The voice cloud is not part of this build. The agent keeps AIUI's states and recorder and answers the commands
// the app sends: the text of a text write is taken as the recognised words, and so, while the recorder is open and
// the agent awake, are the words a run gives in the System property supermanager.aiui.speech (taken once heard).
// Semantics understands the words (the nlp result) and hands them, with the user's params the app set, to the
// developer's post-processing server at -Dsupermanager.aiui.tpp (the tpp result); both reach the listener as
// result events. Speech synthesis writes a plain tone as long as the text to an AudioTrack, 16 kHz mono 16-bit
// PCM as utils/PCMPlayer plays.
package com.iflytek.aiui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AIUIAgent {
    // AIUIMessage.msgType values, as the app sends them
    private static final int CMD_WRITE = 2;
    private static final int CMD_START = 5;
    private static final int CMD_STOP = 6;
    private static final int CMD_WAKEUP = 7;
    private static final int CMD_RESET_WAKEUP = 8;
    private static final int CMD_SET_PARAMS = 10;
    private static final int CMD_START_RECORD = 22;
    private static final int CMD_STOP_RECORD = 23;
    private static final int CMD_TTS = 27;
    // arg1 of CMD_TTS
    private static final int TTS_START = 1;
    private static final int TTS_CANCEL = 4;

    // AIUIEvent.eventType values, as the app reads them
    private static final int EVENT_RESULT = 1;
    private static final int EVENT_ERROR = 2;
    private static final int EVENT_STATE = 3;
    private static final int EVENT_WAKEUP = 4;
    private static final int EVENT_VAD = 6;
    private static final int EVENT_START_RECORD = 11;
    private static final int EVENT_STOP_RECORD = 12;
    private static final int EVENT_CONNECTED_TO_SERVER = 13;
    private static final int EVENT_TTS = 15;
    // arg1 of EVENT_VAD and EVENT_TTS
    private static final int VAD_BOS = 0;
    private static final int VAD_EOS = 2;
    private static final int TTS_SPEAK_BEGIN = 1;
    private static final int TTS_SPEAK_COMPLETED = 5;

    // states carried in arg1 of EVENT_STATE
    private static final int STATE_IDLE = 1;
    private static final int STATE_READY = 2;
    private static final int STATE_WORKING = 3;

    /** EVENT_ERROR code: the recorder could not be opened (no record permission). */
    private static final int ERROR_RECORD_PERMISSION = 20006;

    /** The System property that holds the words a run speaks into the open recorder. */
    public static final String SPEECH = "supermanager.aiui.speech";

    private static final int SAMPLE_RATE = 16000;
    /** How long the synthesized speech takes per character of text. */
    private static final int MILLIS_PER_CHAR = 150;

    private final Context context;
    private final AIUIListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "aiui-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private final String uid;
    private int state = STATE_IDLE;
    private boolean recording;
    private String recordTag = "";
    private boolean destroyed;
    /** The app's personal params (the "userparams" object of CMD_SET_PARAMS), handed to the tpp server. */
    private JSONObject userParams = new JSONObject();
    private int sessions;
    private Runnable speechDone;

    private AIUIAgent(Context context, AIUIListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        String sn = AIUISetting.systemInfo("sn");
        this.uid = "d" + UUID.nameUUIDFromBytes((sn == null ? "" : sn).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "").substring(0, 16);
    }

    /** Creates an agent; it starts at once, reports STATE_READY and its connection with the device's uid. */
    public static AIUIAgent createAgent(Context context, String params, AIUIListener listener) {
        AIUIAgent agent = new AIUIAgent(context, listener);
        agent.setState(STATE_READY);
        Bundle data = new Bundle();
        data.putString("uid", agent.uid);
        agent.post(new AIUIEvent(EVENT_CONNECTED_TO_SERVER, 0, 0, "", data));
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
            case CMD_SET_PARAMS:
                try {
                    JSONObject custom = new JSONObject(message.params).optJSONObject("userparams");
                    if (custom != null) {
                        userParams = custom;
                    }
                } catch (JSONException e) {
                    post(new AIUIEvent(EVENT_ERROR, 10107, 0, "bad params", null));
                }
                break;
            case CMD_WRITE:
                // only an awake agent takes input
                if (state == STATE_WORKING && message.params.contains("data_type=text") && message.data != null) {
                    understand(new String(message.data, StandardCharsets.UTF_8), param(message.params, "tag"));
                }
                break;
            case CMD_START_RECORD:
                startRecord(message.params);
                break;
            case CMD_STOP_RECORD:
                stopRecord();
                break;
            case CMD_TTS:
                if (message.arg1 == TTS_START) {
                    speak(message.data == null ? "" : new String(message.data, StandardCharsets.UTF_8));
                } else if (message.arg1 == TTS_CANCEL) {
                    cancelSpeech();
                }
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
        worker.shutdownNow();
    }

    private void startRecord(String params) {
        if (recording) {
            return;
        }
        if (context.checkPermission(Manifest.permission.RECORD_AUDIO, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            post(new AIUIEvent(EVENT_ERROR, ERROR_RECORD_PERMISSION, 0, "no record permission", null));
            return;
        }
        recording = true;
        recordTag = param(params, "tag");
        post(new AIUIEvent(EVENT_START_RECORD, 0, 0, "", null));
        mainHandler.postDelayed(this::listen, 100);
    }

    /** While recording: words the run speaks to an awake agent are heard (front and end point) and understood. */
    private void listen() {
        if (!recording || destroyed) {
            return;
        }
        String words = System.getProperty(SPEECH, "").trim();
        if (state == STATE_WORKING && !words.isEmpty()) {
            System.clearProperty(SPEECH);
            listener.onEvent(new AIUIEvent(EVENT_VAD, VAD_BOS, 0, "", null));
            listener.onEvent(new AIUIEvent(EVENT_VAD, VAD_EOS, 0, "", null));
            understand(words, recordTag);
        }
        mainHandler.postDelayed(this::listen, 100);
    }

    private void stopRecord() {
        if (recording) {
            recording = false;
            post(new AIUIEvent(EVENT_STOP_RECORD, 0, 0, "", null));
        }
    }

    /**
     * One interaction (oneshot): the nlp result of the words, then the tpp server's answer to it when one comes;
     * the agent then goes back to sleep (STATE_READY) until the next wake-up.
     */
    private void understand(final String words, final String tag) {
        final String sid = "cid" + uid + "@" + (++sessions);
        final JSONObject params = userParams;
        worker.execute(() -> {
            try {
                JSONObject intent = Semantics.intent(words, sid);
                post(result("nlp", sid, tag, new JSONObject().put("intent", intent).toString()));
                String answer = Semantics.postProcess(intent, uid, params);
                if (answer != null) {
                    post(result("tpp", sid, tag, answer));
                }
            } catch (JSONException e) {
                post(new AIUIEvent(EVENT_ERROR, 10120, 0, e.getMessage(), null));
            }
            mainHandler.post(() -> setState(STATE_READY));
        });
    }

    /** A result event: its description in info, the content bytes in data under the content's cnt_id. */
    private static AIUIEvent result(String sub, String sid, String tag, String content) throws JSONException {
        JSONObject description = new JSONObject().put("data", new JSONArray().put(new JSONObject()
                .put("params", new JSONObject().put("sub", sub))
                .put("content", new JSONArray().put(new JSONObject()
                        .put("dte", "utf8").put("dtf", "json").put("cnt_id", "0")))));
        Bundle data = new Bundle();
        data.putString("sid", sid);
        data.putString("tag", tag);
        data.putByteArray("0", content.getBytes(StandardCharsets.UTF_8));
        return new AIUIEvent(EVENT_RESULT, 0, 0, description.toString(), data);
    }

    /** Plays the speech of the text: begins, writes its audio to an AudioTrack, completes when its time is up. */
    private void speak(String text) {
        cancelSpeech();
        if (text.isEmpty()) {
            return;
        }
        post(new AIUIEvent(EVENT_TTS, TTS_SPEAK_BEGIN, 0, "", null));
        final long millis = (long) text.length() * MILLIS_PER_CHAR;
        final byte[] pcm = tone(millis);
        new Thread(() -> {
            int minBuffer = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 4096), AudioTrack.MODE_STREAM);
            try {
                track.play();
                track.write(pcm, 0, pcm.length);
                track.stop();
            } finally {
                track.release();
            }
        }, "aiui-tts").start();
        speechDone = () -> {
            speechDone = null;
            listener.onEvent(new AIUIEvent(EVENT_TTS, TTS_SPEAK_COMPLETED, 0, "", null));
        };
        mainHandler.postDelayed(speechDone, millis);
    }

    private void cancelSpeech() {
        if (speechDone != null) {
            mainHandler.removeCallbacks(speechDone);
            speechDone = null;
        }
    }

    /** A soft 440 Hz tone of the given length, 16-bit little-endian mono samples. */
    private static byte[] tone(long millis) {
        int samples = (int) (SAMPLE_RATE * millis / 1000);
        byte[] pcm = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            short s = (short) (Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE) * 4000);
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }

    /** The value of key=value in a message's comma-separated params, or "". */
    private static String param(String params, String key) {
        for (String pair : (params == null ? "" : params).split(",")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return "";
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            post(new AIUIEvent(EVENT_STATE, newState, 0, "", null));
        }
    }

    private void post(final AIUIEvent event) {
        mainHandler.post(() -> {
            if (!destroyed) {
                listener.onEvent(event);
            }
        });
    }
}
