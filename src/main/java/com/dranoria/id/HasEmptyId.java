package com.dranoria.id;

import com.dranoria.resources.AppResources;
import com.lanlenex.bind.IdBinding;

/**
 * Exposes the Empty binding for the empty id. Unlike most holders, it does not extend IdHolder.
 */
public interface HasEmptyId {

    class Empty extends IdBinding {
        public Empty() {
            id(AppResources.ResourceIds.empty);
        }
    }

}
