package com.dranoria.id;

import com.dranoria.resources.AppResources;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

/**
 * Implementing this interface exposes the Refresh binding for the refresh view id.
 */
public interface HasRefreshId extends IdHolder {

    class Refresh extends IdBinding {
        public Refresh() {
            id(AppResources.ResourceIds.refresh);
        }
    }
}
