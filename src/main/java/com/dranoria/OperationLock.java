/*
 * All methods work on one static semaphore, so INSTANCE holds no state of its own. Each acquire,
 * and each tryAcquire that returned true, must be paired with exactly one release.
 */
package com.dranoria;

import androidx.annotation.NonNull;

import java.util.concurrent.Semaphore;

/**
 * Fair single-permit lock shared across the application.
 */
public final class OperationLock {


    public static final OperationLock INSTANCE = new OperationLock();

    @NonNull
    private static final Semaphore gate = new Semaphore(1, true);

    private OperationLock() {

    }

    public static final void acquire() throws InterruptedException {
        gate.acquire();
    }

    public static final void release() {
        gate.release();
    }

    /**
     * Returns false at once instead of waiting. This untimed form can take a free permit ahead of
     * threads already queued.
     */
    public static final boolean tryAcquire() {
        return gate.tryAcquire();
    }

}
