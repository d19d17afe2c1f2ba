/*
 * Supplies a Starred binding whose constructor assigns the R.id.starred resource id to types
 * mixing in this IdHolder.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.bind.IdHolder;

/**
 * Resource id interface for starred.
 */
public interface HasStarredId extends IdHolder {

    class Starred extends IdBinding {
        public Starred() {
            id(R.id.starred);
        }
    }
}
