/*
 * Id binding for the tracking back view: constructing the nested TrackingBack latch assigns
 * R.id.trackingBack.
 */
package com.dranoria.id;

import com.lanlenex.bind.HasId;
import com.lanlenex.bind.Latch;
import com.dranoria.R;

public interface HasTrackingBackId extends HasId {
    class TrackingBack extends Latch {
        public TrackingBack() {
            id(R.id.trackingBack);
        }
    }
}
