package com.ao.supermanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ao.supermanager.host.AppStart;
import com.ao.supermanager.host.CloudStandIn;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SPUtil;
import com.ao.supermanager.utils.Util;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test helper: the cloud stand-in the app is pointed at, and the main looper run until something happens. */
public final class AppFlow {
    private AppFlow() {
    }

    private static CloudStandIn cloud;
    /** The application of the test that last asked for the cloud. */
    private static android.app.Application application;

    /**
     * The cloud stand-in the app is pointed at. AHttp fixes its addresses once per class loader (a Robolectric
     * sandbox), so one stand-in serves every test of the sandbox; tests use accounts of their own.
     */
    public static CloudStandIn cloud() throws Exception {
        // a test is a new start of the app: the timers and requests an earlier test left running end with its process
        endProcess();
        if (application != RuntimeEnvironment.getApplication()) {
            // and what that process still had queued on the main thread runs out (a poll it posted asks with no token
            // and its token refresh logs out) before this test signs its own user in
            application = RuntimeEnvironment.getApplication();
            runUntil(() -> RequestUtils.getRequestQueue().unFinishSize() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
            shadowOf(application).clearNextStartedActivities();
        }
        AppStart.installProviders(); // each test has an application of its own
        if (cloud == null) {
            cloud = CloudStandIn.start();
            System.setProperty("supermanager.server", cloud.baseUrl());
            System.setProperty("supermanager.amap.server", cloud.baseUrl());
            System.setProperty("supermanager.ys.server", cloud.baseUrl());
        }
        return cloud;
    }

    /** Ends the timers and requests the app left running, as when its process ends. */
    public static void endProcess() {
        io.reactivex.schedulers.Schedulers.shutdown();
        io.reactivex.schedulers.Schedulers.start();
        io.reactivex.rxjava3.schedulers.Schedulers.shutdown();
        io.reactivex.rxjava3.schedulers.Schedulers.start();
        // the app's timers (java.util.Timer threads, named Timer-N) are cancelled as Timer.cancel does: a poll left
        // running would ask with no token; a task under way ends first (stopping it mid-task could leave a class it
        // was initialising broken for the tests after), and what it asked is cancelled with the rest
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().equals("java.util.TimerThread") && thread.getName().startsWith("Timer-")) {
                try {
                    java.lang.reflect.Field queueField = thread.getClass().getDeclaredField("queue");
                    java.lang.reflect.Field scheduling = thread.getClass().getDeclaredField("newTasksMayBeScheduled");
                    queueField.setAccessible(true);
                    scheduling.setAccessible(true);
                    Object queue = queueField.get(thread);
                    synchronized (queue) {
                        scheduling.setBoolean(thread, false);
                        java.lang.reflect.Method clear = queue.getClass().getDeclaredMethod("clear");
                        clear.setAccessible(true);
                        clear.invoke(queue);
                        queue.notify();
                    }
                    thread.join(5000);
                } catch (ReflectiveOperationException | InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        RequestUtils.getRequestQueue().cancelAll();
        // so do the local network's search, its broker connection and their state
        com.ao.supermanager.localNetWorking.AOSSDPManager.getInstance().stopSsdp();
        com.ao.smartpad.setting.MQTT.MqttServiceManger.getInstance().disconnect();
        com.ao.supermanager.localNetWorking.LocalNetData.getInstance().resetInstance();
        // the screens' event subscriptions go with the process too (EventBus keeps them in one static instance)
        try {
            java.lang.reflect.Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
                EventBus.getDefault().unregister(subscriber);
            }
            // and the file provider's roots (FileProvider keeps them in a static cache; each test has storage of its own)
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes a photo of a plain colour (a JPEG) to that file, for the album to pick; returns its path. */
    public static String picture(File file, int colour) throws IOException {
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** Logs the user out and starts the app again: another account can log in next. */
    public static void logOutAndRestart() throws InterruptedException {
        endProcess(); // the old process's polls end first, and what it has in flight is answered for its user
        runUntil(() -> RequestUtils.getRequestQueue().unFinishSize() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        SPUtil.getInstance("user_message").clear();
    }

    /** Runs the main looper (and gives the request threads time) until the condition holds; false on time-out. */
    public static boolean runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Runs the main looper for about the given time, the request threads alongside. */
    public static void runFor(long millis) throws InterruptedException {
        for (long i = 0; i < millis / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Taps a view whose handler drops taps within a second of the last one (Util.isFastClick2). The guard's last
     * tap time outlives a test while the clock starts again, so the guard is passed once first.
     */
    public static void tap(View view) throws InterruptedException {
        while (Util.isFastClick2()) {
            runFor(500);
        }
        runFor(1000);
        view.performClick();
    }

    /** The next activity the app asked to start, from the application or the given activity. */
    public static Intent nextStarted(Activity from) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null ? next : shadowOf(from).getNextStartedActivity();
    }

    /** The activity started for a result, taken from both of Robolectric's lists of started activities. */
    public static org.robolectric.shadows.ShadowActivity.IntentForResult startedForResult(Activity from) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity(); // the same start, as a plain one
        return started;
    }

    /** Creates, starts and resumes the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The view in the tree that shows the text (a dialog's action button, say). */
    public static View withText(View view, String text) {
        return find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** Types into the edit dialog the tap opened and confirms it (its 确定); the dialog, for what it shows next. */
    public static android.app.Dialog answer(View entry, String text) throws InterruptedException {
        tap(entry);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) withEditText(dialog.getWindow().getDecorView())).setText(text);
        withText(dialog.getWindow().getDecorView(), "确定").performClick();
        return dialog;
    }

    /** The first text field in the tree. */
    public static View withEditText(View view) {
        return find(view, v -> v instanceof android.widget.EditText);
    }

    private static View find(View view, java.util.function.Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row or button that shows the text: the nearest view around it that takes clicks. */
    public static void tapText(View root, String text) throws InterruptedException {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /**
     * Taps the page's scan button with the code held in front of the scan view (-Dsupermanager.scan.code), and hands
     * the scan page's result back to the page. Camera and storage are granted first.
     */
    public static void scanInto(Activity page, View scanButton, String code) throws Exception {
        shadowOf(page.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(scanButton);
        scanned(page, code);
    }

    /**
     * The scan page the activity started for a result sees the code held in front of it (-Dsupermanager.scan.code),
     * and its answer goes back to the activity. Returns the scan page.
     */
    public static Activity scanned(Activity page, String code) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult forScan = startedForResult(page);
        System.setProperty("supermanager.scan.code", code);
        try {
            Activity scan = open(forScan.intent);
            if (!runUntil(scan::isFinishing)) {
                throw new AssertionError("the scan page did not return");
            }
            shadowOf(page).receiveResult(forScan.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
            return scan;
        } finally {
            System.clearProperty("supermanager.scan.code");
        }
    }

    /** The shown dialog that holds a view showing the text, or the view of that id. */
    public static android.app.Dialog dialogShowing(Object textOrId) {
        List<android.app.Dialog> shown = new ArrayList<>(org.robolectric.shadows.ShadowDialog.getShownDialogs());
        Collections.reverse(shown); // the newest first: an older screen's dialog may show the same text
        for (android.app.Dialog dialog : shown) {
            View content = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && (textOrId instanceof String ? AppFlow.withText(content, (String) textOrId)
                    : content.findViewById((Integer) textOrId)) != null) {
                return dialog;
            }
        }
        return null;
    }
}
