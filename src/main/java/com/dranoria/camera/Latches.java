/*
 * Package-private set of Latch keys for the camera screen. It inherits the button, overlay and
 * SD-card-busy keys from the extended interfaces and adds keys for the tools, camera, compass,
 * last-picture and progress views.
 */
package com.dranoria.camera;

import com.dranoria.id.HasSdCardBusyId;
import com.lanlenex.bind.Latch;
import com.dranoria.R;

interface Latches extends HasCameraButtons, HasOverlayId, HasSdCardBusyId {

    public class Tools extends Latch {
        {
            id(R.id.tools);
        }
    }

    public class Camera extends Latch {
        {
            id(R.id.camera);
        }
    }


    public class Compass extends Latch {
        {
            id(R.id.compass);
        }
    }

    public class LastPicture extends Latch {
        {
            id(R.id.last_picture);
        }
    }

    public class Progress extends Latch {
        {
            id(R.id.progress);
        }
    }


}
