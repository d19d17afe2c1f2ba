/*
 * Binds R.id.info through the Info class, which passes it to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasInfoId extends IdHolder {

    class Info extends IdBinding {
        public Info() {
            id(R.id.info);
        }
    }

}
