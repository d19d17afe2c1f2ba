package com.dranoria.id;

import com.dranoria.resources.AppResources;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

/**
 * Implementing this interface exposes the Close binding for the close view id.
 */
public interface HasCloseId extends IdHolder {

    class Close extends IdBinding {
        public Close() {
            id(AppResources.ResourceIds.close);
        }
    }
}
