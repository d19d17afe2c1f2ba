/*
 * Gives the track screens one small class per view id. The interface inherits the help, start and
 * stop id types, and adds nested IdBinding subclasses whose no-argument constructors each pass a
 * single R.id constant to id(). Code can then name a view by instantiating or referencing its
 * class, such as Record or Duration, instead of passing raw ids around.
 */
package com.dranoria.tracks;

import com.dranoria.id.HasHelpId;
import com.dranoria.id.HasStartId;
import com.dranoria.id.HasStopId;
import com.dranoria.R;
import com.lanlenex.bind.IdBinding;

interface Latches extends HasHelpId, HasStartId, HasStopId {

    class Record extends IdBinding {
        public Record() {
            id(R.id.record);
        }
    }

    class Play extends IdBinding {
        public Play() {
            id(R.id.play);
        }
    }

    class Pause extends IdBinding {
        public Pause() {
            id(R.id.pause);
        }
    }

    class Length extends IdBinding {
        public Length() {
            id(R.id.length);
        }
    }

    class TopSpeed extends IdBinding {
        public TopSpeed() {
            id(R.id.top_speed);
        }
    }

    class AvgSpeed extends IdBinding {
        public AvgSpeed() {
            id(R.id.avgSpeed);
        }
    }

    class Altitudes extends IdBinding {
        public Altitudes() {
            id(R.id.altitudes);
        }
    }

    class Duration extends IdBinding {
        public Duration() {
            id(R.id.duration);
        }
    }

    class End extends IdBinding {
        public End() {
            id(R.id.end);
        }
    }

}
