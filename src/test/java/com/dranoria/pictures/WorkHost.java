package com.dranoria.pictures;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

/**
 * What the manifest's startup provider does on a device (Robolectric runs no provider): starts
 * WorkManager for this test's Application. Its instance is static, so one left by an earlier test
 * in the same run is dropped first.
 */
public final class WorkHost {
    private WorkHost() {
    }

    public static void start(Application app) {
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, new Configuration.Builder()
                .setDefaultProcessName(Application.getProcessName()).build());
    }
}
