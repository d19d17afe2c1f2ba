/*
 * Enqueues two picture saves with the same frame and fix, one without and one with the overlay,
 * then polls the picture stream until both are stored. WorkHost.start runs before any enqueue so
 * that WorkManager exists for this application. The pictures are sorted by key id; the first is
 * checked for latitude, the declination-corrected azimuth and pitch, and the second must carry a
 * content hash that differs from the first.
 */
package com.dranoria.pictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.GeomagneticField;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import com.dranoria.AppHost;
import com.dranoria.DatastoreManager;
import com.dranoria.streams.StreamNode;
import com.fenbeno.model.DomainModel.Picture;
import com.fenbeno.model.StockStreamDef;
import com.fenbeno.model.StreamSupport;
import com.lanlenex.datastore.Datastore;
import com.lanlenex.util.Orientation;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** What the save worker stores with a picture: the fix, the true-north azimuth, the overlay. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PictureSaveWorkerTest {

    @Test
    public void storesFixAndTrueAzimuthWithAndWithoutOverlay() throws Exception {
        AppHost.bindServices();
        Application app = RuntimeEnvironment.getApplication();
        WorkHost.start(app);
        byte[] jpeg;
        try (InputStream in = PictureSaveWorkerTest.class.getResourceAsStream("/camera/frame.jpg")) {
            jpeg = in.readAllBytes();
        }
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.0);
        fix.setLongitude(11.0);
        fix.setTime(System.currentTimeMillis());
        Datastore ds = DatastoreManager.requireDatastore();
        // Both saves target the root slice of the stock picture stream, which is the stream the
        // poll below reads.
        Uri slice = StreamNode.rootOf(StockStreamDef.PICTURES.getOrCreateStream(ds)).getUri();

        // A magnetic heading of 358 degrees crosses north once the declination is added.
        PictureSaveWorker.PictureSaveScheduler.enqueue(app, jpeg, fix,
                new Orientation(Orientation.FIXED, 358f, 10f, -5f), slice, false);
        // With the compass grid drawn into the image; file names count seconds, as shots do.
        Thread.sleep(1100);
        PictureSaveWorker.PictureSaveScheduler.enqueue(app, jpeg, fix,
                new Orientation(Orientation.FIXED, 90f, 0f, 0f), slice, true);
        List<Picture> pictures = new ArrayList<>();
        // At most 100 rounds; each advances the main looper by 100 ms and sleeps 100 ms so the
        // background work can store its picture. The loop stops as soon as two pictures are found.
        for (int i = 0; i < 100 && pictures.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            pictures = new ArrayList<>(ds.queryClass(
                    StreamSupport.selectElements(StockStreamDef.PICTURES.getOrCreateStream(ds)), Picture.class).getAll());
        }
        assertEquals(2, pictures.size());
        // Sorted by key id; the test takes the lower id as the plain save that was enqueued first.
        pictures.sort(Comparator.comparingLong(p -> p.getKey().getId()));
        Picture plain = pictures.get(0);
        assertEquals(48.0, plain.getLat(), 1e-4);
        // The declination is computed at the fix's position, altitude 0 and the fix's time.
        float declination = new GeomagneticField(48f, 11f, 0f, fix.getTime()).getDeclination();
        // 358 plus the declination minus 360: for example, a declination of 3 degrees gives 361,
        // which is expected as 1. The expected value assumes the sum passes 360.
        assertEquals(358f + declination - 360f, plain.getAzimuth(), 0.01f);
        assertEquals(10f, plain.getPitch(), 0.01f);
        Picture grid = pictures.get(1);
        assertNotNull(grid.getContentHash());
        // A different content hash shows that the overlay changed the stored image.
        assertNotEquals(plain.getContentHash(), grid.getContentHash());
    }
}
