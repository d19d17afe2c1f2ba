/*
 * Supplies a ViewMap binding whose constructor assigns the R.id.view_map resource id to types
 * mixing in this IdHolder.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.bind.IdHolder;

/**
 * Resource id interface for view_map.
 */
public interface HasViewMapId extends IdHolder {

    class ViewMap extends IdBinding {
        public ViewMap() {
            id(R.id.view_map);
        }
    }
}
