/*
 * Binds R.id.clear through the final Clear class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasClearId extends IdHolder {

    final class Clear extends IdBinding {
        public Clear() {
            id(R.id.clear);
        }
    }

}
