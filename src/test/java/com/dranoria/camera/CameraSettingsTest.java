/*
 * Tests that CameraSettingsImpl writes camera parameters into the app's preferences with save and
 * restores them with configure on the next open. The first configure runs on untouched preferences
 * and checks the defaults. The second runs after save and apply and checks size, flash and
 * exposure. The stub controller from controller() keeps only the view angle, in a one-element
 * array the test reads.
 */
package com.dranoria.camera;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;

import com.dranoria.AppHost;
import com.dranoria.Preferences;
import com.lanlenex.codegen.AbsPreferenceContainer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** The camera settings the camera screen saves on pause and applies on open. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CameraSettingsTest {

    @Test
    public void savedSettingsComeBackOnNextOpen() {
        AppHost.bindServices();
        Preferences prefs = AbsPreferenceContainer.newInstance(RuntimeEnvironment.getApplication());
        CameraStrategy settings = new CameraSettingsImpl();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The back camera must be registered as id 0 before Camera.open(0).
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        Camera camera = Camera.open(0);

        // Nothing stored yet: a camera with a flash starts with it off and keeps its size.
        Camera.Parameters fresh = camera.getParameters();
        // Set before configure. With nothing stored, the assertion below expects it unchanged.
        fresh.setPictureSize(640, 480);
        fresh.set("horizontal-view-angle", "62.5");
        float[] zoom = new float[1];
        // zoom[0] receives whatever configure passes to setViewAngle, here the 62.5 set above.
        settings.configure(controller(zoom), prefs, fresh);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, fresh.getFlashMode());
        assertEquals(640, fresh.getPictureSize().width);
        assertEquals(62.5f, zoom[0], 0f);

        // A 4000x3000 size and the torch survive save and configure, width and height unswapped.
        Camera.Parameters used = camera.getParameters();
        used.setPictureSize(4000, 3000);
        used.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        used.setExposureCompensation(2);
        settings.save(prefs, used);
        // apply commits the saved values before the next configure reads them back.
        prefs.apply();
        Camera.Parameters next = camera.getParameters();
        next.set("horizontal-view-angle", "62.5");
        settings.configure(controller(zoom), prefs, next);
        // 4000 wide and 3000 high, in that order. Swapped values would fail these two checks.
        assertEquals(4000, next.getPictureSize().width);
        assertEquals(3000, next.getPictureSize().height);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, next.getFlashMode());
        assertEquals(2, next.getExposureCompensation());
    }

    /**
     * Only setViewAngle records anything. Every other call is ignored, and the supported flash
     * modes list is empty.
     */
    private static CameraController controller(float[] zoom) {
        return new CameraController() {
            @Override public void setPictureSize(Camera.Size size) { }
            @Override public void setViewAngle(float value) { zoom[0] = value; }
            @Override public void takePicture() { }
            @Override public void setFlashMode(String mode) { }
            @Override public List<String> getSupportedFlashModes() { return List.of(); }
            @Override public void setSaveAugmentation(boolean save) { }
            @Override public void prepare() { }
        };
    }
}
