/*
 * Supplies a Splitter binding whose constructor assigns the R.id.splitter resource id to types
 * mixing in this IdHolder.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.bind.IdHolder;

/**
 * Resource id interface for splitter.
 */
public interface HasSplitterId extends IdHolder {

    class Splitter extends IdBinding {
        public Splitter() {
            id(R.id.splitter);
        }
    }
}
