/*
 * Binds R.id.show through the Show class, which passes it to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasShowId extends IdHolder {

    class Show extends IdBinding {
        public Show() {
            id(R.id.show);
        }
    }

}
