/*
 * Id binding for the track message view: constructing the nested TrackMessage latch assigns
 * R.id.trackMessage.
 */
package com.dranoria.id;

import com.lanlenex.bind.HasId;
import com.lanlenex.bind.Latch;
import com.dranoria.R;

public interface HasTrackMessageId extends HasId {
    class TrackMessage extends Latch {
        public TrackMessage() {
            id(R.id.trackMessage);
        }
    }
}
