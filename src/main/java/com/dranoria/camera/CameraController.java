/*
 * Declares control of a legacy Camera: picture size, view angle, flash mode and its supported
 * list, saving augmentation, preparation and capture.
 */
package com.dranoria.camera;

import org.jetbrains.annotations.NotNull;

import android.hardware.Camera;

import java.util.List;

public interface CameraController {
	void setPictureSize(@NotNull Camera.Size size);

	void setViewAngle(float value);

	void takePicture();

	void setFlashMode(@NotNull String mode);

	@NotNull
	List<String> getSupportedFlashModes();

	void setSaveAugmentation(boolean save);

	void prepare();
}
