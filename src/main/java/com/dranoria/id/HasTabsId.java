/*
 * Supplies a Tabs binding whose constructor assigns the R.id.tabs resource id to types mixing in
 * this IdHolder.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.bind.IdHolder;

/**
 * Resource id interface for tabs.
 */
public interface HasTabsId extends IdHolder {

    class Tabs extends IdBinding {
        public Tabs() {
            id(R.id.tabs);
        }
    }
}
