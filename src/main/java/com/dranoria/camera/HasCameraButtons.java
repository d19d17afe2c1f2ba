package com.dranoria.camera;

import com.lanlenex.bind.IdBinding;
import com.lanlenex.dranoria.R;

public interface HasCameraButtons {


    class ExposureButton extends IdBinding {
        {
            id(R.id.exposure_button);
        }
    }

    class AugmentButton extends IdBinding {
        {
            id(R.id.augment_button);
        }
    }

    class SizeButton extends IdBinding {
        {
            id(R.id.size_button);
        }
    }

    class ShutterButton extends IdBinding {
        {
            id(R.id.shutter_button);
        }
    }

    class GpsButton extends IdBinding {
        {
            id(R.id.gps_button);
        }
    }

    class FlashButton extends IdBinding {
        {
            id(R.id.flash_button);
        }
    }


}
