/*
 * Binds R.id.position through the Position class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasPositionId extends IdHolder {

    class Position extends IdBinding {
        public Position() {
            id(R.id.position);
        }
    }

}
