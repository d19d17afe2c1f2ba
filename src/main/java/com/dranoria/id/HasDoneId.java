package com.dranoria.id;

import com.dranoria.resources.AppResources;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

/**
 * Implementing this interface exposes the final Done binding for the done view id.
 */
public interface HasDoneId extends IdHolder {

    final class Done extends IdBinding {
        public Done() {
            this.id(AppResources.ResourceIds.done);
        }
    }
}
