/*
 * Checks the file list loader directly: arguments name a folder, a glob and a sort key, a listener
 * collects the delivered array, and the main looper is run until it arrives.
 */
package com.dranoria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** Pick file: the file list loader, once started, delivers the folder's matching files sorted by name. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FileListLoaderTest {

    @Test
    public void startedLoaderDeliversMatchingFilesSortedByName() throws Exception {
        AppHost.bindServices();
        File folder = Files.createTempDirectory("files").toFile();
        // b.gpx is created before a.gpx, so a name-sorted result cannot come from creation order
        // alone.
        new File(folder, "b.gpx").createNewFile();
        new File(folder, "a.gpx").createNewFile();
        // c.txt does not match *.gpx and must be left out.
        new File(folder, "c.txt").createNewFile();
        Bundle args = new Bundle();
        args.putString(FileListLoader.KEY_FOLDER, folder.getPath());
        args.putStringArray(FileListLoader.KEY_PATTERNS, new String[] {"*.gpx"});
        args.putString(FileListLoader.KEY_SORT, "NAME");
        FileListLoader loader = new FileListLoader(RuntimeEnvironment.getApplication(), args);
        AtomicReference<File[]> delivered = new AtomicReference<>();
        loader.registerListener(0, (l, data) -> delivered.set(data));
        loader.startLoading();
        // waitFor returns after 20 s even without a delivery, hence the explicit null check with a
        // message.
        AppHost.waitFor(() -> delivered.get() != null);
        assertNotNull("no file list delivered", delivered.get());
        assertArrayEquals(new File[] {new File(folder, "a.gpx"), new File(folder, "b.gpx")},
                delivered.get());
    }
}
