/*
 * Supplies a Submit binding whose constructor assigns the R.id.submit resource id to types mixing
 * in this IdHolder.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.bind.IdHolder;

/**
 * Resource id interface for submit.
 */
public interface HasSubmitId extends IdHolder {

    class Submit extends IdBinding {
        public Submit() {
            id(R.id.submit);
        }
    }
}
