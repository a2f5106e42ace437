// Stand-in for NoHttp (com.yanzhenjie.nohttp.rest), not served by Maven Central: a queue served by a
// fixed number of worker threads; each request's callbacks are posted to the main looper in the
// order onStart, onSucceed or onFailed, onFinish.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RequestQueue {

    private final int threadPoolSize;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Added and not yet taken by a worker, oldest first; guarded by this. */
    private final List<Work<?>> waiting = new ArrayList<>();
    /** Taken by a worker and not yet done; guarded by this. */
    private final List<Work<?>> running = new ArrayList<>();
    /** The workers of the current start(); guarded by this. */
    private final List<Dispatcher> dispatchers = new ArrayList<>();

    public RequestQueue(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }

    /**
     * Starts threadPoolSize new workers unless the queue is already started.
     */
    public synchronized void start() {
        if (!dispatchers.isEmpty()) {
            return;
        }
        for (int i = 0; i < threadPoolSize; i++) {
            Dispatcher dispatcher = new Dispatcher();
            dispatchers.add(dispatcher);
            dispatcher.start();
        }
    }

    /**
     * The workers take no further request; one that is sending a request finishes it (callbacks
     * included) and ends. Waiting requests stay queued for the next start().
     */
    public synchronized void stop() {
        for (Dispatcher dispatcher : dispatchers) {
            dispatcher.quit = true;
        }
        dispatchers.clear();
        notifyAll();
    }

    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        synchronized (this) {
            waiting.add(new Work<>(what, request, listener));
            notifyAll();
        }
    }

    /**
     * Requests added and neither done nor canceled before they were started.
     */
    public synchronized int unFinishSize() {
        int size = running.size();
        for (Work<?> work : waiting) {
            if (!work.request.isCanceled()) {
                size++;
            }
        }
        return size;
    }

    /**
     * Cancels every waiting or running request whose cancel sign equals sign.
     */
    public synchronized void cancelBySign(Object sign) {
        for (Work<?> work : waiting) {
            work.request.cancelBySign(sign);
        }
        for (Work<?> work : running) {
            work.request.cancelBySign(sign);
        }
        dropCanceled();
    }

    public synchronized void cancelAll() {
        for (Work<?> work : waiting) {
            work.request.cancel();
        }
        for (Work<?> work : running) {
            work.request.cancel();
        }
        dropCanceled();
    }

    private void dropCanceled() {
        Iterator<Work<?>> iterator = waiting.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().request.isCanceled()) {
                iterator.remove();
            }
        }
    }

    /**
     * The waiting request of the highest priority, the oldest among equals; canceled ones are
     * dropped on the way. Called with the lock held and waiting not empty; may return null.
     */
    private Work<?> takeNext() {
        dropCanceled();
        Work<?> next = null;
        for (Work<?> work : waiting) {
            if (next == null || work.request.getPriority().ordinal() > next.request.getPriority().ordinal()) {
                next = work;
            }
        }
        if (next != null) {
            waiting.remove(next);
            running.add(next);
        }
        return next;
    }

    private final class Dispatcher extends Thread {

        volatile boolean quit;

        Dispatcher() {
            super("NoHttpDispatcher");
            setDaemon(true);
        }

        @Override
        public void run() {
            while (true) {
                Work<?> work;
                synchronized (RequestQueue.this) {
                    while (!quit && waiting.isEmpty()) {
                        try {
                            RequestQueue.this.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    if (quit) {
                        return;
                    }
                    work = takeNext();
                }
                if (work != null) {
                    work.execute();
                    synchronized (RequestQueue.this) {
                        running.remove(work);
                    }
                }
            }
        }
    }

    private final class Work<T> {

        final int what;
        final Request<T> request;
        final OnResponseListener<T> listener;
        /** Whether onStart was delivered; read and written on the main thread only. */
        boolean started;

        Work(int what, Request<T> request, OnResponseListener<T> listener) {
            this.what = what;
            this.request = request;
            this.listener = listener;
        }

        void execute() {
            mainHandler.post(() -> {
                if (!request.isCanceled()) {
                    started = true;
                    listener.onStart(what);
                }
            });
            Response<T> response = request.perform();
            mainHandler.post(() -> {
                if (!started) {
                    return;
                }
                if (!request.isCanceled()) {
                    if (response.getException() == null) {
                        listener.onSucceed(what, response);
                    } else {
                        listener.onFailed(what, response);
                    }
                }
                listener.onFinish(what);
            });
        }
    }
}
