package com.dranoria.camera;

import I3.k_2;

import android.hardware.Camera;

import java.util.List;

/**
 * The camera settings a CameraStrategy applies through configure.
 */
public interface CameraController {
	void setPictureSize(@k_2 Camera.Size size);

	void setZoom(float value);

	void reset();

	void setFocusMode(@k_2 String finite);

	@k_2
	List<String> getSupportedFlashModes();

	void setFlashEnabled(boolean enabled);

	void apply2();
}
