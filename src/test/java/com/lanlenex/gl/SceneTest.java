/*
 * Robolectric tests of the GL map scene. Two tests open the viewer activity, take the Scene
 * renderer from its SceneView, and drive frames and surface changes through the GL10 that
 * GlesStandIn.startFrames hands back. A third checks that ShaderLibrary keeps one program per type
 * until reset and that each program resolves its shader variables. The last reads private fields
 * by reflection to confirm that a detached TiledBitmap clears its tiles' bitmaps. Both activity
 * tests close the frame loop through AppHost before they return.
 */
package com.lanlenex.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.dranoria.AppHost;
import com.dranoria.GpsResources;
import com.fenbeno.geo.Point3D;
import com.fenbeno.map.viewer.ViewMapActivity;
import com.fenbeno.map.viewer.ViewMapActivityIntentFactory;
import com.fenbeno.model.MapDefinition;
import com.fenbeno.model.MapSettings;
import com.lanlenex.gl.model.AccuracyCircle;
import com.lanlenex.gl.model.CameraUpdate;
import com.lanlenex.gl.model.CursorProgram;
import com.lanlenex.gl.model.DirectionProgram;
import com.lanlenex.gl.model.PolylineRenderer;
import com.lanlenex.gl.model.Scene;
import com.lanlenex.gl.model.ShapeProgram;
import com.lanlenex.gl.model.SlippyMapProgram;
import com.lanlenex.gl.model.SpriteRenderer;
import com.lanlenex.gl.model.TargetProgram;
import com.lanlenex.gl.model.TextRenderer;
import com.lanlenex.gl.model.TileRenderer;
import com.lanlenex.gl.model.TiledBitmap;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openstreetmap.tiles.TileServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The map scene on Robolectric's no-op GL, with GlesStandIn answering what a driver reports of its programs. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = {GlesStandIn.class, GlesStandIn.Fonts.class})
public class SceneTest {

    // Robolectric application, fetched fresh in setUp for each test.
    private Application app;

    @Before
    public void setUp() {
        // Services are bound before the application is first requested; with LazyLoad.ON,
        // Robolectric creates the application on that request.
        AppHost.bindServices();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void viewerSceneDrawsFrames() throws Exception {
        // The server's base URL goes into default shared preferences under MapDefinition.TILE_HOST
        // before the activity is built, so the setting is in place when the map starts.
        TileServer server = TileServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(MapDefinition.TILE_HOST, server.baseUrl()).commit();
        Intent intent = new ViewMapActivityIntentFactory(app, ViewMapActivityIntentFactory.MapType.PORTABLE).newIntent(app);
        // setup() takes the activity through create, start and resume, so the map view exists when
        // it is looked up below.
        ActivityController<ViewMapActivity> controller = Robolectric.buildActivity(ViewMapActivity.class, intent).setup();
        // Runs the tasks that start-up posted to the main looper, so that the scene has finished
        // its start-up work before frames are drawn.
        shadowOf(Looper.getMainLooper()).idle();
        SceneView view = controller.get().findViewById(GpsResources.Id.map);
        Scene scene = (Scene) view.getRenderer();
        // The returned GL10 is the context used for every later onDrawFrame and onSurfaceChanged
        // call in this test.
        GL10 gl = GlesStandIn.startFrames(scene);
        // Bounds must already exist after start-up, before any frame is drawn.
        assertNotNull(scene.getCamera().getBounds());
        scene.onDrawFrame(gl);
        // A new surface size keeps where the camera looks.
        Point3D center = scene.getCamera().getCenter();
        // The center is read before the resize and compared with equals afterwards, so any drift
        // of the look-at point fails the test.
        scene.onSurfaceChanged(gl, 800, 480);
        assertEquals(center, scene.getCamera().getCenter());
        scene.onDrawFrame(gl);

        // The frame loop is closed first, while the tile server is still up; the server is stopped
        // last.
        AppHost.closeFrameLoop(controller);
        server.stop();
    }

    /** A new surface size after the camera moved keeps the new target: the start's update is not replayed. */
    @Test
    public void resizeKeepsWhereTheCameraWasMoved() throws Exception {
        Intent intent = new ViewMapActivityIntentFactory(app, ViewMapActivityIntentFactory.MapType.PORTABLE).newIntent(app);
        ActivityController<ViewMapActivity> controller = Robolectric.buildActivity(ViewMapActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Scene scene = (Scene) ((SceneView) controller.get().findViewById(GpsResources.Id.map)).getRenderer();
        GL10 gl = GlesStandIn.startFrames(scene);
        // The camera is moved to x 1000, y 2000 before the resize, so the check below shows
        // whether the resize kept this position or reset the camera.
        scene.applyUpdate(CameraUpdate.Factory.ofPosition(new Point3D(1000f, 2000f)));
        scene.onSurfaceChanged(gl, 800, 480);
        // applyConfiguration writes the scene's current view into this fresh settings object, and
        // the assertions read it back with a zero tolerance.
        MapSettings settings = MapSettings.FACTORY.create();
        scene.applyConfiguration(settings);
        assertEquals(1000f, settings.getView().xCoord, 0f);
        assertEquals(2000f, settings.getView().yCoord, 0f);
        AppHost.closeFrameLoop(controller);
    }

    /** Each program finds the attributes and uniforms it binds in its shaders; the library keeps one per GL context. */
    @Test
    public void programsBindTheirShaderVariables() {
        // One library serves all ten program types below, so the caching checks share a single
        // cache.
        ShaderLibrary library = new ShaderLibrary(app);
        List<Class<? extends ShaderProgram>> types = Arrays.asList(AccuracyCircle.class, CursorProgram.class,
                DirectionProgram.class, PolylineRenderer.class, ShapeProgram.class, SlippyMapProgram.class,
                SpriteRenderer.class, TargetProgram.class, TextRenderer.class, TileRenderer.class);
        for (Class<? extends ShaderProgram> type : types) {
            ShaderProgram program = library.get(type);
            // A second lookup of the same type must return the identical instance, not an equal
            // copy.
            assertSame(program, library.get(type));
            // The type name is the failure message, so a program whose shader lacks a_Position is
            // named in the report.
            assertTrue(type.getName(), program.getVariable("a_Position") instanceof VertexAttribute);
        }
        ShaderProgram shape = library.get(ShapeProgram.class);
        assertTrue(shape.getVariable("u_Color") instanceof Uniform);
        // A name that the shape shaders do not declare must throw IllegalArgumentException;
        // reaching fail() means the lookup returned quietly instead.
        try {
            shape.getVariable("u_TextureUnit");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // After reset the cache is empty, so the next lookup builds a new ShapeProgram instance.
        library.reset();
        assertNotSame(shape, library.get(ShapeProgram.class));
    }

    /** A picture dropped from the scene releases its tiles' bitmaps. */
    @Test
    public void tiledBitmapReleasesItsTilesWhenDetached() throws Exception {
        // A 600 by 600 ARGB_8888 bitmap is wrapped; prepare with a null argument splits it into
        // tiles.
        TiledBitmap picture = new TiledBitmap(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888), 0);
        picture.prepare(null);
        // The first tile is taken out of the private list before detach, so the test still holds
        // its reference after the list may change.
        Field tiles = TiledBitmap.class.getDeclaredField("tiles");
        tiles.setAccessible(true);
        Object tile = ((List<?>) tiles.get(picture)).get(0);
        picture.detach(null);
        // The tile's private bitmap field must be null once the picture is detached.
        Field bitmap = tile.getClass().getDeclaredField("bitmap");
        bitmap.setAccessible(true);
        assertNull(bitmap.get(tile));
    }
}
