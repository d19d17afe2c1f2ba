package com.dranoria.camera;

import I3.k_2;
import I3.l_2;

import android.hardware.Camera;

import com.dranoria.Preferences;

import java.util.List;

/**
 * Built on android.hardware.Camera, the camera API deprecated since API level 21.
 */
public interface CameraStrategy {

	void prepareCamera(@k_2 Camera camera);
	
	void applyPreferences(@k_2 Preferences prefs, @k_2 Camera.Parameters cameraParameters);

	void applyOption(@k_2 String option, @k_2 Camera.Parameters cameraParameters);

	/**
	 * Takes the same four callbacks, in the same order, as Camera.takePicture: shutter, raw,
	 * postview, jpeg.
	 */
	void takePicture(@k_2 Camera camera,
                     @k_2 Camera.ShutterCallback shutter,
                     @k_2 Camera.PictureCallback raw,
                     @k_2 Camera.PictureCallback postview,
                     @k_2 Camera.PictureCallback jpeg);

	void configure(@k_2 CameraController controller, @k_2 Preferences prefs,
				   @k_2 Camera.Parameters parameters);

	@l_2
	String findFlashMode(@k_2 Camera.Parameters parameters);

	boolean supportsZoom(@k_2 Camera.Parameters parameters);

	boolean supportsAutoFocus(@k_2 Camera.Parameters parameters);

	@k_2
	List<String> getSupportedFocusModes(@k_2 Camera.Parameters parameters);

	void setPreviewSize(int width, int height, @k_2 Camera.Parameters parameters);

}
