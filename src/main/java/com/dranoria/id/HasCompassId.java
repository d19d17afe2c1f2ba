/*
 * Binds R.id.compass through the Compass class, which passes that id to id().
 */
package com.dranoria.id;

import com.dranoria.R;
import com.lanlenex.bind.IdHolder;
import com.lanlenex.bind.IdBinding;

public interface HasCompassId extends IdHolder {

    class Compass extends IdBinding {
        public Compass() {
            id(R.id.compass);
        }
    }

}
