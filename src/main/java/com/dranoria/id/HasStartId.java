/*
 * Supplies a Start binding whose constructor assigns the R.id.start resource id to types mixing in
 * this IdHolder.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.bind.IdHolder;

/**
 * Resource id interface for start.
 */
public interface HasStartId extends IdHolder {

    class Start extends IdBinding {
        public Start() {
            id(R.id.start);
        }
    }
}
