/*
 * Drives ViewMapActivity under Robolectric: opening on a stream, tile loading and storage, picking
 * a node by tap, bulk downloads, the map selector, touch gestures, search, and route styling.
 * setUp starts a local TileServer and stores its URL under TILE_HOST, so tile URLs built by
 * MapDefinition point at it; tearDown stops it. GL work runs through the GlesStandIn shadows, and
 * scene frames are drawn by hand with drawFrames. Asynchronous results are awaited with
 * AppHost.waitFor or by idling the main looper. Tests that set up the activity's frame loop
 * release it with AppHost.closeFrameLoop; others pause, stop and destroy the controller.
 */
package com.fenbeno.map.viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dranoria.AppHost;
import com.dranoria.DatastoreManager;
import com.dranoria.DialMenu;
import com.dranoria.GpsResources;
import com.fenbeno.geo.BoundingBox;
import com.fenbeno.geo.Point3D;
import com.fenbeno.model.BlobSupport;
import com.fenbeno.model.BulkStrategy;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.MapDefinition;
import com.fenbeno.model.MapSettings;
import com.fenbeno.model.MapStreams;
import com.fenbeno.model.NodeSupport;
import com.fenbeno.model.StreamSupport;
import com.fenbeno.model.Style;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.microedition.khronos.opengles.GL10;

import com.lanlenex.gl.FloatColor;
import com.lanlenex.gl.GlesStandIn;
import com.lanlenex.gl.SceneView;
import com.lanlenex.datastore.DatastoreExtKtKt;
import com.lanlenex.datastore.sql.RawExpr;
import com.lanlenex.gl.model.MercatorProjection;
import com.lanlenex.gl.model.Scene;
import com.lanlenex.gl.model.StreamPrimitive;
import com.lanlenex.gl.model.TileLayer;

import kotlinx.coroutines.CoroutineScopeKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openstreetmap.tiles.TileServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.util.ReflectionHelpers;

