package com.dranoria.gmap;

import com.dranoria.id.HasDrawerId;
import com.dranoria.resources.AppResources;
import com.lanlenex.bind.IdBinding;

/**
 * View id bindings for the map screen. Extending HasDrawerId also brings in the DrawerLayout
 * binding.
 */
interface Latches extends HasDrawerId {

    class Splitter extends IdBinding {
        public Splitter() {
            id(AppResources.ResourceIds.splitter);
        }
    }

    class AddWaypoint extends IdBinding {
        public AddWaypoint() {
            id(AppResources.ResourceIds.add_waypoint);
        }
    }

    class Map extends IdBinding {
        public Map() {
            id(AppResources.ResourceIds.map);
        }
    }

    class Overlay extends IdBinding {
        public Overlay() {
            id(AppResources.ResourceIds.overlay);
        }
    }

    class Table extends IdBinding {
        public Table() {
            id(AppResources.ResourceIds.table);
        }
    }

}
