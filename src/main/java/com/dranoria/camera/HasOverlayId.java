/*
 * Supplies a Latch key bound to the overlay view id.
 */
package com.dranoria.camera;

import com.lanlenex.bind.Latch;
import com.dranoria.R;

public interface HasOverlayId {

    public class Overlay extends Latch {
        {
            id(R.id.overlay);
        }
    }

}
