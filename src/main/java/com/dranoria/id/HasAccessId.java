/*
 * Binds R.id.access through the Access class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasAccessId extends IdHolder {

    class Access extends IdBinding {
        public Access() {
            id(R.id.access);
        }

    }

}
