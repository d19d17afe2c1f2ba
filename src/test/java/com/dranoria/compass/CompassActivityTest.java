/*
 * Robolectric tests of the compass screen. setUp grants location permissions and adds an
 * accelerometer and a magnetic field sensor to the shadow SensorManager; feed then builds events
 * by hand and calls every registered listener directly. openWithPickedTarget stores a waypoint,
 * picks it through the waypoint list's result and hands the resulting start intent to the route
 * service itself. The compass samples on a thread of its own, so runFrames advances both the main
 * looper's clock and real time until a condition holds. Tests then read the shown orientation and
 * the dial's pointer through private fields and check angles against worked bearings.
 */
package com.dranoria.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ToggleButton;

import androidx.fragment.app.DialogFragment;

import com.dranoria.AppHost;
import com.dranoria.DataKeys;
import com.dranoria.DatastoreManager;
import com.dranoria.GpsResources;
import com.dranoria.R;
import com.dranoria.dashboard.PinboardView;
import com.dranoria.routes.RouteServiceImpl;
import com.dranoria.streams.StreamNode;
import com.fenbeno.model.StockStreamDef;
import com.dranoria.util.CompassDial;
import com.dranoria.waypoints.WaypointListActivity;
import com.fenbeno.model.DomainModel.Node;
import com.fenbeno.model.NodeSupport;
import com.lanlenex.ninja.ValueExpression;
import com.lanlenex.ninja.Runtime;
import com.lanlenex.ninja.expr.RouteSupport;
import com.lanlenex.util.Orientation;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

