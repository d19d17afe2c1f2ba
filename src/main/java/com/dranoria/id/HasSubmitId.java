package com.dranoria.id;

import com.dranoria.common.R;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.bind.IdHolder;

/**
 * Resource id interface for submit.
 */
public interface HasSubmitId extends IdHolder {

    class Submit extends IdBinding {
        public Submit() {
            id(R.ResourceIds.submit);
        }
    }
}
