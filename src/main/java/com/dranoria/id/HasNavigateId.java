/*
 * Binds R.id.navigate through the Navigate class; this interface does not extend IdHolder.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdBinding;

public interface HasNavigateId {

    class Navigate extends IdBinding {
        public Navigate() {
            id(R.id.navigate);
        }
    }

}
