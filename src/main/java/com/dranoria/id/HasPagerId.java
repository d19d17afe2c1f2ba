package com.dranoria.id;

import com.dranoria.resources.AppResources;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

/**
 * Implementing this interface exposes the Pager binding for the pager view id.
 */
public interface HasPagerId extends IdHolder {

    class Pager extends IdBinding {
        public Pager() {
            id(AppResources.ResourceIds.pager);
        }
    }
}
