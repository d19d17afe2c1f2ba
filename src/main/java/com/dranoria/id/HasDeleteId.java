/*
 * Binds R.id.delete through the final Delete class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasDeleteId extends IdHolder {

    final class Delete extends IdBinding {
        public Delete() {
            id(R.id.delete);
        }
    }

}
