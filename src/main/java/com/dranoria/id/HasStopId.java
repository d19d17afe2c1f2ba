/*
 * Supplies a Stop binding whose constructor assigns the R.id.stop resource id to types mixing in
 * this IdHolder.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.bind.IdHolder;

/**
 * Resource id interface for stop.
 */
public interface HasStopId extends IdHolder {

    class Stop extends IdBinding {
        public Stop() {
            id(R.id.stop);
        }
    }
}
