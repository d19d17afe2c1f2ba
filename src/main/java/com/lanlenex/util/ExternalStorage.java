package com.lanlenex.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The shared external storage (SD card).
 */
public final class ExternalStorage {

    private ExternalStorage() {
    }

    /**
     * True when external storage is mounted for reading and writing.
     */
    public static boolean isPresent() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The application's folder on external storage; null when it is not available.
     */
    public static File getDataFolder(Context context) {
        return context.getExternalFilesDir(null);
    }
}
