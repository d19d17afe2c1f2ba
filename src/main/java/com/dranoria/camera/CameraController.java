package com.dranoria.camera;

import org.jetbrains.annotations.NotNull;

import android.hardware.Camera;

import java.util.List;

/**
 * The camera settings a CameraStrategy applies through configure.
 */
public interface CameraController {
	void setPictureSize(@NotNull Camera.Size size);

	void setZoom(float value);

	void reset();

	void setFocusMode(@NotNull String finite);

	@NotNull
	List<String> getSupportedFlashModes();

	void setFlashEnabled(boolean enabled);

	void prepare();
}
