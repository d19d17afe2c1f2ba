package com.dranoria.camera;

import com.dranoria.id.HasSdCardBusyId;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.dranoria.R;

/**
 * Gathers the view id bindings of the camera screen, including the button, overlay and SD card
 * busy ids inherited from the extended interfaces.
 */
interface Latches extends HasCameraButtons, HasOverlayId, HasSdCardBusyId {

    public class Tools extends IdBinding {
        {
            id(R.id.tools);
        }
    }

    /**
     * Inside implementers this name hides android.hardware.Camera unless that type is fully
     * qualified.
     */
    public class Camera extends IdBinding {
        {
            id(R.id.camera);
        }
    }


    public class Compass extends IdBinding {
        {
            id(R.id.compass);
        }
    }

    public class LastPicture extends IdBinding {
        {
            id(R.id.last_picture);
        }
    }

    public class Progress extends IdBinding {
        {
            id(R.id.progress);
        }
    }


}
