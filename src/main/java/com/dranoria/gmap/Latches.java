/*
 * Groups the id bindings for the map screen's splitter, waypoint button, map, overlay and table,
 * and inherits the drawer binding from HasDrawerId.
 */
package com.dranoria.gmap;

import com.dranoria.id.HasDrawerId;
import com.dranoria.GpsResources;
import com.lanlenex.bind.IdBinding;

interface Latches extends HasDrawerId {

    /**
     * Each nested class passes one GpsResources id to id() in its constructor.
     */
    class Splitter extends IdBinding {
        public Splitter() {
            id(GpsResources.Id.splitter);
        }
    }

    class AddWaypoint extends IdBinding {
        public AddWaypoint() {
            id(GpsResources.Id.add_waypoint);
        }
    }

    class Map extends IdBinding {
        public Map() {
            id(GpsResources.Id.map);
        }
    }

    class Overlay extends IdBinding {
        public Overlay() {
            id(GpsResources.Id.overlay);
        }
    }

    class Table extends IdBinding {
        public Table() {
            id(GpsResources.Id.table);
        }
    }

}
