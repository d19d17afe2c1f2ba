/*
 * Robolectric tests of following a route. Each test builds a three-point northbound route stream
 * in the datastore, starts it through the route expression, delivers the resulting start command
 * to the service by reflection and then feeds GPS fixes. Each fix is followed by a one-second
 * advance of the main looper. Preferences set in setUp fix the alert sound, a 300 m proximity
 * alert distance and a 100 m auto-skip distance. The tests check how the target advances, the
 * alert screen, the signed cross-track distance and an alert whose sound cannot be opened.
 */
package com.dranoria.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.dranoria.DataKeys;
import com.dranoria.DatastoreManager;
import com.dranoria.R;
import com.dranoria.service.GpsService;
import com.dranoria.streams.StreamNode;
import com.fenbeno.model.DomainModel.Node;
import com.fenbeno.model.DomainModel.Stream;
import com.fenbeno.model.Style;
import com.fenbeno.model.StreamSupport;
import com.lanlenex.datastore.Datastore;
import com.lanlenex.ninja.TokenExpressionsKt;
import com.lanlenex.ninja.expr.RouteSupport;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Following a route: started through the route expression, fed with GPS fixes. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RouteServiceImplTest {
    /**
     * The application under test, used for permissions, preferences, location and started
     * services.
     */
    private Application app;
    /**
     * The route expression, through which the tests start, stop and query the route.
     */
    private RouteSupport route;

    @Before
    public void setUp() {
        RouteTestSupport.startApp();
        app = RuntimeEnvironment.getApplication();
        // Location updates need this permission to be granted.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The distances are in metres, as the test comments show: an alert within 300 m of the
        // target and an auto-skip within 100 m.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("proximity_alert_uri", "content://settings/system/alarm_alert")
                .putInt("notification_proximity", 300).putInt("auto_skip_distance", 100).commit();
        // Pending main-thread work from the app start runs before the route expression is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // Invoking the expression for the route key yields the RouteSupport the tests drive.
        route = (RouteSupport) TokenExpressionsKt.toExpression(DataKeys.INSTANCE.getRoute()).invoke();
    }

    /** Hands the start command the app sent to the bound service, as Android does. */
    private void deliverStartCommand() {
        // Other services the app starts are skipped until the GPS start action comes up; at least
        // one such command must have been queued.
        Intent command = shadowOf(app).getNextStartedService();
        while (!GpsService.START_ACTION.equals(command.getAction())) {
            command = shadowOf(app).getNextStartedService();
        }
        Object expression = TokenExpressionsKt.toExpression(DataKeys.INSTANCE.getRoute());
        // The service is reached through two private fields, first of the expression and then of
        // RouteServiceImpl.
        RouteServiceImpl impl = ReflectionHelpers.getField(expression, "service");
        RouteService service = ReflectionHelpers.getField(impl, "service");
        // Flags 0 and start id 1, as for a first start.
        service.onStartCommand(command, 0, 1);
        // One second gives the service time to register and the runtime a refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void feed(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The fix carries the current time so it counts as fresh.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The expression runtime refreshes once a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void advancesWithFixesAndRaisesProximityAlert() throws Exception {
        // P0, P1 and P2 lie at latitudes 47.0, 47.01 and 47.02 on longitude 8.0, about 1.11 km
        // apart.
        StreamNode stream = routeOf(47.0, 47.01, 47.02);
        route.startRoute(stream.getUri());
        deliverStartCommand();
        // Before any fix, the target is the first point.
        assertEquals("P0", route.getTarget().getName());

        feed(47.005, 8.0);   // between P0 and P1, heading north: snaps onto P1
        assertEquals("P1", route.getTarget().getName());
        // 47.0102 is about 22 m north of P1, already past it.
        feed(47.0102, 8.0);  // just past P1: skips to P2
        assertEquals("P2", route.getTarget().getName());
        // 47.019 is 0.001 degrees, about 111 m, south of P2, which is inside the 300 m alert
        // distance.
        feed(47.019, 8.0);   // within 300 m of P2: the alert opens
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), alert.getComponent().getClassName());
        Uri sound = Uri.parse("content://settings/system/alarm_alert");
        // The sound gets a 1000 ms duration in ShadowMediaPlayer so the alert screen can prepare
        // and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity strip = Robolectric.buildActivity(AlertActivity.class, alert).setup().get();
        String announced = ((TextView) strip.findViewById(R.id.message)).getText().toString();
        // The message must name P2 followed by a number and a unit made of non-digits.
        assertTrue(announced, announced.matches("Next target P2 in [\\d.]+\\D+"));
        // Pressing silence finishes the alert screen.
        strip.findViewById(R.id.silence).performClick();
        assertTrue(strip.isFinishing());

        route.resume();      // the stop action of the route card
        shadowOf(Looper.getMainLooper()).idle();
        // Once the route stops, there is no target.
        assertNull(route.getTarget());
    }

    @Test
    public void crossTrackDistanceOnFirstLeg() throws Exception {
        route.startRoute(routeOf(47.0, 47.01, 47.02).getUri());
        deliverStartCommand();
        // One fix is needed first so the route has a current leg, from P0 to P1.
        feed(47.005, 8.0);   // on the first leg: the target is P1
        assertEquals("P1", route.getTarget().getName());

        Location beside = new Location(LocationManager.GPS_PROVIDER);
        beside.setLatitude(47.005);
        beside.setLongitude(8.001);
        // 0.001 degrees of longitude at latitude 47 is about 111320 × cos 47° × 0.001 ≈ 76 m,
        // checked within 2 m.
        assertEquals(76, Math.abs(route.distanceFrom(beside)), 2);
        assertTrue(route.distanceFrom(beside) > 0);  // east of a northbound leg is to its right
    }

    @Test
    public void alertWithSoundThatCannotBeOpenedStillShows() throws Exception {
        // Nothing is registered with ShadowMediaPlayer for this URI, so the sound cannot be
        // opened.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("proximity_alert_uri", "content://media/internal/audio/media/999").commit();
        // The alert screen is built directly with a message extra, without starting a route.
        Activity strip = Robolectric.buildActivity(AlertActivity.class,
                new Intent(app, AlertActivity.class).putExtra("message", "Next target P2")).setup().get();
        assertEquals("Next target P2", ((TextView) strip.findViewById(R.id.message)).getText().toString());
    }

    /**
     * Builds a stream named "Route" holding one node per latitude, all on longitude 8.0, named P0,
     * P1 and so on.
     */
    private static StreamNode routeOf(double... lats) throws Exception {
        Datastore datastore = DatastoreManager.requireDatastore();
        Stream stream = StreamSupport.newStream(datastore);
        stream.setName("Route");
        Style.StyleEditor editor = stream.getStyleObj().edit();
        // The root style gets type "sequence", and the returned category gets type "route", which
        // holds the waypoints.
        String category = editor.putOrCreate(editor.putRootValue("type", "sequence", true), "type", "route", true);
        editor.commit();
        for (int i = 0; i < lats.length; i++) {
            Node node = RouteTestSupport.node("P" + i, lats[i], 8.0);
            // The rank keeps the nodes in the order of the arguments.
            node.setRank(i);
            stream.insert(node, category);
        }
        // The stream is saved before its node and URI are handed to the route.
        stream.save();
        return StreamNode.nodeFor(stream, category);
    }
}
