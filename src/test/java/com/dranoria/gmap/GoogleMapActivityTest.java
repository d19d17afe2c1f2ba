/*
 * Drives GoogleMapActivity under Robolectric, with a shadow that reports Play services as
 * available, and checks what the activity puts on the GoogleMap and what it stores. setUp writes a
 * stream with a route of three nodes to the datastore. open() launches the activity, optionally
 * targeted at that stream, and mapOf() fetches its map through getMapAsync. Tests then read
 * polylines, markers and the camera, press menu items, tap or long-press the map, and check
 * datastore counts, toasts and dialogs. The config test closes its first activity before opening a
 * second, and the last test runs without the shadow to take the error path.
 */
package com.dranoria.gmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.dranoria.AppHost;
import com.dranoria.DatastoreManager;
import com.dranoria.R;
import com.fenbeno.map.viewer.ViewMapActivityIntentFactory;
import com.fenbeno.model.DomainModel.Node;
import com.fenbeno.model.DomainModel.Stream;
import com.fenbeno.model.NodeSupport;
import com.fenbeno.model.StockStreamDef;
import com.fenbeno.model.Style;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Google map screen on the stand-in Maps SDK, on a device that has Play services. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GoogleMapActivityTest {

    /** The device has Play services (no machine here has them). */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesInstalled {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    private Stream stream;
    /**
     * Latitude and longitude pairs of the route nodes, in route order; each node's index in this
     * array is also its rank.
     */
    private final double[][] points = {{48.1, 11.5}, {48.2, 11.6}, {48.3, 11.4}};

    @Before
    public void setUp() throws Exception {
        AppHost.bindServices();
        RuntimeEnvironment.getApplication();
        stream = com.fenbeno.model.StreamSupport.newStream(DatastoreManager.requireDatastore());
        Style.StyleEditor editor = stream.getStyleObj().edit();
        // The result of putRootValue is passed as the parent of putOrCreate, and the String that
        // putOrCreate returns names the route under which every node is inserted. The style edits
        // are committed before any node is added.
        String route = editor.putOrCreate(editor.putRootValue("type", "sequence", true),
                "type", "route", true);
        editor.commit();
        // Each node goes into the datastore first and then into the stream under the route; the
        // stream is saved once, after all three nodes are in.
        for (int i = 0; i < points.length; i++) {
            Node node = NodeSupport.newNode(points[i][0], points[i][1]);
            node.setRank(i);
            DatastoreManager.requireDatastore().insert(node);
            stream.insert(node, route);
        }
        stream.save();
    }

    /**
     * With target true, the intent carries the stream's URI supplier; otherwise it carries null
     * and the map opens without a stream. setup() takes the activity through create, start and
     * resume, and idling the main looper then runs whatever those steps posted.
     */
    private ActivityController<GoogleMapActivity> open(boolean target) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new ViewMapActivityIntentFactory(app, ViewMapActivityIntentFactory.MapType.GOOGLE)
                .setTarget(target ? stream::getUri : null).newIntent(app);
        ActivityController<GoogleMapActivity> controller =
                Robolectric.buildActivity(GoogleMapActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * getMapAsync reports through a callback, so the one-element array carries the map out of the
     * lambda. Idling runs the callback, and null comes back if it never ran.
     */
    private static GoogleMap mapOf(GoogleMapActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    @Test
    @Config(shadows = PlayServicesInstalled.class)
    public void streamLayerAddsTheStreamsLineAndMarkers() {
        GoogleMapActivity activity = open(true).get();
        GoogleMap map = mapOf(activity);
        List<LatLng> expected = new ArrayList<>();
        for (double[] p : points) {
            // The float casts give each expected point float precision, because the comparison
            // below uses exact LatLng equality.
            expected.add(new LatLng((float) p[0], (float) p[1]));
        }
        boolean line = false;
        for (Polyline polyline : map.getPolylines()) {
            // Passes if any one polyline holds exactly the three points, in order.
            line |= polyline.getPoints().equals(expected);
        }
        assertTrue("route line " + expected, line);
        List<LatLng> markers = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            markers.add(marker.getPosition());
        }
        assertTrue(markers.toString(), markers.containsAll(expected));
        // The camera fits the stream, and the overlay layers (scale bar, route line) draw on it.
        LatLng center = map.getCameraPosition().target;
        // The nodes span 48.1 to 48.3 in latitude and 11.4 to 11.6 in longitude, so a camera
        // fitted to them is centred near 48.2, 11.5.
        assertEquals(48.2, center.latitude, 0.01);
        assertEquals(11.5, center.longitude, 0.01);
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    @Config(shadows = PlayServicesInstalled.class)
    public void mapTypeViewOptionsAndCameraAreKeptInMapConfig() throws Exception {
        // The first activity picks satellite, traffic and compass, and its camera is recorded. It
        // is closed before the second one opens without a target, so the second has no stream to
        // fit its camera to.
        ActivityController<GoogleMapActivity> first = open(true);
        shadowOf(first.get()).clickMenuItem(R.id.map_type_satellite);
        shadowOf(first.get()).clickMenuItem(R.id.map_view_traffic);
        shadowOf(first.get()).clickMenuItem(R.id.map_view_compass);
        CameraPosition camera = mapOf(first.get()).getCameraPosition();
        AppHost.closeFrameLoop(first);

        GoogleMap map = mapOf(open(false).get());
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        assertTrue(map.isTrafficEnabled());
        assertTrue(map.getUiSettings().isCompassEnabled());
        assertEquals(camera.target.latitude, map.getCameraPosition().target.latitude, 1e-3);
        assertEquals(camera.target.longitude, map.getCameraPosition().target.longitude, 1e-3);
        // Zoom may differ by up to one level.
        assertEquals(camera.zoom, map.getCameraPosition().zoom, 1);
    }

    @Test
    @Config(shadows = PlayServicesInstalled.class)
    public void markerTapOpensTheWaypointAndLongPressAddsOne() throws Exception {
        GoogleMapActivity activity = open(true).get();
        GoogleMap map = mapOf(activity);
        // Taps the last marker; true from clickMarker means the tap was handled. The idle lets the
        // selection fragment appear before it is looked up.
        Marker marker = map.getMarkers().get(map.getMarkers().size() - 1);
        assertTrue(map.clickMarker(marker));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("selectWaypoint"));
        assertEquals(marker.getPosition().latitude, activity.getViewModel().getSelectedNode().getLat(), 1e-5);

        // With add_waypoint pressed first, the long press must end with the mode back at NORMAL,
        // one more element in the stream, and a marker at the pressed point at float precision.
        shadowOf(activity).clickMenuItem(R.id.add_waypoint);
        map.longClick(new LatLng(48.25, 11.45));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Mode.NORMAL, activity.getViewModel().getMode());
        assertEquals(points.length + 1, stream.countElements());
        List<LatLng> markers = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            markers.add(m.getPosition());
        }
        assertTrue(markers.toString(), markers.contains(new LatLng(48.25f, 11.45f)));
    }

    @Test
    @Config(shadows = PlayServicesInstalled.class)
    public void geoAddressShowsOnTheSearchLayerAndBecomesAWaypoint() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The intent has no target stream but carries a geo URI; the test expects a marker at that
        // point and the camera moved there.
        Intent intent = new ViewMapActivityIntentFactory(app, ViewMapActivityIntentFactory.MapType.GOOGLE)
                .newIntent(app).setData(Uri.parse("geo:48.137,11.575"));
        GoogleMap map = mapOf(Robolectric.buildActivity(GoogleMapActivity.class, intent).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        Marker address = null;
        for (Marker marker : map.getMarkers()) {
            if (marker.getPosition().equals(new LatLng(48.137, 11.575))) {
                address = marker;
            }
        }
        assertNotNull(map.getMarkers().toString(), address);
        // Checks the marker's icon hue and that the camera latitude matches the URI to within
        // 1e-6.
        assertEquals(60f, address.getIcon().getHue(), 0);
        assertEquals(48.137, map.getCameraPosition().target.latitude, 1e-6);

        Stream waypoints = StockStreamDef.WAYPOINTS.getOrCreateStream(DatastoreManager.requireDatastore());
        // Waypoints are counted before the tap, so pressing the positive button of the dialog the
        // tap opens must add exactly one.
        int before = waypoints.countElements();
        assertTrue(map.clickMarker(address));
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, waypoints.countElements());
    }

    /** A search without hits says what was not found; the toolbar names the screen. */
    @Test
    @Config(shadows = PlayServicesInstalled.class)
    public void searchWithoutHitsSaysWhatWasNotFound() throws Exception {
        // The geocoder preference is committed before the activity opens, so the search runs with
        // it set to none.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("geocoder", "none").commit();
        ActivityController<GoogleMapActivity> controller = open(false);
        Toolbar toolbar = AppHost.findView(controller.get().getWindow().getDecorView(), Toolbar.class);
        assertEquals(controller.get().getString(R.string.google_maps_title), toolbar.getTitle().toString());
        mapOf(controller.get());
        ((SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView()).setQuery("Atlantis", true);
        // The toast may not exist right after the query is submitted, so the test polls until one
        // does before reading its text.
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Nothing found for Atlantis", ShadowToast.getTextOfLatestToast());
        AppHost.closeFrameLoop(controller);
    }

    /** Without Play services the screen shows Google's error dialog and builds no map. */
    @Test
    public void withoutPlayServicesTheScreenShowsTheErrorAndSurvives() throws Exception {
        // Without the PlayServicesInstalled shadow, the test expects no map view, a dialog on
        // screen, and an activity that can still be closed.
        ActivityController<GoogleMapActivity> controller = open(true);
        assertNull(controller.get().findViewById(R.id.map));
        assertNotNull(ShadowDialog.getLatestDialog());
        AppHost.closeFrameLoop(controller);
    }
}
