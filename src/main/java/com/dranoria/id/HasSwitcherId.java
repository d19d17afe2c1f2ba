/*
 * Supplies a Switcher binding whose constructor assigns the R.id.switcher resource id to types
 * mixing in this IdHolder.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.bind.IdHolder;

/**
 * Resource id interface for switcher.
 */
public interface HasSwitcherId extends IdHolder {

    class Switcher extends IdBinding {
        public Switcher() {
            id(R.id.switcher);
        }
    }
}
