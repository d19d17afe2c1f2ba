/*
 * Gathers the id bindings of the pictures package into one package-private interface. It inherits
 * the copy, create, delete, edit and SD-card-busy holders and adds eight Latch subclasses.
 */
package com.dranoria.pictures;

import com.dranoria.R;
import com.dranoria.id.HasCopyId;
import com.dranoria.id.HasCreateId;
import com.dranoria.id.HasDeleteId;
import com.dranoria.id.HasEditId;
import com.dranoria.id.HasSdCardBusyId;
import com.lanlenex.bind.Latch;

interface Latches extends HasCopyId, HasCreateId, HasDeleteId, HasEditId, HasSdCardBusyId {

    /**
     * Each Latch subclass below assigns exactly one R.id value in its constructor, so a new latch
     * follows the same one-line pattern.
     */
    class Pick extends Latch {
        public Pick() {
            id(R.id.pick);
        }
    }

    class Image extends Latch {
        public Image() {
            id(R.id.image);
        }
    }

    class Camera extends Latch {
        public Camera() {
            id(R.id.camera);
        }
    }

    class Map extends Latch {
        public Map() {
            id(R.id.map);
        }
    }

    class Show extends Latch {
        public Show() {
            id(R.id.show);
        }
    }

    class Share extends Latch {
        public Share() {
            id(R.id.share);
        }
    }

    class AdjustHorizon extends Latch {
        public AdjustHorizon() {
            id(R.id.adjust_horizon);
        }
    }

    class Rotate extends Latch {
        public Rotate() {
            id(R.id.rotate);
        }
    }

}
