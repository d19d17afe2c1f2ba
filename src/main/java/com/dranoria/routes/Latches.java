/*
 * Gathers the id bindings of the routes package, combining the add, copy, start, stop and list
 * holders with four bindings of its own.
 */
package com.dranoria.routes;

import com.dranoria.GpsResources;
import com.dranoria.id.HasAddId;
import com.dranoria.id.HasCopyId;
import com.dranoria.id.HasStartId;
import com.dranoria.id.HasStopId;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.id.HasListId;

/**
 * Id bindings of the routes package.
 */
interface Latches extends HasAddId, HasCopyId, HasStartId, HasStopId, HasListId {

    /**
     * Unlike the other id holders, these four take their ids from GpsResources.Id rather than
     * R.id.
     */
    class Buttons extends IdBinding {
        public Buttons() {
            id(GpsResources.Id.buttons);
        }
    }

    class Close extends IdBinding {
        public Close() {
            id(GpsResources.Id.close);
        }
    }

    class Open extends IdBinding {
        public Open() {
            id(GpsResources.Id.open);
        }
    }

    class Add extends IdBinding {
        public Add() {
            id(GpsResources.Id.add);
        }
    }
}
