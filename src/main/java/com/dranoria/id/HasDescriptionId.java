/*
 * Binds R.id.description through the Description class, which passes that id to id() when
 * constructed.
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasDescriptionId extends IdHolder {

    class Description extends IdBinding {
        public Description() {
            id(R.id.description);
        }
    }

}
