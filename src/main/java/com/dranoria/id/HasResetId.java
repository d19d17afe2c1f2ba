/*
 * Binds R.id.reset through the Reset class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasResetId extends IdHolder {

    class Reset extends IdBinding {

        public Reset() {
            id(R.id.reset);
        }
    }

}