/** The portable map viewer on a stream, with its tiles from the stand-in tile server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = {GlesStandIn.class, GlesStandIn.Fonts.class})
public class ViewMapActivityTest {

    private TileServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppHost.bindServices();
        app = RuntimeEnvironment.getApplication();
        server = TileServer.start(0);
        // commit() writes synchronously, so the tile host is in place before any activity or
        // loader builds a URL.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(MapDefinition.TILE_HOST, server.baseUrl()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Polls until the tile loader's callback has set a bitmap, then returns it.
    private static Bitmap await(AtomicReference<Bitmap> shown) throws InterruptedException {
        AppHost.waitFor(() -> shown.get() != null);
        return shown.get();
    }

    @Test
    public void opensOnStream() throws Exception {
        DomainModel.Stream stream = StreamSupport.Companion.createNamedStream("Hike");
        stream.save();
        DomainModel.Node node = NodeSupport.newNode(48.1, 11.5);
        node.setName("Hut");
        stream.insert(node);

        Intent intent = new ViewMapActivityIntentFactory(app, ViewMapActivityIntentFactory.MapType.PORTABLE)
                .setTarget(stream).newIntent(app);
        ActivityController<ViewMapActivity> controller = Robolectric.buildActivity(ViewMapActivity.class, intent).setup();
        // Runs the work that activity setup posted to the main looper before the activity's state
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewMapActivity activity = controller.get();
        assertEquals(stream.getUri(), activity.getUri());
        // The toolbar's aspect label draws in its style's colour and size, on a row of some height.
        Spinner aspects = AppHost.findView(activity.findViewById(GpsResources.Id.toolbar), Spinner.class);
        AspectView label = (AspectView) LayoutInflater.from(aspects.getContext())
                .inflate(GpsResources.Layout2.aspect_view, aspects, false);
        // The paint is read by reflection through the fields renderer and paint, so renaming
        // either field breaks this test.
        TextPaint text = ReflectionHelpers.getField(ReflectionHelpers.getField(label, "renderer"), "paint");
        assertEquals(Color.WHITE, text.getColor());
        assertTrue(text.getTextSize() > 0);
        assertTrue(label.getLayoutParams().height > 0);

        // The request the base map layer makes for a visible tile while drawing a frame (the
        // frame itself needs a real GL context).
        MapDefinition map = MapDefinition.DEFAULT_MAP;
        DomainModel.Stream tiles = MapStreams.findOrCreateMapStream(DatastoreManager.requireDatastore(), map);
        AtomicReference<Bitmap> shown = new AtomicReference<>();
        // The arguments follow tileUrl's order, which builds the path .../3/4/2.png: zoom 3,
        // column 4, row 2, a tile that exists because zoom 3 has 8 × 8 tiles.
        activity.scene.getTileLoader().loadTile(map, map.tileUrl(3, 4, 2), 3, 4, 2, tiles, shown::set);
        await(shown);
        DomainModel.Binary tile = MapStreams.findMapBinary(tiles, Style.ROOT_ID, MapStreams.tileKey(3, 4, 2));
        assertNotNull("no tile stored", tile);
        assertNotNull("no tile shown", shown.get());
        assertEquals(256, shown.get().getWidth());
        byte[] expected = TileServer.tile(3, 4, 2);
        // The stored blob is found by content hash and must match the server's bytes for that tile
        // exactly; the tile's style records the server URL it came from.
        assertArrayEquals(expected, BlobSupport.findBlob(tile.getDatastore(), tile.getContentHash()).getData());
        assertEquals("image/png", tile.getContentType());
        assertTrue(tile.getStyleObj().getUrl().startsWith(server.baseUrl() + "/tile.openstreetmap.org/"));

        // Releases the activity's frame loop so the next test does not inherit it.
        AppHost.closeFrameLoop(controller);
    }

    @Test
    public void tileUrlFollowsTileHostSetting() {
        MapDefinition map = MapDefinition.DEFAULT_MAP;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Port 9 is written only into the URL, and tileUrl prefixes the host setting to the tile
        // server's path.
        prefs.edit().putString(MapDefinition.TILE_HOST, "http://127.0.0.1:9/").commit();
        assertEquals("http://127.0.0.1:9/tile.openstreetmap.org/3/4/2.png", map.tileUrl(3, 4, 2));
        prefs.edit().putString(MapDefinition.TILE_HOST, "").commit();
        // With the setting emptied, tileUrl builds the https address on the tile host itself.
        assertEquals("https://tile.openstreetmap.org/3/4/2.png", map.tileUrl(3, 4, 2));
    }

    @Test
    public void failedTileIsRetriedLaterAndStoredTileNeedsNoServer() throws Exception {
        MapDefinition map = MapDefinition.DEFAULT_MAP;
        DomainModel.Stream tiles = MapStreams.findOrCreateMapStream(DatastoreManager.requireDatastore(), map);
        // A loader of its own on the main scope, so its coroutines run only when the main looper
        // is idled in the loop below.
        TileLoader loader = new TileLoader(app, CoroutineScopeKt.MainScope());

        // Row 7 does not exist at zoom 1: the server answers 404 and the tile waits a day.
        AtomicReference<Bitmap> missing = new AtomicReference<>();
        loader.loadTile(map, map.tileUrl(1, 0, 7), 1, 0, 7, tiles, missing::set);
        long expires = 0;
        // Polls for up to 20 seconds of wall time, idling the looper and sleeping 20 ms each
        // round, until a row for the missing tile exists with a nonzero expiry.
        for (long end = System.currentTimeMillis() + 20000; expires == 0 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            DomainModel.Binary b = MapStreams.findMapBinary(tiles, Style.ROOT_ID, MapStreams.tileKey(1, 0, 7));
            expires = b == null ? 0 : b.getExpires();
        }
        // The bound of 23 hours leaves slack below the day the failed tile waits, for the time
        // that passed since it was stored.
        assertTrue(expires > System.currentTimeMillis() + 23 * 3600 * 1000L);
        // A failed tile never reaches the callback, so nothing is shown for it.
        assertNull(missing.get());

        AtomicReference<Bitmap> first = new AtomicReference<>();
        loader.loadTile(map, map.tileUrl(2, 1, 3), 2, 1, 3, tiles, first::set);
        assertNotNull(await(first));

        // Once stored, the tile is shown again with the server gone.
        server.stop();
        AtomicReference<Bitmap> again = new AtomicReference<>();
        loader.loadTile(map, map.tileUrl(2, 1, 3), 2, 1, 3, tiles, again::set);
        assertNotNull(await(again));
        // Restarted so that tearDown has a running server to stop.
        server = TileServer.start(0);
    }

    /** Started with ACTION_PICK, a tap on the stream's node returns that node and closes the map. */
    @Test
    public void tapOnNodeReturnsItWhenPicking() throws Exception {
        DomainModel.Node node = hutInHike();
        Intent intent = new ViewMapActivityIntentFactory(app, ViewMapActivityIntentFactory.MapType.PORTABLE)
                .setTarget(node).newIntent(app).setAction(Intent.ACTION_PICK);
        ActivityController<ViewMapActivity> controller = Robolectric.buildActivity(ViewMapActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ViewMapActivity activity = controller.get();
        // The camera glides to the node over the frames that follow.
        drawFrames(activity);
        // The camera centres on the node the intent targets, so a tap at the view centre hits it.
        activity.selectAt(240, 400);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent's data is the picked node's URI.
        assertEquals(node.getUri(), shadowOf(activity).getResultIntent().getData());
        AppHost.closeFrameLoop(controller);
    }

    /** The dial menu's map info starts a bulk download of the visible area, which says how deep it loads. */
    @Test
    public void bulkDownloadSaysItsZoomLimit() throws Exception {
        Intent intent = new ViewMapActivityIntentFactory(app, ViewMapActivityIntentFactory.MapType.PORTABLE).newIntent(app);
        ActivityController<ViewMapActivity> controller = Robolectric.buildActivity(ViewMapActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ViewMapActivity activity = controller.get();
        Scene scene = (Scene) ((SceneView) activity.findViewById(GpsResources.Id.map)).getRenderer();
        scene.onDrawFrame(GlesStandIn.startFrames(scene));
        // A map whose tile server allows bulk downloads.
        for (MapDefinition map : MapDefinition.getAllMaps()) {
            if (map.getBulkStrategy() == BulkStrategy.UNBOUND) {
                activity.getMapList().setLayers(new java.util.ArrayList<>(java.util.List.of(map)));
            }
        }
        activity.showMapInfo();
        shadowOf(Looper.getMainLooper()).idle();
        BulkProgressFragment sheet = (BulkProgressFragment)
                activity.getSupportFragmentManager().findFragmentByTag(BulkProgressFragment.TAG);
        TextView message = sheet.requireView().findViewById(GpsResources.Id.message);
        // The message is filled in asynchronously, so the test waits until it has text before
        // matching it.
        AppHost.waitFor(() -> message.getText().length() > 0);
        assertTrue(message.getText().toString(),
                message.getText().toString().matches("Only zoom levels up to \\d+ will be loaded"));
        sheet.dismiss();
        AppHost.closeFrameLoop(controller);
    }

    /** The menu's map selector lists base maps and overlays; the rows checked come back as the viewer's layers. */
    @Test
    public void mapSelectorReturnsChosenMaps() {
        Intent intent = new ViewMapActivityIntentFactory(app, ViewMapActivityIntentFactory.MapType.PORTABLE).newIntent(app);
        ActivityController<ViewMapActivity> controller = Robolectric.buildActivity(ViewMapActivity.class, intent).setup();
        ViewMapActivity viewer = controller.get();
        // The dial menu's "maps" action.
        viewer.openMapSelector();
        // The selector is started for a result; the same request intent is used to build
        // SelectMapActivity and later to return its answer.
        Intent request = shadowOf(viewer).getNextStartedActivityForResult().intent;
        SelectMapActivity select = Robolectric.buildActivity(SelectMapActivity.class, request).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.shownInWindow(select.findViewById(GpsResources.Id.tabs)));
        assertTrue(AppHost.shownInWindow(select.findViewById(GpsResources.Id.ok)));
        MapDefinition base = null;
        MapDefinition overlay = null;
        // The loops leave base as the last base map and overlay as the last overlay.
        for (MapDefinition m : MapDefinition.getAllMaps()) base = m;
        for (MapDefinition m : MapDefinition.getOverlays()) overlay = m;
        for (Fragment f : select.getSupportFragmentManager().getFragments()) {
            ListView list = ((SelectMapActivity.MapSelectionFragment) f).getListView();
            // Each tab's list is clicked at the position equal to its own map count; the result
            // must then hold exactly base and overlay.
            int row = f instanceof SelectMapActivity.OverlayFragment ? MapDefinition.getOverlays().size() : MapDefinition.getAllMaps().size();
            list.performItemClick(list, row, row);
        }
        select.findViewById(GpsResources.Id.ok).performClick();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // Robolectric does not pass results between activities, so the selector's result is handed
        // to the viewer by hand.
        shadowOf(viewer).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals(base.getKey() + "," + overlay.getKey(), viewer.getMapList().getLayers().stream()
                .map(l -> l.getMap().getKey()).collect(Collectors.joining(",")));
        // The pause and the 100 ms idle let pause-time work run before stop and destroy.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        controller.stop().destroy();
    }

    /** A finger held still until the long press and then lifted is a long press, not a tap too. */
    @Test
    public void longPressIsNotAlsoATap() {
        java.util.List<String> heard = new java.util.ArrayList<>();
        // The listener records only taps, long presses and double taps, so the final list shows
        // exactly which of those fired.
        TouchGestureDetector gestures = new TouchGestureDetector(app, new TouchGestureDetector.GestureListener() {
            @Override public Object onGestureStarted(TouchGestureDetector.Gesture g) { return null; }
            @Override public void onGestureCancelled(TouchGestureDetector.Gesture g) {}
            @Override public void onScale(TouchGestureDetector.Gesture g) {}
            @Override public void onSingleTapConfirmed(TouchGestureDetector.Gesture g) { heard.add("tap"); }
            @Override public void onLongPress(TouchGestureDetector.Gesture g) { heard.add("long press"); }
            @Override public void onDoubleTap(TouchGestureDetector.Gesture g) { heard.add("double tap"); }
            @Override public void onFling(TouchGestureDetector.Gesture g, float vx, float vy) {}
            @Override public void onMove(TouchGestureDetector.Gesture g) {}
            @Override public void onScroll(TouchGestureDetector.Gesture g) {}
            @Override public void onGestureFinished(TouchGestureDetector.Gesture g) {}
        });
        long down = SystemClock.uptimeMillis();
        gestures.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // A second of looper time passes with the finger down and still, past the platform's
        // long-press timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        gestures.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 100, 0));
        // The second idle gives a delayed tap confirmation time to fire, so its absence is
        // meaningful.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(java.util.List.of("long press"), heard);
    }

    /** A platform geocoder that finds two places for any name. */
    @Implements(Geocoder.class)
    public static class TwoPlacesGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            Address first = new Address(Locale.ENGLISH);
            first.setLatitude(48.1);
            first.setLongitude(11.5);
            Address second = new Address(Locale.ENGLISH);
            second.setLatitude(48.2);
            second.setLongitude(11.6);
            // Both hits are returned whatever name or maximum is asked for.
            return List.of(first, second);
        }
    }

    /** A search with two hits moves the camera to the area around both. */
    @Test
    @Config(shadows = TwoPlacesGeocoder.class)
    public void searchWithTwoHitsMovesTheCameraToThem() throws Exception {
        // Selects the platform geocoder, which the TwoPlacesGeocoder shadow answers.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("geocoder", "android").commit();
        Intent intent = new ViewMapActivityIntentFactory(app, ViewMapActivityIntentFactory.MapType.PORTABLE).newIntent(app);
        ActivityController<ViewMapActivity> controller = Robolectric.buildActivity(ViewMapActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ViewMapActivity activity = controller.get();
        Scene scene = (Scene) ((SceneView) activity.findViewById(GpsResources.Id.map)).getRenderer();
        GlesStandIn.startFrames(scene);
        activity.startSearch("Hut", "Hut", false);
        Point3D west = MercatorProjection.mercatorToLatLng(11.5f, 48.1f);
        Point3D east = MercatorProjection.mercatorToLatLng(11.6f, 48.2f);
        MapSettings settings = MapSettings.FACTORY.create();
        // Each poll copies the scene's current camera into settings and stops once its x has
        // passed the western hit.
        AppHost.waitFor(() -> {
            scene.applyConfiguration(settings);
            return settings.getView().xCoord > west.xCoord;
        });
        // The camera ends strictly between the two hits on both axes, that is, inside the area
        // around both.
        assertTrue(settings.getView().xCoord > west.xCoord && settings.getView().xCoord < east.xCoord);
        assertTrue(settings.getView().yCoord > west.yCoord && settings.getView().yCoord < east.yCoord);
        AppHost.closeFrameLoop(controller);
    }

    /** A node's polyline painted as the running route goes back to its stroke colour once the route has no target. */
    @Test
    public void routeWithoutTargetGetsItsStrokeColourBack() throws Exception {
        DomainModel.Stream stream = StreamSupport.Companion.createNamedStream("Hike");
        Style.StyleEditor style = stream.getStyleObj().edit();
        // The stream root is a sequence holding a route, and the route holds a polyline category;
        // the node is inserted under that polyline.
        style.putRootOrNew("type", "sequence", true);
        String route = style.putOrCreate(Style.ROOT_ID, "type", "route", true);
        String line = style.putOrCreate(route, "type", "polyline", true);
        style.commit();
        stream.save();
        DomainModel.Node node = NodeSupport.newNode(48.1, 11.5);
        stream.insert(node, line);
        Intent intent = new ViewMapActivityIntentFactory(app, ViewMapActivityIntentFactory.MapType.PORTABLE).newIntent(app);
        ActivityController<ViewMapActivity> controller = Robolectric.buildActivity(ViewMapActivity.class, intent).setup();
        StreamPrimitive primitive = new StreamPrimitive(controller.get().scene, stream);
        primitive.load();
        // Styling with the node paints the polyline as the running route; passing null then clears
        // the route's target.
        primitive.refreshNodeStyle(node);
        primitive.refreshNodeStyle(null);
        // The polyline's primitive is found by reflection in categoryPrimitives under the
        // polyline's style id, and its colour must equal the style's stroke colour.
        Object polyline = ((Map<?, ?>) ReflectionHelpers.getField(primitive, "categoryPrimitives")).get(line);
        assertEquals(FloatColor.fromArgb(stream.getStyleObj().getStrokeColor(line)).toString(),
                ReflectionHelpers.getField(polyline, "color").toString());
        AppHost.closeFrameLoop(controller);
    }

    /** A node "Hut" in a new stream "Hike", made as the new-stream screen makes it. */
    private static DomainModel.Node hutInHike() throws Exception {
        DomainModel.Stream stream = StreamSupport.Companion.createNamedStream("Hike");
        // As the new-stream screen makes it: a sequence, whose nodes the map draws as waypoints.
        Style.StyleEditor style = stream.getStyleObj().edit();
        style.putRootOrNew("type", "sequence", true);
        style.commit();
        stream.save();
        DomainModel.Node node = NodeSupport.newNode(48.1, 11.5);
        node.setName("Hut");
        stream.insert(node);
        return node;
    }

    /** Draws 60 frames of the map's scene, 40 ms apart on the main looper's clock. */
    private static void drawFrames(ViewMapActivity activity) throws Exception {
        Scene scene = (Scene) ((SceneView) activity.findViewById(GpsResources.Id.map)).getRenderer();
        GL10 gl = GlesStandIn.startFrames(scene);
        // 60 frames 40 ms apart move the looper clock 2.4 s; the 20 ms sleeps give other threads
        // about 1.2 s of real time.
        for (int i = 0; i < 60; i++) {
            scene.onDrawFrame(gl);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            Thread.sleep(20);
        }
    }

    private static long nodesOf(DomainModel.Stream stream) throws Exception {
        // The stream id is a long, so concatenating it into the SQL needs no quoting.
        return DatastoreManager.requireDatastore().queryLong(
                RawExpr.raw("select count(*) from Node where stream=" + stream.getKey().getId()));
    }

    /** The dial's Add on a waypoint of the stream adds a node at its position. */
    @Test
    public void dialAddOnWaypointAddsNode() throws Exception {
        DomainModel.Node node = hutInHike();
        // The stream is loaded again by the node's stream key so that the intent targets the
        // stored stream.
        DomainModel.Stream stream = DatastoreExtKtKt.loadEntity(DatastoreManager.requireDatastore(), node.getStream(), DomainModel.Stream.class);
        Intent intent = new ViewMapActivityIntentFactory(app, ViewMapActivityIntentFactory.MapType.PORTABLE)
                .setTarget(stream).newIntent(app);
        ActivityController<ViewMapActivity> controller = Robolectric.buildActivity(ViewMapActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ViewMapActivity activity = controller.get();
        drawFrames(activity);
        activity.selectAt(240, 400);
        // The dial builds its items when first drawn; its Add item is then picked.
        DialMenu dial = AppHost.findView(activity.getWindow().getDecorView(), DialMenu.class);
        // Drawing once into a 480 × 800 bitmap makes the dial build its items, so getItemById
        // finds them.
        dial.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        // The dial's listener is read by reflection and called directly, as a click on the item
        // would call it.
        DialMenu.OnMenuItemListener listener = ReflectionHelpers.getField(dial, "listener");
        listener.onMenuItemClicked(dial, dial.getItemById(2));
        // Two nodes: Hut and the one added at its position.
        assertEquals(2, nodesOf(stream));
        AppHost.closeFrameLoop(controller);
    }

    /** A bulk download shows Close once its last tile is stored, with the final numbers. */
    @Test
    public void bulkDownloadClosesAfterLastTile() throws Exception {
        Intent intent = new ViewMapActivityIntentFactory(app, ViewMapActivityIntentFactory.MapType.PORTABLE).newIntent(app);
        ActivityController<ViewMapActivity> controller = Robolectric.buildActivity(ViewMapActivity.class, intent).setup();
        MapDefinition map = MapDefinition.findByKey("map:org.opentopomap");
        // Half a tile of zoom 18: at most four tiles a zoom.
        Point3D at = MercatorProjection.mercatorToLatLng(11.5f, 48.1f);
        // The box spans half a zoom-18 tile on each axis, so it can cross at most one tile edge
        // per axis, giving at most 2 × 2 tiles at each zoom.
        float half = TileLayer.zoomLevelTileSize(18) / 2;
        BulkProgressFragment progress = BulkProgressFragment.Companion.create(controller.get().getSupportFragmentManager(),
                map, BoundingBox.fromEdges(at.xCoord, at.yCoord + half, at.xCoord + half, at.yCoord));
        shadowOf(Looper.getMainLooper()).idle();
        TextView close = progress.requireView().findViewById(GpsResources.Id.cancel);
        // The button's text becomes Close only when the download has finished, so waiting for it
        // waits for the last tile.
        AppHost.waitFor(() -> "Close".contentEquals(close.getText()));
        assertEquals("Close", close.getText().toString());
        // Every tile is in by then: the numbers are final and nothing is stored after.
        DomainModel.Stream tiles = MapStreams.findOrCreateMapStream(DatastoreManager.requireDatastore(), map);
        long stored = nodesOf(tiles);
        String processed = ((TextView) progress.requireView().findViewById(GpsResources.Id.processed)).getText().toString();
        // The processed text is the failure message, so a progress below 100 shows the counts
        // behind it.
        assertEquals(processed, 100, ((ProgressBar) progress.requireView().findViewById(GpsResources.Id.progress)).getProgress());
        // Half a second of real time plus an idle gives any late store a chance; an unchanged node
        // count shows nothing was stored after Close.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stored, nodesOf(tiles));
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        controller.stop().destroy();
    }
}

