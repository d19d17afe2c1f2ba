package com.dranoria.id;

import com.dranoria.resources.AppResources;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

/**
 * Implementing this interface exposes the Info binding for the info view id.
 */
public interface HasInfoId extends IdHolder {

    class Info extends IdBinding {
        public Info() {
            id(AppResources.ResourceIds.info);
        }
    }

}
