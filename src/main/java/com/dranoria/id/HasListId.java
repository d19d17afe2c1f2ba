/*
 * Extends the library's HasListId with Empty, bound to R.id.empty, and Loading, bound to
 * R.id.loading, both passed to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdBinding;

public interface HasListId extends com.lanlenex.id.HasListId {

    class Empty extends IdBinding {
        public Empty() {
            id(R.id.empty);
        }
    }

    class Loading extends IdBinding {
        public Loading() {
            id(R.id.loading);
        }
    }


}
