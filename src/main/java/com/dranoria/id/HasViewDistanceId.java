/*
 * Supplies a ViewDistance binding whose constructor assigns the R.id.viewDistance resource id to
 * types mixing in this IdHolder.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.bind.IdHolder;

/**
 * Resource id interface for view distance.
 */
public interface HasViewDistanceId extends IdHolder {

    class ViewDistance extends IdBinding {
        public ViewDistance() {
            id(R.id.viewDistance);
        }
    }
}
