/*
 * Binds R.id.empty through the Empty class; this interface does not extend IdHolder.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdBinding;

public interface HasEmptyId {

    class Empty extends IdBinding {
        public Empty() {
            id(R.id.empty);
        }
    }

}
