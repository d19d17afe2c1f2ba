/*
 * Supplies a Synchronize binding whose constructor assigns the R.id.synchronize resource id to
 * types mixing in this IdHolder.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.bind.IdHolder;

/**
 * Resource id interface for synchronize.
 */
public interface HasSynchronizeId extends IdHolder {

    class Synchronize extends IdBinding {
        public Synchronize() {
            id(R.id.synchronize);
        }
    }
}
