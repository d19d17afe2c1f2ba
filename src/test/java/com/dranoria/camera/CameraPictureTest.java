/*
 * Robolectric tests of the camera screens in landscape, with a shadow camera that returns a JPEG
 * frame loaded from the test resources. startApp prepares each test: services, camera and location
 * permissions, one back camera, and WorkHost. The CameraX tests open that screen and poke its
 * exposure bar and thumbnail. takenPictureIsStoredAndPicked presses the shutter on CameraActivity,
 * waits for it to return a stored Picture, then opens the pictures stream's gallery and waits for
 * it to list that picture. The last test checks that a large stored JPEG is not decoded narrower
 * than the screen.
 */
package com.dranoria.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.SeekBar;

import com.dranoria.AppHost;
import com.dranoria.DatastoreManager;
import com.dranoria.R;
import com.dranoria.util.CameraActivityIntentFactory;
import com.dranoria.pictures.PictureAdapter;
import com.dranoria.pictures.PictureGalleryActivity;
import com.dranoria.pictures.PictureGalleryFragment;
import com.dranoria.pictures.WorkHost;
import com.dranoria.streams.StreamNode;
import com.fenbeno.model.BlobSupport;
import com.fenbeno.model.DomainModel.Picture;
import com.fenbeno.model.PictureSupport;
import com.fenbeno.model.StockStreamDef;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** A picture taken through the camera is stored as a Picture and returned to the picker. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "land", shadows = CameraPictureTest.FrameCamera.class)
public class CameraPictureTest {

    /** The device's camera: delivers a frame read from a small image file as its JPEG. */
    @Implements(Camera.class)
    public static class FrameCamera extends ShadowCamera {
        /**
         * The Camera being shadowed, passed back to the picture callbacks as their camera
         * argument.
         */
        @RealObject
        private Camera camera;

        /** Every device reports its view angle, which the compass overlay is scaled to. */
        @Implementation
        @Override
        protected Camera.Parameters getParameters() {
            Camera.Parameters parameters = super.getParameters();
            // CameraSettingsTest expects configure to pass this value on to
            // CameraController.setViewAngle.
            parameters.set("horizontal-view-angle", "62.5");
            return parameters;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback postview, Camera.PictureCallback jpeg) throws Exception {
            byte[] frame;
            // Read from the test classpath. If the resource is missing, in is null and
            // readAllBytes throws NullPointerException.
            try (InputStream in = CameraPictureTest.class.getResourceAsStream("/camera/frame.jpg")) {
                frame = in.readAllBytes();
            }
            // The callbacks are posted to the main looper, so they arrive only when a test idles
            // it, in this order: shutter, raw with null data, then the JPEG frame.
            new Handler(Looper.getMainLooper()).post(() -> {
                shutter.onShutter();
                raw.onPictureTaken(null, camera);
                jpeg.onPictureTaken(frame, camera);
            });
        }
    }

    static Application startApp() {
        AppHost.bindServices();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so the screens find the permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Registers the back camera as id 0 with orientation 90. Camera.open(0) and the screens
        // rely on that id.
        ShadowCamera.addCameraInfo(0, back);
        WorkHost.start(app);
        return app;
    }

