package com.ao.supermanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ao.supermanager.host.CloudStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: the cloud stand-in the app is pointed at, and the main looper run until something happens. */
public final class AppFlow {
    private AppFlow() {
    }

    private static CloudStandIn cloud;

    /**
     * The cloud stand-in the app is pointed at. AHttp fixes its addresses once per class loader (a Robolectric
     * sandbox), so one stand-in serves every test of the sandbox; tests use accounts of their own.
     */
    public static CloudStandIn cloud() throws Exception {
        if (cloud == null) {
            cloud = CloudStandIn.start();
            System.setProperty("supermanager.server", cloud.baseUrl());
        }
        return cloud;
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

    /** The next activity the app asked to start, from the application or the given activity. */
    public static Intent nextStarted(Activity from) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null ? next : shadowOf(from).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
