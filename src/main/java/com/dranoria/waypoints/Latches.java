/*
 * Gives the waypoint screens one small class per view id. The interface inherits eight id types,
 * from copy through tabs, and adds nested IdBinding subclasses; each no-argument constructor
 * passes one R.id constant to id(). Code can then refer to views such as the target, the elevation
 * fields or the quick navigation view by class. Adding a view means adding one more nested class
 * in the same form.
 */
package com.dranoria.waypoints;

import com.dranoria.id.HasCopyId;
import com.dranoria.id.HasDeleteId;
import com.dranoria.id.HasExportId;
import com.dranoria.id.HasHomeId;
import com.dranoria.id.HasPagerId;
import com.dranoria.id.HasPositionId;
import com.dranoria.id.HasStarredId;
import com.dranoria.id.HasTabsId;
import com.dranoria.R;
import com.lanlenex.bind.IdBinding;

interface Latches extends HasCopyId, HasDeleteId, HasExportId, HasHomeId, HasPagerId, HasPositionId, HasStarredId,
        HasTabsId {

    class Target extends IdBinding {
        public Target() {
            id(R.id.target);
        }
    }

    class Show extends IdBinding {
        public Show() {
            id(R.id.show);
        }
    }

    class Synchronize extends IdBinding {
        public Synchronize() {
            id(R.id.synchronize);
        }
    }

    class QuickNav extends IdBinding {
        public QuickNav() {
            id(R.id.quicknav);
        }
    }

    class Elevation extends IdBinding {
        public Elevation() {
            id(R.id.elevation);
        }
    }

    class GeoCode extends IdBinding {
        public GeoCode() {
            id(R.id.geocode);
        }
    }

    class GetElevation extends IdBinding {
        public GetElevation() {
            id(R.id.get_elevation);
        }
    }

}
