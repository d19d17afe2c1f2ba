/*
 * Records a track end to end. setUp binds the app's services and grants location permissions. The
 * test creates a track stream, starts recording through the track expression's recorder, and hands
 * the start intent to the bound track service. It then feeds fixes through the shadow
 * LocationManager. After stopping, it checks the stored statistics, the track card's values, the
 * stop message written into the stream, and the add screen's offer to continue the track.
 */
package com.dranoria.tracks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dranoria.AppHost;
import com.dranoria.DataKeys;
import com.dranoria.DatastoreManager;
import com.dranoria.R;
import com.dranoria.streams.AddElementActivity;
import com.dranoria.streams.StreamNode;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.StreamSupport;
import com.fenbeno.model.TrackStatistics;
import com.lanlenex.datastore.PropertySelector;
import com.lanlenex.ninja.TokenExpressionsKt;
import com.lanlenex.ninja.expr.TrackRecorder;
import com.lanlenex.util.StopReason;

import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** A track records the locations the LocationManager reports, and its card shows them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TrackRecordTest {
    private Application app;

    @Before
    public void setUp() {
        AppHost.bindServices();
        app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted so the recorder can receive the simulated fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Only position, altitude and time vary between fixes; every fix reports 2 m/s and 5 m
     * accuracy.
     */
    private static Location fix(double lat, double lng, double alt, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAltitude(alt);
        location.setSpeed(2f);
        location.setAccuracy(5f);
        location.setTime(time);
        return location;
    }

    @Test
    public void recordsFedLocations() throws Exception {
        DomainModel.Stream stream = StreamSupport.Companion.createTrack(DatastoreManager.requireDatastore());
        stream.save();
        // The recorder is the current value of the track expression.
        TrackRecorder recorder = TokenExpressionsKt.toExpression(DataKeys.INSTANCE.getTrack()).getValue();
        recorder.start(stream);

        // The start command reaches the service whose binder the app is bound to.
        Intent start = shadowOf(app).getNextStartedService();
        // Started services without data are skipped; the start command is the one that carries
        // data.
        while (start.getData() == null) {
            start = shadowOf(app).getNextStartedService();
        }
        assertEquals("com.dranoria.START", start.getAction());
        TrackServiceImpl impl = AppHost.trackService();
        // Robolectric only records started-service intents, so the command is handed to the
        // service instance by hand.
        impl.handleIntent(start);
        idle();
        assertTrue(recorder.isTracking(stream));

        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        long t0 = System.currentTimeMillis();
        // Three kept fixes follow, 10 s apart at 500, 520 and 510 m.
        shadowOf(locations).simulateLocation(fix(48.0, 11.0, 500, t0));
        idle();
        shadowOf(locations).simulateLocation(fix(48.001, 11.0, 520, t0 + 10_000));
        idle();
        shadowOf(locations).simulateLocation(fix(48.002, 11.0, 510, t0 + 20_000));
        idle();
        // A fix closer to the last point than the track interval (4 s by default) is dropped.
        shadowOf(locations).simulateLocation(fix(48.003, 11.0, 510, t0 + 21_000));
        idle();
        recorder.stop(StopReason.USER_INTERACTIVE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(recorder.isTracking(stream));

        // The statistics are read back from the datastore through the stream's URI rather than
        // from the in-memory stream.
        StreamNode node = StreamNode.fromUri(stream.getUri());
        DomainModel.Stream stored = node.getStream();
        String category = stored.getStyleObj().findCategory(node.getCategory(), "type", "track");
        TrackStatistics info = stored.getInfo(category);
        // The fourth fix came 1 s after the third and was dropped, so three points span t0 to t0 +
        // 20 000.
        assertEquals(3, info.count);
        assertEquals(t0, info.startTime);
        assertEquals(t0 + 20_000, info.endTime);

        // The track card shows the statistics.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrackInfoFragment card = new TrackInfoFragment();
        card.setValue(node);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        TextView duration = card.requireView().findViewById(R.id.duration);
        TextView length = card.requireView().findViewById(R.id.length);
        TextView altitudes = card.requireView().findViewById(R.id.altitudes);
        assertEquals("20\"", duration.getText().toString());
        // The 0.002° of latitude between the first and last fix is about 222 m, which is about 243
        // yd.
        assertEquals("243yd", length.getText().toString());
        // Highest first: 520 m is 1706 ft and 500 m is 1640 ft.
        assertEquals("1706ft…1640ft", altitudes.getText().toString());
        // The top speed, 2 m/s, in the speed unit.
        assertEquals("4.47mph", ((TextView) card.requireView().findViewById(R.id.top_speed)).getText().toString());

        // The service reported the stop into the stream with the gain (20 m) and highest altitude.
        DomainModel.Message stopped = DatastoreManager.requireDatastore().queryClass(
                new PropertySelector("name", PropertySelector.Op.EQUALS, "Recording stopped"),
                DomainModel.Message.class).getFirstOrNull();
        // The message is tied to the stream by the stream key's id.
        assertEquals(stream.getKey().getId(), stopped.getStream());
        // Only the climb from 500 to 520 m counts toward the gain; the later drop to 510 m does
        // not reduce it. 20 m is 65.6 ft.
        assertTrue(stopped.getDescription(), stopped.getDescription().contains("gain 65.6ft, highest altitude 1706ft"));

        // The track page of the add screen offers to continue it.
        Intent add = new Intent(app, AddElementActivity.class)
                .putExtra(AddElementActivity.SLICE_EXTRA, node.getUri()).putExtra(AddElementActivity.PAGE_EXTRA, "track");
        FragmentActivity adding = Robolectric.buildActivity(AddElementActivity.class, add).setup().get();
        idle();
        Fragment page = null;
        // Keeps the last TrackStartFragment among the shown fragments; page stays null if none is
        // shown.
        for (Fragment shown : adding.getSupportFragmentManager().getFragments()) {
            page = shown instanceof TrackStartFragment ? shown : page;
        }
        assertEquals("Continue this track (20\", 3 points)",
                ((TextView) page.requireView().findViewById(R.id.info)).getText().toString());
    }

    /** Runs the main looper past the runtime's one-second refresh. */
    private static void idle() {
        // 1100 ms is just past one second, so each call lets at least one refresh run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }
}
