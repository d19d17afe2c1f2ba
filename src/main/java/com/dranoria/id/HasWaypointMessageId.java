/*
 * Id binding for the waypoint message view: constructing the nested WaypointMessage latch assigns
 * R.id.waypointMessage.
 */
package com.dranoria.id;

import com.lanlenex.bind.HasId;
import com.lanlenex.bind.Latch;
import com.dranoria.R;

public interface HasWaypointMessageId extends HasId {
    class WaypointMessage extends Latch {
        public WaypointMessage() {
            id(R.id.waypointMessage);
        }
    }
}