    /** The CameraX screen opens with its preview bound to a camera controller and its shutter shown. */
    @Test
    public void cameraXScreenOpens() throws Exception {
        Application app = startApp();
        com.dranoria.camerax.CameraActivity camera = Robolectric.buildActivity(
                com.dranoria.camerax.CameraActivity.class, new Intent(app, com.dranoria.camerax.CameraActivity.class))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A non-null controller means the preview has been bound.
        assertNotNull(((androidx.camera.view.PreviewView) camera.findViewById(R.id.cameraView)).getController());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.shutter_button).getVisibility());
    }

    /** The exposure bar moved before the camera reports its exposure leaves the screen open. */
    @Test
    public void exposureBarMovedBeforeCameraIsReady() throws Exception {
        Application app = startApp();
        com.dranoria.camerax.CameraActivity camera = Robolectric.buildActivity(
                com.dranoria.camerax.CameraActivity.class, new Intent(app, com.dranoria.camerax.CameraActivity.class))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        camera.findViewById(R.id.exposure_button).performClick();
        // The exposure button's click opened this dialog, so it is the latest one.
        SeekBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.seek_bar);
        // Set before the camera has reported its exposure range. The test passes if nothing throws
        // and the bar keeps 3.
        bar.setProgress(3);
        assertEquals(3, bar.getProgress());
    }

    /** The thumbnail tapped again once slid in, with no picture taken yet, opens nothing. */
    @Test
    public void thumbnailTappedTwiceWithoutPicture() throws Exception {
        Application app = startApp();
        com.dranoria.camerax.CameraActivity camera = Robolectric.buildActivity(
                com.dranoria.camerax.CameraActivity.class, new Intent(app, com.dranoria.camerax.CameraActivity.class))
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View thumbnail = camera.findViewById(R.id.last_picture);
        thumbnail.performClick();
        // The slide-in steps as the screen draws its frames, here its first and one 600 ms later.
        thumbnail.getAnimation().getTransformation(SystemClock.uptimeMillis(), new Transformation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        thumbnail.getAnimation().getTransformation(SystemClock.uptimeMillis(), new Transformation());
        // Reads the thumbnail's private "expanded" flag through reflection, after the two
        // animation steps.
        assertTrue(ReflectionHelpers.<Boolean>getField(thumbnail, "expanded"));
        thumbnail.performClick();
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    @Test
    public void takenPictureIsStoredAndPicked() throws Exception {
        Application app = startApp();
        // ACTION_PICK makes the screen finish with a result instead of staying open.
        Intent pick = CameraActivityIntentFactory.INSTANCE.newIntent(app).setAction(Intent.ACTION_PICK);
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, pick).setup().visible();
        CameraActivity camera = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The preview fills its place, the compass overlay lies over it, the shutter beside it.
        View preview = camera.findViewById(R.id.cameraView);
        View overlay = camera.findViewById(R.id.overlay);
        assertTrue(AppHost.shownInWindow(preview));
        assertTrue(AppHost.shownInWindow(overlay));
        assertEquals(preview.getWidth(), overlay.getWidth());
        assertEquals(preview.getHeight(), overlay.getHeight());
        assertTrue(AppHost.shownInWindow(camera.findViewById(R.id.shutter_button)));

        View shutter = camera.findViewById(R.id.shutter_button);
        long now = SystemClock.uptimeMillis();
        // A raw down/up pair at (1,1), inside the shutter's bounds, with the same timestamp.
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Up to 100 rounds. Each round advances the looper 100 ms and sleeps 100 ms of real time
        // so background storing can finish and post back. The loop stops once the screen is
        // finishing, after at most about 10 s of real sleep.
        for (int i = 0; i < 100 && !camera.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The result's data URI must resolve to a stored Picture that already has a thumbnail.
        Picture picture = DatastoreManager.fromUri(shadowOf(camera).getResultIntent().getData(), Picture.class);
        assertNotNull(picture);
        assertNotNull(picture.getThumbnail());

        // The gallery of the pictures stream, opened as the stream screen opens it, shows it.
        Uri pictures = StreamNode.rootOf(StockStreamDef.PICTURES.getOrCreateStream(DatastoreManager.requireDatastore())).getUri();
        PictureGalleryActivity gallery = Robolectric.buildActivity(PictureGalleryActivity.class,
                new Intent(app, PictureGalleryActivity.class).setData(pictures)).setup().visible().get();
        PictureGalleryFragment fragment = (PictureGalleryFragment) gallery.getSupportFragmentManager().findFragmentById(R.id.gallery);
        // The gallery's private adapter, read through reflection.
        PictureAdapter adapter = ReflectionHelpers.getField(fragment, "adapter");
        // Up to 50 rounds of 100 ms looper time and 50 ms of real sleep, about 2.5 s in all, until
        // the adapter lists something.
        for (int i = 0; i < 50 && adapter.getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Exactly one item, because the picture taken in this test is the only one stored.
        assertEquals(1, adapter.getCount());
        assertEquals(View.GONE, gallery.findViewById(android.R.id.empty).getVisibility());
        assertTrue(AppHost.shownInWindow(gallery.findViewById(R.id.image)));
        assertTrue(AppHost.shownInWindow(gallery.findViewById(R.id.camera)));
    }

    /** A picture a few times larger than the screen is shown at no less than the screen's width. */
    @Test
    public void largePictureLoadsAtScreenResolution() throws Exception {
        Application app = startApp();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 1280x960 JPEG encoded with the JVM's ImageIO. It is saved as a blob, and the picture
        // refers to it by SHA-1 content hash.
        ImageIO.write(new BufferedImage(1280, 960, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Picture picture = PictureSupport.newPicture();
        picture.setContentHash(BlobSupport.newBlob(DatastoreManager.requireDatastore(), jpeg.toByteArray()).getSha1());
        Bitmap shown = PictureSupport.Companion.loadBitmap(app, picture);
        int screenWidth = app.getResources().getDisplayMetrics().widthPixels;
        // The failure message shows both widths, for example "540 < 1080", when the bitmap comes
        // back narrower than the screen.
        assertTrue(shown.getWidth() + " < " + screenWidth, shown.getWidth() >= screenWidth);
    }
}
