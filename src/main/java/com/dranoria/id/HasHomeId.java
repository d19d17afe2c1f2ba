/*
 * Binds R.id.home through the final Home class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasHomeId extends IdHolder {

    final class Home extends IdBinding {
        public Home() {
            id(R.id.home);
        }
    }
}
