/*
 * Binds R.id.pager through the Pager class, which passes it to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasPagerId extends IdHolder {

    class Pager extends IdBinding {
        public Pager() {
            id(R.id.pager);
        }
    }
}
