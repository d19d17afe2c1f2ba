/*
 * Declares operations on a legacy Camera and its Parameters. They read and set the flash mode and
 * picture size, check for flash and picture-size support, cancel autofocus, capture a picture, and
 * move settings between Preferences and the parameters.
 */
package com.dranoria.camera;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import android.hardware.Camera;

import com.dranoria.Preferences;

import java.util.List;

public interface CameraStrategy {

	void cancelAutoFocus(@NotNull Camera camera);
	
	void save(@NotNull Preferences prefs, @NotNull Camera.Parameters cameraParameters);

	void setFlashMode(@NotNull String option, @NotNull Camera.Parameters cameraParameters);

	/**
	 * Takes the four callbacks that Camera.takePicture accepts, in its order: shutter, raw,
	 * postview and jpeg.
	 */
	void takePicture(@NotNull Camera camera,
                     @NotNull Camera.ShutterCallback shutter,
                     @NotNull Camera.PictureCallback raw,
                     @NotNull Camera.PictureCallback postview,
                     @NotNull Camera.PictureCallback jpeg);

	/**
	 * Receives the controller together with preferences and parameters, so settings can be applied
	 * through either.
	 */
	void configure(@NotNull CameraController controller, @NotNull Preferences prefs,
				   @NotNull Camera.Parameters parameters);

	/**
	 * Nullable, so callers must handle the case where no flash mode is returned.
	 */
	@Nullable
	String getFlashMode(@NotNull Camera.Parameters parameters);

	boolean hasPictureSizes(@NotNull Camera.Parameters parameters);

	boolean hasFlash(@NotNull Camera.Parameters parameters);

	@NotNull
	List<String> getSupportedFlashModes(@NotNull Camera.Parameters parameters);

	void setPictureSize(int width, int height, @NotNull Camera.Parameters parameters);

}