/** The compass turns with fed sensor values and points to a picked waypoint. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CompassActivityTest {
    private Application app;
    /**
     * The application's SensorManager; its shadow holds the added sensors and lists the listeners
     * that feed calls.
     */
    private SensorManager sensors;

    @Before
    public void setUp() {
        AppHost.bindServices();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Without both sensors added, getDefaultSensor in feed would find no accelerometer or
        // magnetic field sensor to name in the events.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
    }

    @Test
    public void turnsWithSensorsAndPointsToPickedWaypoint() throws Exception {
        CompassActivity compass = openWithPickedTarget();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.0);
        here.setLongitude(11.0);
        here.setAccuracy(5f);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Two seconds of looper time let the simulated location reach the screen before the
        // sensors are fed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        press(compass.findViewById(R.id.play));
        headWest(compass);

        Orientation shown = ReflectionHelpers.getField(compass.findViewById(R.id.compass), "orientation");
        // Magnetic west is 270 degrees; the filtered value must lie within 3 degrees of it.
        assertEquals(270f, shown.getAzimuth(), 3f);
        // The target lies true north: 90 degrees right of a westward magnetic heading, less the
        // declination there.
        assertEquals(90f - declination(), needle(compass).getAngle(), 1.5f);
    }

    /** Without a fix no bearing is shown; the sound-source mode needs none and follows the angle. */
    @Test
    public void pointerWithoutFixAndInSoundSourceMode() throws Exception {
        CompassActivity compass = openWithPickedTarget();
        press(compass.findViewById(R.id.play));
        headWest(compass);
        Object dial = ReflectionHelpers.getField(compass, "compassDial");
        // Without a location the dial's pointer is a NoTarget, not a needle.
        assertTrue(ReflectionHelpers.getField(dial, "pointer") instanceof CompassDial.NoTarget);

        // The cast through Object turns the registry's result into a Float value expression so
        // that the tracking angle can be set to 45.
        compass.findViewById(R.id.soundSource).performClick();
        ((ValueExpression<Float>) (Object) Runtime.getOrCreate().find(DataKeys.INSTANCE.getTrackingAngle())).setValue(45f);
        // The pointer turns into a Needle only once the game loop has run, hence the frames.
        runFrames(() -> ReflectionHelpers.getField(dial, "pointer") instanceof CompassDial.Needle);
        assertSame(needle(compass), ReflectionHelpers.getField(dial, "pointer"));
        // No fix, no declination: the needle stands at the tracking angle less the heading.
        assertEquals(135f, needle(compass).getAngle(), 1.5f);
    }

    /**
     * Opened from the start menu: each setting shows its own label and state, the menu's Add
     * places a value on the pinboard, and the rose turns with the device.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settingsAddAndTurningRoseFromStartMenu() throws Exception {
        Activity home = AppHost.startLauncher();
        GridView menu = AppHost.findView(home.getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Clicks each entry of the start menu whose id is the compass entry; the started
            // intent is checked next.
            if (menu.getAdapter().getItemId(i) == GpsResources.Layout2.start_menu_compass) {
                menu.getAdapter().getView(i, null, menu).performClick();
            }
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CompassActivity.class.getName(), intent.getComponent().getClassName());
        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        CompassView rose = compass.findViewById(R.id.compass);
        // The rose drawn at the default orientation is kept to compare with a rose turned to
        // azimuth 90.
        Bitmap north = draw(rose);
        rose.setOrientation(new Orientation(Orientation.MAGNETOMETER, 90f, 0f, 0f));
        assertFalse(north.sameAs(draw(rose)));

        press(compass.findViewById(R.id.settings));
        List<String> labels = new ArrayList<>();
        for (int id : new int[] {R.id.angleUnit, R.id.showNeedle, R.id.soundSource, R.id.toggle}) {
            ToggleButton toggle = compass.findViewById(id);
            // A non-zero size shows that the settings toggles are laid out and shown after the
            // Settings press.
            assertTrue(toggle.getWidth() > 0 && toggle.getHeight() > 0);
            labels.add(toggle.getText().toString());
        }
        assertEquals(List.of("Angle unit: degrees", "Needle: hidden", "Sound source tracking: off",
                "Magnetic north"), labels);
        compass.findViewById(R.id.angleUnit).performClick();
        assertEquals("Angle unit: NATO mils", ((ToggleButton) compass.findViewById(R.id.angleUnit)).getText().toString());

        // The Add item opens a dialog fragment tagged select, whose list holds the value names.
        shadowOf(compass).clickMenuItem(GpsResources.Id.add);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment select = (DialogFragment) compass.getSupportFragmentManager().findFragmentByTag("select");
        ListView list = select.getDialog().findViewById(GpsResources.Id.list);
        int speed = 0;
        // Walks the list to the index of speed; the assertion below then finds speed among the
        // pinboard's widgets.
        while (!"speed".equals(list.getAdapter().getItem(speed))) {
            speed++;
        }
        list.performItemClick(list.getAdapter().getView(speed, null, list), speed, speed);
        // The selection is applied once the dialog is closed and the looper has run.
        select.getDialog().findViewById(GpsResources.Id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PinboardView board = compass.findViewById(GpsResources.Id.table);
        assertTrue(board.getWidgetNames().contains("speed"));
        assertTrue(board.getHeight() > 0);
    }

    private static Bitmap draw(View view) {
        // The view must already be laid out: createBitmap throws on a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The menu's Stop ends the route: no target is left. */
    @Test
    public void menuStopEndsRoute() throws Exception {
        CompassActivity compass = openWithPickedTarget();
        RouteSupport route = Runtime.getOrCreate().find(DataKeys.INSTANCE.getRoute()).getValue();
        // The picked waypoint is now the route's target, under the name given when it was stored.
        assertEquals("North", route.getTarget().getName());
        // clickMenuItem answers true when the activity handled the item.
        assertTrue(shadowOf(compass).clickMenuItem(R.id.stop));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(route.getTarget());
    }

    /** Opens the compass and picks a waypoint north of 48N 11E through its target button. */
    private CompassActivity openWithPickedTarget() throws Exception {
        // 0.01 degrees due north of the location the tests simulate at 48N 11E, so its true
        // bearing from there is 0.
        Node target = NodeSupport.newNode(48.01, 11.0);
        target.setName("North");
        // Stored in the stock waypoints stream, from which the waypoint list offers it.
        StreamNode.rootOf(StockStreamDef.WAYPOINTS.getOrCreateStream(DatastoreManager.requireDatastore()))
                .insert(target);
        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class,
                CompassActivityIntentFactory.INSTANCE.newIntent(app)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The target button opens the waypoint list; its pick becomes the route's target.
        press(compass.findViewById(R.id.target));
        Intent pick = shadowOf(compass).getNextStartedActivity();
        assertEquals(WaypointListActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick comes back as the target's URI in the result's data, as a pick from the list
        // would.
        shadowOf(compass).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(target.getUri()));
        // The route service, bound by the app, gets the start the pick sends it.
        Intent start = shadowOf(app).getNextStartedService();
        // Robolectric only records started services, so the test skips past other recorded starts
        // to the START intent and calls the service's handleIntent with it by hand.
        while (!"com.dranoria.START".equals(start.getAction())) {
            start = shadowOf(app).getNextStartedService();
        }
        Object route = Runtime.getOrCreate().find(DataKeys.INSTANCE.getRoute());
        ((RouteServiceImpl) ReflectionHelpers.getField(route, "service")).handleIntent(start);
        shadowOf(Looper.getMainLooper()).idle();
        return compass;
    }

    /** The device lies flat with magnetic north to its right: it heads west. */
    private void headWest(CompassActivity compass) throws InterruptedException {
        // Gravity along +z: the device lies face up and flat.
        feed(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f);
        // The horizontal field lies along +x, the device's right; the downward z part does not
        // change the heading.
        feed(Sensor.TYPE_MAGNETIC_FIELD, 30f, 0f, -40f);
        Orientation shown = ReflectionHelpers.getField(compass.findViewById(R.id.compass), "orientation");
        // Settled: within half a degree for ten rounds, past the filter's overshoot.
        int[] settled = {0};
        // The counter lives in an array so the lambda can change it. A frame outside half a degree
        // resets it to 0, so ten frames in a row within half a degree are needed.
        runFrames(() -> (settled[0] = Math.abs(shown.getAzimuth() - 270f) < 0.5f ? settled[0] + 1 : 0) >= 10);
    }

    private static CompassDial.Needle needle(CompassActivity compass) {
        // The activity's needle, read from its private field, whose angle the tests compare.
        return ReflectionHelpers.getField(compass, "needleAngle");
    }

    private static float declination() {
        // Declination at the target area, at sea level and at the current time; the needle's
        // expected angle subtracts it.
        return new GeomagneticField(48f, 11f, 0f, System.currentTimeMillis()).getDeclination();
    }

    private static void press(View button) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same time and place make a tap; the click is posted and runs when the
        // looper is idled below.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void feed(int type, float x, float y, float z) {
        // Each event carries its sensor, so a listener registered for both types can tell them
        // apart; the timestamp is taken from the same clock as the sensor events' own.
        SensorEvent event = SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(type))
                .setValues(new float[] {x, y, z})
                .setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
                .setTimestamp(SystemClock.elapsedRealtimeNanos())
                .build();
        // Calls every registered listener, of either sensor, with this event.
        for (SensorEventListener listener : shadowOf(sensors).getListeners()) {
            listener.onSensorChanged(event);
        }
    }

    /**
     * The game loop samples on its own thread against the main looper's clock: runs frames until
     * done (the filter settles within a few seconds of frames), at most 30 s of them.
     */
    static void runFrames(BooleanSupplier done) throws InterruptedException {
        // 750 rounds of 40 ms make the 30 s limit. Each round moves the looper's clock and also
        // sleeps the same time, so the loop's own thread gets real time to sample.
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            Thread.sleep(40);
        }
        // A last idle runs whatever the final frame posted before the caller reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
