/*
 * Tracks external storage availability for one listener. register subscribes to media mounted and
 * unmounted broadcasts, and onReceive forwards each one as onMountStateChanged.
 * dispatchStorageState separately reports the current state through onStorageAvailable or
 * onStorageUnavailable. register and unregister are meant to be paired on the same context.
 */
package com.dranoria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.lanlenex.util.GpsLog;

public class StorageObserver extends BroadcastReceiver {
    /**
     * Set by register and cleared by unregister, so an unpaired unregister only logs a warning
     * instead of letting unregisterReceiver throw.
     */
    private boolean registered;
    private final StorageListener listener;

    public interface StorageListener {
        void onMountStateChanged(boolean mounted);

        void onStorageUnavailable();

        void onStorageAvailable();
    }

    public StorageObserver(StorageListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }
        this.listener = listener;
    }

    public static boolean isExternalStorageMounted() {
        // Only the fully mounted state counts; a read-only mount reports as not mounted.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }


    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media broadcasts carry a file: data URI for the volume, so without this scheme the
        // filter would not match them.
        filter.addDataScheme("file");
        context.registerReceiver(this, filter);
        registered = true;
    }

    public void unregister(Context context) {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        } else {
            GpsLog.warn("The receiver has not been registered: " + listener);
        }
    }

    /**
     * The mounted state is also returned, so callers can branch on it without checking again.
     */
    public boolean dispatchStorageState() {
        final boolean mounted = isExternalStorageMounted();
        if (mounted) {
            listener.onStorageAvailable();
        } else {
            listener.onStorageUnavailable();
        }

        return mounted;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        GpsLog.debug("External storage state changed: " + intent);
        // Any other action is ignored; the filter admits only these two.
        if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            listener.onMountStateChanged(true);
        } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            listener.onMountStateChanged(false);
        }
    }
}
