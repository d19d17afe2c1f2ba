/*
 * Supplies a Toggle binding whose constructor assigns the R.id.toggle resource id to types mixing
 * in this IdHolder.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.bind.IdHolder;

/**
 * Resource id interface for toggle.
 */
public interface HasToggleId extends IdHolder {

    class Toggle extends IdBinding {
        public Toggle() {
            id(R.id.toggle);
        }
    }
}
