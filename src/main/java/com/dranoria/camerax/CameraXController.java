/*
 * Declares a camera controller that uses android.util.Size for resolutions and offers zoom ratio,
 * rotation, capture, an overlay-saving switch and string flash modes. The four mode strings live
 * in the nested CameraXFlashModes holder and are repeated as interface constants. CONSTANTS
 * exposes the holder's single instance, whose getSupportedFlashModes returns a fixed list.
 */
package com.dranoria.camerax;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import android.util.Size;

import java.util.List;

import kotlin.collections.CollectionsKt;

public interface CameraXController {

    @SuppressWarnings("unused")
    final class CameraXFlashModes {

        @NotNull
        public static final String FLASH_ON = "on";

        @NotNull
        public static final String FLASH_OFF = "off";

        @NotNull
        public static final String FLASH_AUTO = "auto";

        @NotNull
        public static final String FLASH_TORCH = "torch";

        static final CameraXFlashModes INSTANCE = new CameraXFlashModes();

        /**
         * The order is auto, on, off, torch. The list is built once when the holder class is
         * initialized, and the same object is returned on every call.
         */
        @NotNull
        private static final List<String> SUPPORTED_FLASH_MODES = CollectionsKt.listOf(
                new String[]{ FLASH_AUTO, FLASH_ON, FLASH_OFF, FLASH_TORCH });

        private CameraXFlashModes() {
        }

        @NotNull
        public List<String> getSupportedFlashModes() {
            return SUPPORTED_FLASH_MODES;
        }
    }

    /**
     * These alias the holder's strings, so ON equals "on" and both sets of names stay in step.
     */
    @NotNull
    String ON = CameraXFlashModes.FLASH_ON;
    @NotNull
    String OFF = CameraXFlashModes.FLASH_OFF;
    @NotNull
    String AUTO = CameraXFlashModes.FLASH_AUTO;
    @NotNull
    String TORCH = CameraXFlashModes.FLASH_TORCH;


    @NotNull
    CameraXFlashModes CONSTANTS = CameraXFlashModes.INSTANCE;

    @NotNull
    List<Size> getSupportedSizes();

    /**
     * Nullable, so callers must handle the case where no resolution is returned.
     */
    @Nullable
    Size getResolution();

    void setZoomRatio(float value);

    void takePicture();

    void setFlashMode(@NotNull String flashMode);

    /**
     * Whether the compass overlay is drawn onto saved pictures.
     */
    void setSaveAugmentation(boolean save);

    void setTargetResolution(@NotNull Size size);

    void setRotation(int rotation);


}
