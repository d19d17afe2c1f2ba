package com.dranoria.camerax;

import I3.k_2;
import I3.l_2;

import android.util.Size;

import java.util.List;

import kotlin.collections.r_2;

public interface CameraXController {

    @SuppressWarnings("unused")
    final class CameraXFlashModes {

        @k_2
        public static final String FLASH_ON = "on";

        @k_2
        public static final String FLASH_OFF = "off";

        @k_2
        public static final String FLASH_AUTO = "auto";

        @k_2
        public static final String FLASH_TORCH = "torch";

        static final CameraXFlashModes INSTANCE = new CameraXFlashModes();

        /**
         * The order is fixed as auto, on, off, torch; getSupportedFlashModes returns this same
         * list on every call.
         */
        @k_2
        private static final List<String> SUPPORTED_FLASH_MODES = r_2.O(
                new String[]{ FLASH_AUTO, FLASH_ON, FLASH_OFF, FLASH_TORCH });

        private CameraXFlashModes() {
        }

        @k_2
        public List<String> getSupportedFlashModes() {
            return SUPPORTED_FLASH_MODES;
        }
    }

    /**
     * Interface copies of the CameraXFlashModes values; implementing classes inherit them and can
     * use them unqualified.
     */
    @k_2
    String ON = CameraXFlashModes.FLASH_ON;
    @k_2
    String OFF = CameraXFlashModes.FLASH_OFF;
    @k_2
    String AUTO = CameraXFlashModes.FLASH_AUTO;
    @k_2
    String TORCH = CameraXFlashModes.FLASH_TORCH;


    @k_2
    CameraXFlashModes CONSTANTS = CameraXFlashModes.INSTANCE;

    @k_2
    List<Size> getSupportedSizes();

    @l_2
    Size getResolution();

    void setZoomRatio(float value);

    void reset();

    void setFlashMode(@k_2 String flashMode);

    /**
     * The torch has its own switch here, even though TORCH is also listed among the flash modes.
     */
    void enableTorch(boolean b);

    void setTargetResolution(@k_2 Size size);

    void setRotation(int rotation);


}
