/*
 * Drives a Sampler about every 33 ms on a daemon thread and delivers each sample to a
 * FrameCallback through an Android Handler bound to the looper of the thread that calls create.
 * suspend parks the loop and drops queued frames, resume wakes it, and stop ends the loop and
 * joins the thread. State changes and the decision to post a frame both happen under lock.
 * runningCount is adjusted only by resume and suspend, and is read only for the stop log.
 */
package com.dranoria.lifecycle;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Pair;

import com.lanlenex.util.GpsLog;

public final class GameLoop<T> {

    private static final int MESSAGE_FRAME = 1;
    private static final int FRAME_INTERVAL = 33;

    private static volatile int runningCount = 0;

    private enum State {
        RUNNING,
        SUSPENDED,
        STOPPED
    }

    private final FrameCallback callback;
    private final Thread thread;
    private final Handler handler;
    private final String name;
    private final Sampler<?> source;

    /**
     * Starts SUSPENDED, so nothing is sampled until resume is called.
     */
    private volatile State state = State.SUSPENDED;
    private final Object lock = new Object();

    private GameLoop(String name, FrameCallback<T> callback, Sampler<T> source) {
        this.name = name;
        this.callback = callback;
        this.source = source;
        this.handler = new GameLoop.MessageHandler();
        this.thread = new Thread(
                () -> runLoop(),
                "GameLoop"
        );
        thread.setDaemon(true);
        thread.start();
    }

    public static <T> GameLoop<T> create(String name, FrameCallback<T> callback, Sampler<T> source) {
        return new GameLoop<T>(name, callback, source);
    }

    private void runLoop() {
        try {
            loop();
        } catch (InterruptedException ignore) {
        }
    }

    private void loop() throws InterruptedException {
        while (state != State.STOPPED) {
            final long captureTime = SystemClock.uptimeMillis();
            // The deadline is fixed before waiting, and each wakeup recomputes the remaining
            // delay, so early wakeups simply wait again; a capture at 1000 ms gives a deadline of
            // 1033.
            final long frameTime = captureTime + FRAME_INTERVAL;
            synchronized (lock) {
                if (state != State.SUSPENDED) {
                    while (true) {
                        final long now = SystemClock.uptimeMillis();
                        final long delay = frameTime - now;
                        if (delay <= 0) {
                            break;
                        }
                        lock.wait(delay);
                    }
                } else {
                    // Blocks until resume or stop changes the state; the while loop guards against
                    // spurious wakeups.
                    while (state == State.SUSPENDED) {
                        lock.wait();
                    }
                }
            }
            if (state == State.RUNNING) {
                // Sampling runs outside the lock, so a slow sampler does not block suspend, resume
                // or stop.
                final Object item = source.sample(captureTime, FRAME_INTERVAL);
                synchronized (lock) {
                    // The state is checked again under lock because suspend may have run during
                    // sampling, and its removeMessages would not catch a frame posted afterwards.
                    if (state == State.RUNNING) {
                        handler.obtainMessage(MESSAGE_FRAME, new Pair(callback, item)).sendToTarget();
                    }
                }
            }
        }

        GpsLog.debug("Game loop '" + name + "' has stopped, " + runningCount + " running");
    }

    public void stop() {
        synchronized (lock) {
            state = State.STOPPED;
            lock.notify();
        }
        try {
            thread.join();
        } catch (InterruptedException e) {
            // no problem, we are happy
        }
    }

    public void suspend() {
        synchronized (lock) {
            if (state == State.RUNNING) {
                addRunning(-1);
            }

            state = State.SUSPENDED;
            // Frames already posted but not yet delivered are discarded.
            handler.removeMessages(MESSAGE_FRAME);
        }
    }

    public void resume() {
        synchronized (lock) {
            if (state != State.RUNNING) {
                addRunning(1);
            }

            state = State.RUNNING;
            lock.notify();
        }
    }

    private static synchronized void addRunning(int delta) {
        runningCount += delta;
    }

    public interface FrameCallback<T> {
        void onFrame(T value);
    }

    private static class MessageHandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Runs on the handler's looper and passes the sample carried in the message to the
            // callback carried with it.
            if (msg.what == MESSAGE_FRAME) {
                final Pair p = (Pair) msg.obj;
                final FrameCallback callback = (FrameCallback) p.first;
                callback.onFrame(p.second);
            }
        }
    }
}
