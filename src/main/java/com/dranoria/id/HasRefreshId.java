/*
 * Binds R.id.refresh through the Refresh class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasRefreshId extends IdHolder {

    class Refresh extends IdBinding {
        public Refresh() {
            id(R.id.refresh);
        }
    }
}
