/*
 * Binds R.id.name through the Name class, which passes it to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasNameId extends IdHolder {

    class Name extends IdBinding {
        public Name() {
            id(R.id.name);
        }
    }

}
