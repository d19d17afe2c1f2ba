/*
 * Creates expiring files under exp_cache in the app cache directory and turns them into
 * FileProvider share URIs. Each file sits in a subdirectory named by its expiry time in
 * milliseconds. Every createCacheFile call first purges expired or misnamed entries, so cleanup
 * only happens when a new file is made.
 */
package com.dranoria;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.lanlenex.util.GpsLog;

import java.io.File;
import java.io.IOException;

public final class TempFiles {

    private TempFiles() {
    }

    private static void purgeCacheDir() {
        purgeEntries(cacheDir());
    }

    // Entries are named after their expiry time in milliseconds; anything else is removed.
    private static void purgeEntries(File dir) {
        // Creating the directory first keeps listFiles from returning null on first use.
        dir.mkdirs();
        for (File entry : dir.listFiles()) {
            try {
                final long expires = Long.parseLong(entry.getName());
                if (System.currentTimeMillis() > expires) {
                    deleteTempFile(entry);
                }
            } catch (NumberFormatException ignored) {
                deleteTempFile(entry);
            }
        }
    }

    public static File createCacheFile(String name, String extension, long timeout) throws IOException {
        final StringBuilder prefix = new StringBuilder(name);
        // File.createTempFile rejects prefixes shorter than three characters, so "ab" becomes
        // "ab_" to keep the fallback below working.
        while (prefix.length() < 3) {
            prefix.append('_');
        }
        final String resultName = prefix.toString();
        final File tempDir = cacheDir();
        purgeCacheDir();
        // Example: at time 1,000,000 with a timeout of 60,000, the file goes in directory 1060000
        // and is purged by the first call after that time.
        final File expDir = new File(tempDir, String.valueOf(System.currentTimeMillis() + timeout));
        expDir.mkdirs();
        final File result = new File(expDir, resultName + extension);
        // The name is already taken in this expiry directory. The fallback file sits in the same
        // expiry directory with a random suffix, so it is kept until the requested timeout.
        if (!result.createNewFile()) {
            return File.createTempFile(resultName, extension, expDir);
        }
        return result;
    }

    private static void deleteTempFile(File file) {
        GpsLog.info("Removing temporary file: " + file.getAbsolutePath());
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                f.delete();
            }
        }
        file.delete();
    }

    private static File cacheDir() {
        return new File(DranoRia.getInstance().getCacheDir(), "exp_cache");
    }

    public static Uri getShareUri(Context context, File file) {
        // getUriForFile throws IllegalArgumentException if the file lies outside the provider's
        // configured paths.
        return FileProvider.getUriForFile(context, "com.dranoria.fileprovider", file);
    }

}
