/*
 * Supplies a ViewTime binding whose constructor assigns the R.id.viewTime resource id to types
 * mixing in this IdHolder.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.bind.IdHolder;

/**
 * Resource id interface for view time.
 */
public interface HasViewTimeId extends IdHolder {

    class ViewTime extends IdBinding {
        public ViewTime() {
            id(R.id.viewTime);
        }
    }
}
