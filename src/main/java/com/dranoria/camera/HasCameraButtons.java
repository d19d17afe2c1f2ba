/*
 * Groups binding keys for the camera screen's buttons. Each nested class is a Latch whose instance
 * initializer sets one view id, so the class itself can name that view when binding.
 */
package com.dranoria.camera;

import com.lanlenex.bind.Latch;
import com.dranoria.R;

public interface HasCameraButtons {


    class ExposureButton extends Latch {
        {
            id(R.id.exposure_button);
        }
    }

    class AugmentButton extends Latch {
        {
            id(R.id.augment_button);
        }
    }

    class SizeButton extends Latch {
        {
            id(R.id.size_button);
        }
    }

    class ShutterButton extends Latch {
        {
            id(R.id.shutter_button);
        }
    }

    class GpsButton extends Latch {
        {
            id(R.id.gps_button);
        }
    }

    class FlashButton extends Latch {
        {
            id(R.id.flash_button);
        }
    }


}
