package com.dranoria.pictures;

import com.dranoria.common.R;
import com.dranoria.id.HasCopyId;
import com.dranoria.id.HasCreateId;
import com.dranoria.id.HasDeleteId;
import com.dranoria.id.HasEditId;
import com.dranoria.id.HasSdCardBusyId;
import com.lanlenex.bind.IdBinding;

interface Latches extends HasCopyId, HasCreateId, HasDeleteId, HasEditId, HasSdCardBusyId {

    class Pick extends IdBinding {
        public Pick() {
            id(R.ResourceIds.pick);
        }
    }

    class Image extends IdBinding {
        public Image() {
            id(R.ResourceIds.image);
        }
    }

    class Camera extends IdBinding {
        public Camera() {
            id(R.ResourceIds.camera);
        }
    }

    class Map extends IdBinding {
        public Map() {
            id(R.ResourceIds.map);
        }
    }

    class Show extends IdBinding {
        public Show() {
            id(R.ResourceIds.show);
        }
    }

    class Share extends IdBinding {
        public Share() {
            id(R.ResourceIds.share);
        }
    }

    class AdjustHorizon extends IdBinding {
        public AdjustHorizon() {
            id(R.ResourceIds.adjust_horizon);
        }
    }

    class Rotate extends IdBinding {
        public Rotate() {
            id(R.ResourceIds.rotate);
        }
    }

}
