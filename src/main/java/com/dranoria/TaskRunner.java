package com.dranoria;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs {@link BackgroundTask}s on a shared pool of background threads.
 */
public final class TaskRunner {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskRunner() {
    }

    /**
     * Must be called on the main thread, where onPrepare runs at once.
     */
    public static void execute(final BackgroundTask task) {
        task.onPrepare();
        EXECUTOR.execute(() -> {
            Exception error = null;
            try {
                task.onExecute();
            } catch (Exception e) {
                error = e;
            }
            final Exception failure = error;
            MAIN.post(() -> {
                if (failure != null) {
                    task.onError(failure);
                }
                task.onFinish();
            });
        });
    }
}
